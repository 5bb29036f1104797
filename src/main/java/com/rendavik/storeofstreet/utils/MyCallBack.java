/*
 * Single-method callback that receives an integer code and a MyBean holding two values.
 */
package com.rendavik.storeofstreet.utils;

public interface MyCallBack {
	public void hande(int what, MyBean myBean);
}
