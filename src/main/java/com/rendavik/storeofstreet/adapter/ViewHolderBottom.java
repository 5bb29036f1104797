/*
 * Holds a bottom row's views: the edit-state and total-state containers, count and total texts,
 * and two button texts.
 */
package com.rendavik.storeofstreet.adapter;

import android.view.View;
import android.widget.TextView;

class ViewHolderBottom {
	View order_container1;
	View editcontainer; // 编辑状态的状态容器
	View backtotallabel; // 合计状态容器
	View backorderbottom;
	TextView num;
	TextView total; // 合计状态总计
	TextView total3;
	TextView total4;
	TextView btn1;
	TextView btn2;
}
