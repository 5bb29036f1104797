package com.rendavik.storeofstreet.domain;

/**
 * Base of the beans shown in mixed lists: type picks the row layout (0 title/lottery item,
 * 1 product, 2 bottom), checked is the row's check box in the cart.
 */
public class Bean_Type {
	public int type;
	public boolean checked;

	public boolean isChecked() {
		return checked;
	}
}
