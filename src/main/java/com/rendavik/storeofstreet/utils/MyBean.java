/*
 * Pairs two untyped public values so one object can travel through MyCallBack.hande.
 */
package com.rendavik.storeofstreet.utils;

public class MyBean {
	// 回调时携带的两个任意值
	public Object first;
	public Object second;
}
