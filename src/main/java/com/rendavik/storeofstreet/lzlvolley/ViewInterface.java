/*
 * Lets each list item build its own row view from convertView and parent.
 */
package com.rendavik.storeofstreet.lzlvolley;

import android.view.View;
import android.view.ViewGroup;

public interface ViewInterface{

    public View onGetView(View convertView , ViewGroup parent);


}
