/*
 * Binds a list of Bean_indiana records to rows showing the item image, period, required and
 * remaining counts, a progress bar and action buttons. The constructor reads the current user id
 * from the "userinfo" preferences once. getView compares each record's user id with that value, so
 * btn2 appears only on the current user's drawn entries, with its text and enabled state picked
 * from the record's state code. The click listener must be set before rows are first inflated,
 * because it is attached only to newly created rows; each button passes the bound record to it
 * through its tag.
 */
package com.rendavik.storeofstreet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.Bean_indiana;

import java.util.List;

public class Adapter_Indiana extends BaseAdapter {
    List<Bean_indiana> list;
    private View.OnClickListener onClickListener;
    /**
     * Read once in the constructor, so a different user id stored later is not seen by this
     * adapter instance.
     */
    String userid;
    public Adapter_Indiana(List<Bean_indiana> list, Context contxt) {
        this.list = list;
        userid= PreferenceHelper.readString(contxt, "userinfo", "userid");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Bean_indiana getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows are inflated and their child views looked up once; recycled rows reuse the
        // holder kept in the view tag, so every per-row setting below must be reapplied on each
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.user_indianalist_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.period = (TextView) convertView.findViewById(R.id.period);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.total = (TextView) convertView.findViewById(R.id.total);
            holder.left = (TextView) convertView.findViewById(R.id.left);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.progressBar1);
            holder.currentnum = (TextView) convertView.findViewById(R.id.current_num);
            holder.check= (TextView) convertView.findViewById(R.id.check);
            holder.btn1 = (TextView) convertView.findViewById(R.id.btn1);
            holder.btn2 = (TextView) convertView.findViewById(R.id.btn2);
            // The listener is attached only here, so a listener set after the first rows are built
            // reaches newly inflated rows only; recycled rows keep the one that was current when
            // they were created.
            holder.btn1.setOnClickListener(onClickListener);
            holder.btn2.setOnClickListener(onClickListener);
            holder.check.setOnClickListener(onClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

            Bean_indiana bean = getItem(position);
            ImageLoader.getInstance().displayImage(
                    "http://img.shop-images.example/" + bean.getImageUrl(), holder.img);
            holder.title.setText(bean.getTitle());
            // 第几期
            holder.period.setText("第" + bean.getPeriod() + "期");
            // 本次总需多少人次
            holder.total.setText("本次总需" + bean.getPersonaltimes() + "人次");
            // 剩余多少次
            holder.left.setText("剩余" + bean.getRemainTimes() + "次");

            holder.currentnum.setText(bean.getCountTimes());
            // 按钮操作
            holder.btn1.setVisibility(View.GONE);
            // Both buttons are reset to GONE on every bind so a recycled row never keeps a button
            // from another record; the branches below only ever reveal btn2.
            holder.btn2.setVisibility(View.GONE);

        // 已开奖时隐藏进度条和剩余次数
        if (bean.getIsOpen().equals("1")) {
            // INVISIBLE keeps the bar's space in the layout, so drawn rows keep the same height as
            // open ones.
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.left.setVisibility(View.INVISIBLE);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.left.setVisibility(View.VISIBLE);
        }

        // 进度条
        float total = Float.parseFloat(bean.getPersonaltimes());
        float left = Float.parseFloat(bean.getRemainTimes());
        // Progress is the sold share in percent: a total of "100" and a remaining count of "25"
        // give (100 - 25) / 100 * 100 = 75. Both strings must parse as numbers, and a total of
        // zero gives NaN, which the int cast turns into 0.
        holder.progressBar.setProgress((int) ((total - left) / total * 100));

        // 按钮组：仅在已开奖且是我的夺宝时显示，按状态 2、3、4 区分
        if (!bean.getIsOpen().toLowerCase().equals("1")||!bean.getUserId().equals(userid)) {

        } else {
            // Reached only for drawn entries owned by the current user. A state code other than
            // "2", "3" or "4" leaves both buttons hidden.
            if (bean.getState().equals("3")) {
                // 确认收货 绿
                holder.btn2.setVisibility(View.VISIBLE);
                holder.btn2.setBackgroundResource(R.drawable.bg_button);
                holder.btn2.setText("确认收货");
                holder.btn2.setEnabled(true);
            } else if (bean.getState().equals("4")) {
                // 晒单 绿
                if (bean.getHasShared().equals("1")) {// *晒单过************************************************
                    holder.btn2.setVisibility(View.VISIBLE);
                    holder.btn2.setText("   已晒单    ");
                    holder.btn2.setBackgroundResource(R.drawable.bg_button_grey);
                    holder.btn2.setEnabled(false);
                } else {// *未晒单************************************************
                    holder.btn2.setVisibility(View.VISIBLE);
                    holder.btn2.setText("    晒单    ");
                    holder.btn2.setBackgroundResource(R.drawable.bg_button);
                    holder.btn2.setEnabled(true);
                }
            } else if (bean.getState().equals("2")) {
                if (bean.getUseraddress().equals("")) {// 未填地址***************************************************
                    holder.btn2.setVisibility(View.VISIBLE);
                    holder.btn2.setText("填写地址");
                    holder.btn2.setBackgroundResource(R.drawable.bg_button);
                    holder.btn2.setEnabled(true);
                } else {// 已填地址*****************************************************************
                    holder.btn1.setVisibility(View.GONE);
                    holder.btn2.setVisibility(View.VISIBLE);
                    holder.btn2.setText("   待发货    ");
                    holder.btn2
                            .setBackgroundResource(R.drawable.bg_button_grey);
                    holder.btn2.setEnabled(false);
                }
            }
        }

        // The shared listener identifies the record through these tags, so they are reset on every
        // bind to match the current position.
        holder.check.setTag(bean);

        holder.btn1.setTag(bean);
        holder.btn2.setTag(bean);

        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class ViewHolder {
        ImageView img;
        TextView period;
        TextView title;
        // 本次总需
        TextView total;
        TextView left;
        ProgressBar progressBar;
        TextView currentnum;
        TextView check;
        TextView btn1;
        TextView btn2;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Takes effect only for rows inflated after this call.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
