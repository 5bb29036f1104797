/*
 * Renders a mixed list in which each entry's type field selects one of two row layouts. Type 0
 * rows show an entry's image, period, required and remaining counts and a progress bar. Type 1
 * rows unwrap a Bean whose object field holds a Bean_indiana and show the winner's masked phone or
 * nickname, winning number, purchase count and a status line. getView builds a holder per layout
 * on first inflation and stores it in the view tag, then casts the tag back by the same view type
 * on reuse. This relies on getViewTypeCount and getItemViewType so that a row of one layout is
 * never handed to the other. The shared click listener receives the record through the check and
 * mark tags.
 */
package com.rendavik.storeofstreet.adapter;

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
import com.rendavik.storeofstreet.domain.Bean;
import com.rendavik.storeofstreet.domain.Bean_Type;
import com.rendavik.storeofstreet.domain.Bean_indiana;

import java.util.List;

public class Adapter_StoreIndiana extends BaseAdapter {
    List<Bean_Type> list;
    private View.OnClickListener onClickListener;
    String userid;
    public Adapter_StoreIndiana(List<Bean_Type> list, Context contxt) {
        this.list = list;
        userid= PreferenceHelper.readString(contxt, "userinfo", "userid");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Bean_Type getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolderBottom holderbottom = null;
        getItem(position);

        // Both creation and reuse branch on getItemViewType, because the entry's class and the
        // holder class both follow the type value.
        if (convertView == null) {

            // type为0的ItemView：夺宝活动条目
            if (getItemViewType(position) == 0) {

                holder = new ViewHolder();

                // This cast requires every type 0 entry in the list to be a Bean_indiana instance.
                Bean_indiana temp = (Bean_indiana) getItem(position);

                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.store_indianalist_item, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.img=(ImageView) convertView.findViewById(R.id.img);
                viewHolder.title=(TextView) convertView.findViewById(R.id.title);

                // 第几期
                viewHolder.period=(TextView) convertView.findViewById(R.id.period);
                // 本次总需多少人次
                viewHolder.total=(TextView) convertView.findViewById(R.id.total);
                // 剩余多少次
                viewHolder.left=(TextView) convertView.findViewById(R.id.left);

                viewHolder.currentnum=(TextView) convertView.findViewById(R.id.current_num);
                viewHolder.check=(TextView) convertView.findViewById(R.id.check);
                viewHolder.btn1=(TextView) convertView.findViewById(R.id.btn1);
                viewHolder.btn2=(TextView) convertView.findViewById(R.id.btn2);
                viewHolder.progressBar = (ProgressBar) convertView
                        .findViewById(R.id.progressBar1);

                // Neither button is touched again on the reuse path, so they stay hidden for the
                // life of the row.
                viewHolder.btn1.setVisibility(View.GONE);
                viewHolder.btn2.setVisibility(View.GONE);

                ImageLoader.getInstance().displayImage(
                        "http://img.shop-images.example/" + temp.getImageUrl(), viewHolder.img);
                viewHolder.title.setText(temp.getTitle());
                // 第几期
                viewHolder.period = (TextView) convertView.findViewById(R.id.period);
                viewHolder.period.setText("第" + temp.getPeriod() + "期");
                // 本次总需多少人次
                viewHolder.total.setText("本次总需" + temp.getPersonaltimes() + "人次");
                // 剩余多少次
                viewHolder.left.setText("剩余" + temp.getRemainTimes() + "次");

                viewHolder.check.setText("查看获奖者信息");
                // Attached only when the row is built; later binds refresh just the tag.
                // setOnClickListener must therefore be called before the list is first displayed.
                viewHolder.check.setOnClickListener(onClickListener);
                // Hidden at creation, and no later path makes it visible again.
                viewHolder.currentnum.setVisibility(View.GONE);
                viewHolder.check.setTag(temp);

                // 进度条
                float total = Float.parseFloat(temp.getPersonaltimes());
                float left = Float.parseFloat(temp.getRemainTimes());
                // The percentage is the sold share: a total of "200" and a remaining count of "50"
                // give (200 - 50) / 200 * 100 = 75. Both strings must be numeric, and a zero total
                // yields NaN, which casts to 0.
                viewHolder.progressBar.setProgress((int) ((total - left) / total * 100));

                // The bar is made INVISIBLE so it keeps its space, while the remaining count is
                // GONE and collapses.
                if (temp.getIsOpen().equals("1")) {
                    // 已开奖：隐藏进度，显示查看获奖者
                    viewHolder.progressBar.setVisibility(View.INVISIBLE);
                    viewHolder.left.setVisibility(View.GONE);
                    viewHolder.check.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.left.setVisibility(View.VISIBLE);
                    viewHolder.check.setVisibility(View.GONE);
                }

                // Storing the holder here is what lets the reuse branch cast the tag back to
                // ViewHolder.
                convertView.setTag(viewHolder);

            } else {
                // 已经开奖的夺宝界面，显示中奖者信息
                Bean mBean = (Bean) getItem(position);
                // Type 1 entries must be Bean instances whose object field holds a Bean_indiana.
                Bean_indiana temp = (Bean_indiana) mBean.object;

                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.store_indianalist_itembottom, null);
                ViewHolderBottom bottomH= new ViewHolderBottom();
                bottomH.img=(ImageView) convertView.findViewById(R.id.img);
                bottomH.title=(TextView) convertView.findViewById(R.id.title);
                bottomH.name=(TextView) convertView.findViewById(R.id.name);
                bottomH.num=(TextView) convertView.findViewById(R.id.num);
                bottomH.currentnum=(TextView) convertView.findViewById(R.id.currentnum);
                bottomH.mark=(TextView) convertView.findViewById(R.id.mark);
                bottomH.state=(TextView) convertView.findViewById(R.id.state);

                // Winner rows load the logo URL rather than the image URL used by type 0 rows,
                // behind the same fixed host prefix.
                ImageLoader.getInstance().displayImage(
                        "http://img.shop-images.example/" + temp.getLogoUrl(),
                        bottomH.img);
                bottomH.title.setText("第" + temp.getPeriod() + "期"
                        + "  揭晓日期：" + temp.getOpenTime());
                // 中奖者，无昵称时显示打码的手机号
                if (temp.getNickName() == null || temp.getNickName().equals("")) {
                    // When no nickname is set, the phone value must be at least 11 characters
                    // long. Characters 0-2 and 7-10 are kept around four asterisks, so ABCDEFGHIJK
                    // shows as ABC****HIJK.
                    String phone = temp.getPhone().substring(0, 3)
                            + "****"
                            + temp.getPhone().substring(7, 11);
                    bottomH.name.setText(phone);
                } else {
                    bottomH.name.setText(temp.getNickName());
                }
                // 中奖码
                bottomH.num.setText(temp.getWinningNum());
                // 购买次数
                bottomH.currentnum.setText(temp.getUserTimes());

                // 根据状态设置状态提示和是否可点击
                bottomH.mark.setText(temp.getRemark());
                // The mark text comes from the record's remark, and tapping it hands the record to
                // the listener through the tag; the state code below decides whether it is
                // clickable.
                bottomH.mark.setOnClickListener(onClickListener);
                bottomH.mark.setTag(temp);// 有点击事件，设置tag，用来传数据
                // State "2" enables mark only once an address is filled, while "3" and "4" always
                // disable it and show a waiting or shared status. On creation, any other state
                // leaves mark enabled and the status view as inflated.
                if ("2".equals(temp.getState())) {
                    // getUseraddress must be non-null here; an empty string means the winner has
                    // not yet supplied shipping details.
                    if (temp.getUseraddress().equals("")) {// 未填收货信息***************************************************
                        bottomH.state.setVisibility(View.VISIBLE);
                        bottomH.state.setText("等待中奖者完善收货信息");
                        bottomH.mark.setEnabled(false);
                    } else {// 已填信息*****************************************************************
                        bottomH.state.setVisibility(View.GONE);
                        bottomH.mark.setEnabled(true);
                    }
                } else if ("3".equals(temp.getState())) {// 待收货************************************************
                    bottomH.mark.setEnabled(false);
                    bottomH.state.setVisibility(View.VISIBLE);
                    bottomH.state.setText("等待中奖者确认收货");
                } else if ("4".equals(temp.getState())) {// 待晒单************************************************
                    bottomH.mark.setEnabled(false);
                    if (temp.getHasShared().equals("1")) {// 已晒单****************************************************
                        bottomH.state.setVisibility(View.VISIBLE);
                        bottomH.state.setText("中奖者已晒单");
                    } else {// 未晒单************************************************************
                        bottomH.state.setVisibility(View.VISIBLE);
                        bottomH.state.setText("等待中奖者晒单");
                    }
                }

                convertView.setTag(bottomH);
            }
        } else {
            //此处是convertView!=null时
            if (getItemViewType(position) == 0) {
                // convertView转换成ItemView1
                holder = (ViewHolder) convertView.getTag();

                // The view type of a recycled view matches its position's type, so the holder cast
                // above matches the layout built on creation.
                Bean_indiana temp = (Bean_indiana) getItem(position);
                ImageLoader.getInstance().displayImage(
                        "http://img.shop-images.example/" + temp.getImageUrl(), holder.img);

                holder.period.setText("第" + temp.getPeriod() + "期");
                holder.title.setText(temp.getTitle());
                holder.total.setText("本次总需" + temp.getPersonaltimes() + "人次");
                holder.left.setText("剩余" + temp.getRemainTimes() + "次");
                // Given fixed text instead of a count on reuse, while keeping the visibility it
                // got at creation.
                holder.currentnum.setText("本次");
                holder.check.setText("查看获奖者信息");
                holder.check.setTag(temp);

                // 进度条
                float total = Float.parseFloat(temp.getPersonaltimes());
                float left = Float.parseFloat(temp.getRemainTimes());
                holder.progressBar.setProgress((int) ((total - left) / total * 100));

                if (temp.getIsOpen().equals("1")) {
                    // 已开奖：隐藏进度，显示查看获奖者
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.left.setVisibility(View.GONE);
                    holder.check.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.left.setVisibility(View.VISIBLE);
                    holder.check.setVisibility(View.GONE);
                }
                if (temp.getIsOpen().equals("1")) {
                    holder.left.setVisibility(View.GONE);
                    holder.check.setVisibility(View.VISIBLE);
                } else {
                    holder.left.setVisibility(View.VISIBLE);
                    holder.check.setVisibility(View.GONE);
                }

            } else {
                // Every field of the winner row is rewritten because the recycled view may still
                // show another record's values.
                holderbottom = (ViewHolderBottom) convertView.getTag();

                Bean mBean = (Bean) getItem(position);
                Bean_indiana temp = (Bean_indiana) mBean.object;

                ImageLoader.getInstance().displayImage(
                        "http://img.shop-images.example/" + temp.getLogoUrl(),
                        holderbottom.img);
                holderbottom.title.setText("第" + temp.getPeriod() + "期"
                        + "  揭晓日期：" + temp.getOpenTime());
                // 中奖者，无昵称时显示打码的手机号
                if (temp.getNickName() == null || temp.getNickName().equals("")) {
                    String phone = temp.getPhone().substring(0, 3)
                            + "****"
                            + temp.getPhone().substring(7, 11);
                    holderbottom.name.setText(phone);
                } else {
                    holderbottom.name.setText(temp.getNickName());
                }
                // 中奖码
                holderbottom.num.setText(temp.getWinningNum());
                // 购买次数
                holderbottom.currentnum.setText(temp.getUserTimes());

                // 根据状态设置状态提示和是否可点击
                holderbottom.mark.setText(temp.getRemark());
                // Only the tag is refreshed here; the click listener attached at creation stays on
                // the view.
                holderbottom.mark.setTag(temp);
                if ("2".equals(temp.getState())) {
                    if (temp.getUseraddress().equals("")) {// 未填收货信息***************************************************
                        holderbottom.state.setVisibility(View.VISIBLE);
                        holderbottom.state.setText("等待中奖者完善收货信息");
                        holderbottom.mark.setEnabled(false);
                    } else {// 已填信息*****************************************************************
                        holderbottom.state.setVisibility(View.GONE);
                        holderbottom.mark.setEnabled(true);
                    }
                } else if ("3".equals(temp.getState())) {// 待收货************************************************
                    holderbottom.mark.setEnabled(false);
                    holderbottom.state.setVisibility(View.VISIBLE);
                    holderbottom.state.setText("等待中奖者确认收货");
                } else if ("4".equals(temp.getState())) {// 待晒单************************************************
                    holderbottom.mark.setEnabled(false);
                    if (temp.getHasShared().equals("1")) {// 已晒单****************************************************
                        holderbottom.state.setVisibility(View.VISIBLE);
                        holderbottom.state.setText("中奖者已晒单");
                    } else {// 未晒单************************************************************
                        holderbottom.state.setVisibility(View.VISIBLE);
                        holderbottom.state.setText("等待中奖者晒单");
                    }
                } else {
                    // Unlike the creation path, any other state hides the status line and
                    // re-enables mark, clearing whatever a previous record left on the recycled
                    // row.
                    holderbottom.state.setVisibility(View.GONE);
                    holderbottom.mark.setEnabled(true);
                }

            }
        }

        return convertView;
    }

    /**
     * 返回有多少种不同类型的ItemView
     */
    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns. Android expects view types in the range
        // 0 to count - 1, and pools recycled views per type, which the tag casts in getView depend
        // on.
        return 2;
    }

    /**
     * 返回当前项的类型标识Tag
     */
    @Override
    public int getItemViewType(int position) {
        // Reads the type field of the Bean_Type entry. getView treats 0 as the entry layout and
        // any other value as the winner layout, so each entry should carry 0 or 1.
        return getItem(position).type;
    }



    /**
     * Caches the entry row's child views; it is stored as the tag of rows built from the entry
     * layout.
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

    /**
     * Caches the winner row's child views; it is stored as the tag of rows built from the bottom
     * layout.
     */
    class ViewHolderBottom {
        ImageView img;
        TextView title;
        TextView name;
        TextView num;
        TextView currentnum;
        TextView mark;
        TextView state;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Affects only rows created after this call, since recycled rows keep the listener they were
     * built with.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
