/*
 * Bean_Type subtype that carries one untyped payload in the public object field.
 */
package com.rendavik.storeofstreet.domain;

public class Bean extends Bean_Type {
	public Object object;
}
