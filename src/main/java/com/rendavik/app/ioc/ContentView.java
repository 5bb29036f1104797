/*
 * Class-level annotation holding one int value, kept at runtime so reflection can read it.
 */
package com.rendavik.app.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
	int value();
}
