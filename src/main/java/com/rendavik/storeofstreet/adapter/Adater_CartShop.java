/*
 * Shows a shopping cart as a flat list in which each store header (type 0) is followed by its
 * product rows, and keeps store and product check marks in step. Rows are inflated with a holder
 * when first used and refilled from that holder later, and each checkbox carries its list position
 * as its tag so one shared change listener can find its entry. That listener updates the model,
 * brings the store and its products into line, redraws the list and reports to the select-all
 * listener. Plus, minus and row taps on products go to a click listener supplied by the caller.
 */
package com.rendavik.storeofstreet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.Bean_CartItem_sub;
import com.rendavik.storeofstreet.domain.Bean_CartShopItem;
import com.rendavik.storeofstreet.domain.Bean_Type;
import com.rendavik.storeofstreet.views.MyCheckBox;

import java.util.List;

/**
 * 购物车商品展示的适配器
 */
public class Adater_CartShop extends BaseAdapter {
    /**
     * Each store entry must come before its products, because the change listener finds a
     * product's store by walking backwards; the consistency check, however, reads the store's own
     * products list.
     */
    List<Bean_Type> list;

    /**
     * Receives the checked value of the box that changed, not a computed all-selected state, so
     * the receiver decides whether everything is selected.
     */
    public abstract static class OnSelectAllListener {
        public abstract void onSelectAll(boolean isSelectAll);
    }

    private OnSelectAllListener onSelectAllListener;

    public OnSelectAllListener getOnSelectAllListener() {
        return onSelectAllListener;
    }

    public void setOnSelectAllListener(OnSelectAllListener onSelectAllListener) {
        this.onSelectAllListener = onSelectAllListener;
    }

    public Adater_CartShop(List<Bean_Type> list) {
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
        // Every row reports id 0, so ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This stays null for store rows; the position tags at the end are set only for non-zero
        // types, where this holder has been assigned.
        ViewHolderContentItem holderContentItem = null;
        int type = getItemViewType(position);
        Bean_Type bean = getItem(position);
        if (convertView == null) {
            switch (type) {
                case 0:// title店
                {
                    ViewHolderTitle h = new ViewHolderTitle();
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cartshop_listitem_title,
                            null);

                    // The divider is hidden only on the first row, and this is worked out again on
                    // reuse because a recycled header can move to or from position 0.
                    if (position == 0) {
                        convertView.findViewById(R.id.dividerview).setVisibility(View.GONE);
                    } else {
                        convertView.findViewById(R.id.dividerview).setVisibility(View.VISIBLE);
                    }

                    h.checkbox = (MyCheckBox) convertView.findViewById(R.id.checkbox);
                    h.name = (TextView) convertView.findViewById(R.id.name);

                    convertView.setTag(h);

                    Bean_CartShopItem item = (Bean_CartShopItem) bean;
                    h.name.setText(item.getStoreName());
                    // The position tag is set before setChecked because any change callback it
                    // fires reads this tag; since the model already matches, that callback does
                    // nothing.
                    h.checkbox.setTag(position);
                    h.checkbox.setChecked(item.checked);
                    // The store listener is attached only here, and recycled headers keep it.
                    h.checkbox.setOnCheckedChangeListener(onCheckedChangeListener);
                }
                break;
                default:// item
                {
                    holderContentItem = new ViewHolderContentItem();
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cartshop_listitem, null);

                    holderContentItem.checkbox = (MyCheckBox) convertView.findViewById(R.id.checkbox);
                    holderContentItem.checkbox.setOnCheckedChangeListener(onCheckedChangeListener);
                    holderContentItem.name = (TextView) convertView.findViewById(R.id.name);
                    holderContentItem.desc = (TextView) convertView.findViewById(R.id.desc);
                    holderContentItem.price = (TextView) convertView.findViewById(R.id.price);
                    holderContentItem.num = (TextView) convertView.findViewById(R.id.num);
                    holderContentItem.num1 = (TextView) convertView.findViewById(R.id.num1);
                    holderContentItem.img = (ImageView) convertView.findViewById(R.id.img);
                    holderContentItem.minus = (ImageView) convertView.findViewById(R.id.minus);
                    holderContentItem.plus = (ImageView) convertView.findViewById(R.id.plus);
                    // Plus, minus and the whole row share the caller's listener; plus and minus
                    // get the position as tag at the end, and the row's tag is the holder, whose
                    // productid names the product.
                    holderContentItem.minus.setOnClickListener(onClickListener);
                    holderContentItem.plus.setOnClickListener(onClickListener);
                    convertView.setOnClickListener(onClickListener);
                    convertView.setTag(holderContentItem);

                    Bean_CartItem_sub subitem = (Bean_CartItem_sub) bean;
                    holderContentItem.productid = subitem.getProductId();
                    holderContentItem.name.setText(subitem.getProductName());
                    holderContentItem.desc.setText(subitem.getFormats());
                    holderContentItem.price.setText("￥" + subitem.getPrice());
                    holderContentItem.checkbox.setTag(position);
                    holderContentItem.checkbox.setChecked(subitem.checked);
                    // A quantity of 2, for example, shows as 2 in num and x2 in num1.
                    holderContentItem.num.setText(subitem.getQuantity());
                    holderContentItem.num1.setText("x" + subitem.getQuantity());
                    ImageLoader.getInstance().displayImage("http://img.shop.example/" + subitem.getProductImageUrl(),
                            holderContentItem.img);

                }
                break;

            }
        } else {
            switch (type) {
                case 0:// title店
                {
                    ViewHolderTitle h = (ViewHolderTitle) convertView.getTag();
                    if (position == 0) {
                        convertView.findViewById(R.id.dividerview).setVisibility(View.GONE);
                    } else {
                        convertView.findViewById(R.id.dividerview).setVisibility(View.VISIBLE);
                    }

                    Bean_CartShopItem item = (Bean_CartShopItem) bean;
                    h.name.setText(item.getStoreName());
                    h.checkbox.setTag(position);
                    h.checkbox.setChecked(item.checked);

                }
                break;
                default:// ContentItem
                {
                    holderContentItem = (ViewHolderContentItem) convertView.getTag();

                    Bean_CartItem_sub subitem = (Bean_CartItem_sub) bean;
                    holderContentItem.productid = subitem.getProductId();
                    holderContentItem.name.setText(subitem.getProductName());
                    holderContentItem.desc.setText(subitem.getFormats());
                    holderContentItem.price.setText("￥" + subitem.getPrice());
                    holderContentItem.checkbox.setTag(position);
                    holderContentItem.checkbox.setChecked(subitem.checked);
                    holderContentItem.num.setText(subitem.getQuantity());
                    holderContentItem.num1.setText("x" + subitem.getQuantity());
                    ImageLoader.getInstance().displayImage("http://img.shop.example/" + subitem.getProductImageUrl(),
                            holderContentItem.img);
                }
                break;
            }
        }
        // Done after both branches so that new and recycled product rows alike give plus and minus
        // their current position.
        if (type != 0) {
            holderContentItem.plus.setTag(position);
            holderContentItem.minus.setTag(position);
        }
        return convertView;
    }

    class ViewHolderTitle {
        MyCheckBox checkbox;
        TextView name;
    }

    public static class ViewHolderContentItem {
        public String productid;
        MyCheckBox checkbox;
        TextView name;
        TextView desc;
        TextView price;
        TextView num;
        TextView num1;
        ImageView img;
        ImageView minus;
        ImageView plus;
    }

    @Override
    public int getViewTypeCount() {
        // One pool for stores (type 0) and one for products; ListView requires every product type
        // to be below 2, which means 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Bean_Type bean = list.get(position);
        return bean.type;
    }

    private View.OnClickListener onClickListener;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (Integer) buttonView.getTag();
            Bean_Type bean = list.get(position);

            // Returning early when the model already matches means that refilling a recycled
            // checkbox, or a redraw, never reruns the sync or the select-all callback.
            if (bean.checked != isChecked) {
                bean.checked = isChecked;

                if (bean instanceof Bean_CartItem_sub) { // 子类单独选择

                    // 对应的shop
                    Bean_CartShopItem bean_CartShopItem = null;
                    // Walks up to the nearest store above the product, which is its owner only
                    // because stores come before their products.
                    for (int i = position; i >= 0; i--) {
                        Bean_Type bean2 = list.get(i);
                        if (bean2 instanceof Bean_CartShopItem) {
                            bean_CartShopItem = (Bean_CartShopItem) bean2;
                            break;
                        }
                    }

                    List<Bean_CartItem_sub> productlist = bean_CartShopItem.getProductsList();

                    // flag records whether any product in the store still differs from the new
                    // value. Example: of 3 products, if 2 are checked and the third is now checked
                    // too, flag stays false and the store becomes checked.
                    boolean flag = false;
                    for (Bean_CartItem_sub b : productlist) {
                        if (b.checked != isChecked) {
                            flag = true;
                            break;
                        }
                    }

                    // 将shop设置为相同的checked
                    if (!flag) {// 子项选中状态与isChecked一致
                        if (bean_CartShopItem.checked != isChecked) {
                            bean_CartShopItem.checked = isChecked;
                            notifyDataSetChanged();
                        }
                    } else {// 子项选中状态与isChecked不一致
                        // If a product still differs, the store is unchecked when it differs from
                        // isChecked. For example, unchecking one of 3 checked products clears the
                        // store; when isChecked is true, the store is already false, and the list
                        // is still redrawn.
                        if (bean_CartShopItem.checked != isChecked) {
                            bean_CartShopItem.checked = false;
                            notifyDataSetChanged();
                        }
                    }
                } else {// 店铺全选

                    Bean_CartShopItem shopitem = (Bean_CartShopItem) bean;
                    List<Bean_CartItem_sub> productlist = shopitem.getProductsList();
                    boolean flag = false;
                    // 把list对应的所有值都设置成checked
                    for (Bean_CartItem_sub b : productlist) {
                        if (b.checked != isChecked) {
                            b.checked = isChecked;
                            flag = true;
                        }
                    }

                    if (flag) {
                        notifyDataSetChanged();
                    }

                }

                // 根据checked判断有没有全选
                onSelectAllListener.onSelectAll(isChecked);
            }

        }
    };

}
