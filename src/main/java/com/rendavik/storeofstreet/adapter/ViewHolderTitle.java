/*
 * Holds a title row's name and state texts and its todetails view.
 */
package com.rendavik.storeofstreet.adapter;

import android.view.View;
import android.widget.TextView;

class ViewHolderTitle {
	TextView name;
	TextView state;
	View todetails;
}
