/*
 * Adapts a flat list of order-confirmation rows to a ListView, where each element's type field
 * picks one of three layouts: a store title, a product line, or a store footer with coupon,
 * delivery, remark, item count and total. getView inflates a layout and caches its child views in
 * a holder only when no recycled view is supplied, but rebinds text on every call, so both
 * branches fill the same fields. Footer rows share one click listener set through
 * setOnClickListener and publish their express-price TextView through the public express field.
 */
package com.rendavik.storeofstreet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.Bean;
import com.rendavik.storeofstreet.domain.Bean_CartItem_sub;
import com.rendavik.storeofstreet.domain.Bean_CartShopItem;
import com.rendavik.storeofstreet.domain.Bean_Type;

import java.util.List;

public class Adater_CommitOrder extends BaseAdapter {
    /**
     * Elements are cast in getView by their type value: 0 must be a Bean_CartShopItem, 1 a
     * Bean_CartItem_sub, and any other value a Bean whose object field holds a Bean_CartShopItem;
     * a mismatch throws ClassCastException.
     */
    List<Bean_Type> list;
    /**
     * Shared by all three select views of every footer row and attached at bind time, so setting
     * it after rows are shown only reaches rows bound later.
     */
    private View.OnClickListener onClickListener;

    public Adater_CommitOrder(List<Bean_Type> list) {
        super();
        this.list = list;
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
    public int getViewTypeCount() {
        // Three view types give ListView separate recycle pools, so a convertView passed to
        // getView always has the layout of the row's type and the holder casts in the else branch
        // hold; every element's type must lie in 0 to 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {

        // The type comes straight from the element, e.g. an element with type 1 gets the product
        // layout and a ViewHolderContentItem.
        return getItem(position).type;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Bean_Type t = getItem(position);
        // A null convertView means a fresh row: inflate the layout for the type, look up its child
        // views once into a holder stored as the tag, then bind; otherwise reuse the tagged holder
        // and only rebind.
        if (convertView == null) {
            switch (type) {
                case 0:
                    ViewHolderTitle holdertitle = new ViewHolderTitle();
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.commitorder_item_title,
                            null);
                    holdertitle.name = (TextView) convertView.findViewById(R.id.name);
                    convertView.setTag(holdertitle);
                    Bean_CartShopItem holdertitle_item = (Bean_CartShopItem) t;
                    holdertitle.name.setText(holdertitle_item.getStoreName());
                    break;
                case 1:
                    ViewHolderContentItem holderitem = new ViewHolderContentItem();
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.commitorder_item_product,
                            null);
                    holderitem.name = (TextView) convertView.findViewById(R.id.name);
                    holderitem.desc = (TextView) convertView.findViewById(R.id.desc);
                    holderitem.price = (TextView) convertView.findViewById(R.id.price);
                    holderitem.num = (TextView) convertView.findViewById(R.id.num);
                    holderitem.img = (ImageView) convertView.findViewById(R.id.img);
                    convertView.setTag(holderitem);
                    Bean_CartItem_sub holderitem_item = (Bean_CartItem_sub) t;
                    holderitem.name.setText(holderitem_item.getProductName());
                    holderitem.desc.setText(holderitem_item.getFormats());
                    // Price and quantity get fixed prefixes, e.g. price 12.5 and quantity 2 show
                    // as "￥12.5" and "数量x2".
                    holderitem.price.setText("￥" + holderitem_item.getPrice());
                    holderitem.num.setText("数量x" + holderitem_item.getQuantity());
                    // Universal Image Loader fetches the picture asynchronously from the image
                    // host prefix joined with the relative path held in the bean.
                    ImageLoader.getInstance().displayImage("http://img.shop.example/" + holderitem_item.getProductImageUrl(),
                            holderitem.img);
                    break;
                default:
                    ViewHolderBottom holdertbottom = new ViewHolderBottom();
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.commitorder_item_bottom,
                            null);
                    holdertbottom.selectyhquan = convertView.findViewById(R.id.select_yhquan);
                    holdertbottom.selectsend = convertView.findViewById(R.id.select_sendmethod);
                    holdertbottom.selectmark = convertView.findViewById(R.id.select_mark);
                    holdertbottom.mark = (TextView) convertView.findViewById(R.id.mark);
                    holdertbottom.yhquan = (TextView) convertView.findViewById(R.id.yhquan);
                    holdertbottom.send = (TextView) convertView.findViewById(R.id.sendmethod);
                    holdertbottom.num = (TextView) convertView.findViewById(R.id.num);
                    // The express field is overwritten by whichever footer is bound last, so with
                    // several stores it refers to the most recently bound footer's express-price
                    // view.
                    this.express = holdertbottom.tv_expressprice = (TextView) convertView.findViewById(R.id.tv_expressprice);
                    holdertbottom.total = (TextView) convertView.findViewById(R.id.total);
                    convertView.setTag(holdertbottom);
                    Bean tempbean = (Bean) t;
                    // Footers wrap the store's cart item in Bean.object, hence the two-step cast.
                    Bean_CartShopItem holdertbottom_item = (Bean_CartShopItem) tempbean.object;
                    holdertbottom.yhquan.setText(holdertbottom_item.getxStoreCoupons());
                    holdertbottom.send.setText(holdertbottom_item.getxDistributionType());
                    holdertbottom.mark.setText(holdertbottom_item.getxMark());
                    // The item count is placed inside the 共…件商品 phrase, e.g. getxNum 3 shows
                    // 共3件商品.
                    holdertbottom.num.setText("共" + holdertbottom_item.getxNum() + "件商品");
                    holdertbottom.total.setText(holdertbottom_item.getxTotal());
                    // Each select view is tagged with the row position so the single shared
                    // listener can call getTag to learn which footer was tapped; tags are reset on
                    // every bind because a recycled view may have shown another position.
                    holdertbottom.selectmark.setTag(position);
                    holdertbottom.selectmark.setOnClickListener(onClickListener);
                    holdertbottom.selectsend.setTag(position);
                    holdertbottom.selectsend.setOnClickListener(onClickListener);
                    holdertbottom.selectyhquan.setTag(position);
                    holdertbottom.selectyhquan.setOnClickListener(onClickListener);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    ViewHolderTitle holdertitle = (ViewHolderTitle) convertView.getTag();
                    Bean_CartShopItem holdertitle_item = (Bean_CartShopItem) t;
                    holdertitle.name.setText(holdertitle_item.getStoreName());
                    break;
                case 1:
                    ViewHolderContentItem holderitem = (ViewHolderContentItem) convertView.getTag();
                    Bean_CartItem_sub holderitem_item = (Bean_CartItem_sub) t;
                    holderitem.name.setText(holderitem_item.getProductName());
                    holderitem.desc.setText(holderitem_item.getFormats());
                    holderitem.price.setText("￥" + holderitem_item.getPrice());
                    holderitem.num.setText("数量x" + holderitem_item.getQuantity());
                    ImageLoader.getInstance().displayImage("http://img.shop.example/" + holderitem_item.getProductImageUrl(),
                            holderitem.img);
                    break;
                default:
                    ViewHolderBottom holdertextbottom = (ViewHolderBottom) convertView.getTag();
                    Bean tempbean = (Bean) t;
                    Bean_CartShopItem holdertextbottom_item = (Bean_CartShopItem) tempbean.object;
                    holdertextbottom.yhquan.setText(holdertextbottom_item.getxStoreCoupons());
                    holdertextbottom.send.setText(holdertextbottom_item.getxDistributionType());
                    holdertextbottom.mark.setText(holdertextbottom_item.getxMark());
                    holdertextbottom.num.setText("共" + holdertextbottom_item.getxNum() + "件商品");
                    holdertextbottom.total.setText(holdertextbottom_item.getxTotal());
                    // Rebinding a recycled footer updates express as well, keeping it on the
                    // footer bound most recently.
                    this.express = holdertextbottom.tv_expressprice;
                    holdertextbottom.selectmark.setTag(position);
                    holdertextbottom.selectmark.setOnClickListener(onClickListener);
                    holdertextbottom.selectsend.setTag(position);
                    holdertextbottom.selectsend.setOnClickListener(onClickListener);
                    holdertextbottom.selectyhquan.setTag(position);
                    holdertextbottom.selectyhquan.setOnClickListener(onClickListener);
                    break;

            }
        }
        return convertView;
    }

    class ViewHolderTitle {
        TextView name;
    }

    class ViewHolderContentItem {
        TextView name;
        TextView price;
        TextView desc;
        TextView num;
        ImageView img;
    }

    /**
     * Set only in getView's footer branches, so it stays null until a footer row has been bound.
     */
    public TextView express;

    /**
     * Holds a footer's three tappable select areas and its text views; only the views are cached,
     * and the data is rebound on each call.
     */
    class ViewHolderBottom {
        View selectsend;
        View selectyhquan;
        View selectmark;
        TextView mark;
        TextView yhquan;
        TextView send;
        TextView num;
        TextView total;
        public TextView tv_expressprice;
    }

}
