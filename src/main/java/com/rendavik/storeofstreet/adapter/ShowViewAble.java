package com.rendavik.storeofstreet.adapter;

/**
 * Any object is accepted, so callers and implementers must agree on its type.
 */
public interface ShowViewAble {
	
	
	
	/**
	 * 显示
	 * @param o
	 */
	public void showView(Object o);
}
