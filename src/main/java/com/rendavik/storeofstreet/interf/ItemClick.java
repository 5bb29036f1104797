/*
 * Single callback reporting a clicked list position together with four string values.
 */
package com.rendavik.storeofstreet.interf;

public interface ItemClick {/** recyclerView的item点击事件回调*/
	public void click(int position,String string1,String string2,String string3,String string4);
}
