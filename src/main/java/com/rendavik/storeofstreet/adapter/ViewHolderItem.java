/*
 * Holds an item row's views: image, name, description, count, price and the tojudge text.
 */
package com.rendavik.storeofstreet.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderItem {
	TextView tojudge;
	ImageView img;
	TextView desc;
	TextView name;
	TextView num;
	TextView price;
}
