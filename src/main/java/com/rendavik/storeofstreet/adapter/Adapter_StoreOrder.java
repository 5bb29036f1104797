/*
 * Feeds a list view a flat sequence of order rows: per order, a title row, one row per product and
 * a summary row, with the layout chosen by each item's type field (0, 1 or 2). Each view is
 * inflated once per type and then recycled, with a holder kept as the view's tag, so rebinding
 * only updates text, tags and visibility. Title and summary buttons carry their order as a tag and
 * pass clicks to one listener supplied from outside through setOnClickListener. Tapping a product
 * row searches the same list for the order whose id matches the product's sub-order id and opens
 * the order details screen with that order serialized as JSON.
 */
package com.rendavik.storeofstreet.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.UserOrderDetailsActivity;
import com.rendavik.storeofstreet.domain.Bean;
import com.rendavik.storeofstreet.domain.Bean_Type;
import com.rendavik.storeofstreet.domain.Bean_UserOrder;
import com.rendavik.storeofstreet.domain.Bean_UserOrderProduct;

import java.util.List;

/**
 * Expects type 0 items to be Bean_UserOrder, type 1 items to be Bean_UserOrderProduct and type 2
 * items to be a Bean whose object is a Bean_UserOrder; any other pairing fails with a
 * ClassCastException in getView.
 */
public class Adapter_StoreOrder extends BaseAdapter {

    @Override
    public int getCount() {
        // Counts rows, not orders: if the list holds a title, two products and a summary for one
        // order, this returns 4.
        return list.size();
    }

    
    @Override
    public Bean_Type getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id does not follow its item when entries are inserted
        // or removed.
        return position;
    }

    /**
     * Held by reference, not copied, so the caller's later changes show up once the adapter is
     * refreshed; the product-row click handler also searches it.
     */
    List<Bean_Type> list;
    public Adapter_StoreOrder(List<Bean_Type> list){
        this.list=list;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The type decides both which layout is inflated and which holder class a recycled view's
        // tag is cast to; the cast holds because getViewTypeCount and getItemViewType make the
        // list view reuse a view only for an item of the same type.
        final Bean_Type bean=getItem(position);
        int type=getItemViewType(position);
        // A null convertView means no view of this type is free for reuse, so the row is built,
        // its holder stored and then bound; otherwise the stored holder is reused and only
        // data-dependent parts are rebound.
        if(convertView==null){
            switch (type) {
                case 0:
                    final ViewHolderTitle holder=new ViewHolderTitle();
                    convertView =LayoutInflater.from(parent.getContext()). inflate(R.layout.user_orderitem_title, null);
                    holder.name =(TextView)convertView.findViewById(R.id.name);
                    holder.state=(TextView)convertView.findViewById(R.id.state);
                    holder.todetails=convertView.findViewById(R.id.todetails);
                    convertView.setTag(holder);
                    Bean_UserOrder order=(Bean_UserOrder) bean;
                    holder.name.setText("订单号："+order.getSubOrderNo());
                    holder.state.setText(order.getxStatus());
                    // The order is stored on the details button so the shared listener can tell
                    // which order was tapped; the listener itself is attached only here, when the
                    // row is inflated.
                    holder.todetails.setTag(order);
                    holder.todetails.setOnClickListener(onClickListener);
                    break;
                case 1:
                    final ViewHolderItem holder1=new ViewHolderItem();
                    convertView =LayoutInflater.from(parent.getContext()). inflate(R.layout.user_orderitem_item, null);
                    holder1.img=(ImageView)convertView.findViewById(R.id.img);
                    holder1.name=(TextView)convertView.findViewById(R.id.name);
                    holder1.price=(TextView)convertView.findViewById(R.id.price);
                    holder1.desc=(TextView)convertView.findViewById(R.id.desc);
                    holder1.num=(TextView)convertView.findViewById(R.id.num);
                    holder1.tojudge=(TextView)convertView.findViewById(R.id.tojudge);
                    convertView.setTag(holder1);
                    final Bean_UserOrderProduct product1 = (Bean_UserOrderProduct) bean;
                    // the row's current product, kept up to date when the view is recycled
                    convertView.setTag(R.id.img, product1);
                    // This handler is created once per inflated view and survives rebinding, so it
                    // reads the keyed tag rather than the captured product1, which would still be
                    // the first product this view showed.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bean_UserOrderProduct clicked = (Bean_UserOrderProduct) v.getTag(R.id.img);
                            // Walks every entry, checking only order title items, and opens
                            // details for each whose id equals the product's sub-order id; for
                            // example, a product whose sub-order id is "12" opens the order whose
                            // getId() is "12".
                            for(int i = 0; i < list.size(); i++) {
                                if (list.get(i) instanceof Bean_UserOrder) {
                                    Bean_UserOrder bean1 = (Bean_UserOrder) list.get(i);
                                    if(clicked.getOrdersSubId().equals(bean1.getId())) {
                                        Intent intent = new Intent(parent.getContext(), UserOrderDetailsActivity.class);
                                        // The order goes to the details screen as a fastjson
                                        // string under the "data" key, and the result returns to
                                        // the hosting activity with request code 1; the parent's
                                        // context must be an Activity for the cast to succeed.
                                        intent.putExtra("data", JSON.toJSONString(bean1));
                                        ((Activity) parent.getContext()).startActivityForResult(intent, 1);
                                    }
                                }
                            }
                        }
                    });
                    holder1.name.setText(product1.getProductName());
                    holder1.num.setText("x"+product1.getQuantity());
                    holder1.price.setText("￥"+product1.getPrice());
                    holder1.desc.setText(product1.getFormatName());
                    // The stored image path is appended to a fixed image host; ImageLoader loads
                    // into the ImageView asynchronously, and recycled rows call it again so the
                    // view shows the new product's image.
                    ImageLoader.getInstance().displayImage("http://img.shop.example/"+product1.getProductImageUrl(), holder1.img);
                    break;
                case 2:
                    final ViewHolderBottom holder2=new ViewHolderBottom();
                    convertView =LayoutInflater.from(parent.getContext()). inflate(R.layout.user_orderitem_bottom, null);
                    holder2.num=(TextView)convertView.findViewById(R.id.num);
                    holder2.total=(TextView)convertView.findViewById(R.id.total);
                    holder2.total3=(TextView)convertView.findViewById(R.id.total3);
                    holder2.total4=(TextView)convertView.findViewById(R.id.total4);
                    holder2.backorderbottom = convertView.findViewById(R.id.backorderbottom);
                    holder2.order_container1 = convertView.findViewById(R.id.order_container1);
                    holder2.editcontainer = convertView.findViewById(R.id.editcontainer);
                    holder2.btn1= (TextView) convertView.findViewById(R.id.btn1);
                    holder2.btn2= (TextView) convertView.findViewById(R.id.btn2);
                    holder2.backtotallabel = convertView.findViewById(R.id.backtotallabel);
                    convertView.setTag(holder2);
                    // Summary items do not hold the order directly; they wrap it in Bean.object.
                    Bean btn_bean = (Bean)bean;
                    Bean_UserOrder orderbean = (Bean_UserOrder) btn_bean.object;
                    // Shows the item count as a phrase meaning "N items in total", and the same
                    // real amount in three price fields.
                    holder2.num.setText("共"+orderbean.getxNum()+"件商品");
                    holder2.total.setText("￥"+orderbean.getRealAmount());
                    holder2.total3.setText("￥"+orderbean.getRealAmount());
                    holder2.total4.setText("￥"+orderbean.getRealAmount());
                    holder2.btn1.setOnClickListener(onClickListener);
                    holder2.btn2.setOnClickListener(onClickListener);
                    holder2.btn1.setTag(orderbean);
                    holder2.btn2.setTag(orderbean);
                    // Status codes pick the buttons: "1" shows an edit-price button and a
                    // view-order button, "2" shows only a confirm-shipment button, "0", "3" and
                    // "4" show only view order, and any other code hides the edit area in favour
                    // of the alternative bottom block. getStatus must not return null, since
                    // equals is called on it.
                    if(orderbean.getStatus().equals("1")){
                        holder2.btn1.setText("修改价格");
                        holder2.btn2.setText("查看订单");
                        holder2.btn1.setVisibility(View.VISIBLE);
                        holder2.backorderbottom.setVisibility(View.GONE);
                        holder2.editcontainer.setVisibility(View.VISIBLE);
                        holder2.order_container1.setVisibility(View.VISIBLE);

                    }else if(orderbean.getStatus().equals("2")){
                        holder2.btn2.setText("确认发货");
                        holder2.btn1.setVisibility(View.GONE);
                        holder2.backorderbottom.setVisibility(View.GONE);
                        holder2.editcontainer.setVisibility(View.VISIBLE);
                        holder2.order_container1.setVisibility(View.VISIBLE);
                    }
                    else if(orderbean.getStatus().equals("3")){
                        holder2.btn2.setText("查看订单");
                        holder2.btn1.setVisibility(View.GONE);
                        holder2.backorderbottom.setVisibility(View.GONE);
                        holder2.editcontainer.setVisibility(View.VISIBLE);
                        holder2.order_container1.setVisibility(View.VISIBLE);
                    }else if(orderbean.getStatus().equals("0")){
                        holder2.btn2.setText("查看订单");
                        holder2.btn1.setVisibility(View.GONE);
                        holder2.backorderbottom.setVisibility(View.GONE);
                        holder2.editcontainer.setVisibility(View.VISIBLE);
                        holder2.order_container1.setVisibility(View.VISIBLE);
                    }
                    else if(orderbean.getStatus().equals("4")){
                        holder2.btn2.setText("查看订单");
                        holder2.btn1.setVisibility(View.GONE);
                        holder2.backorderbottom.setVisibility(View.GONE);
                        holder2.editcontainer.setVisibility(View.VISIBLE);
                        holder2.order_container1.setVisibility(View.VISIBLE);
                    } else{
                        // For unlisted statuses the button container is hidden and the alternative
                        // block, its total label and its total are made visible.
                        holder2.backorderbottom.setVisibility(View.VISIBLE);
                        holder2.editcontainer.setVisibility(View.GONE);
                        holder2.order_container1.setVisibility(View.GONE);
                        holder2.total3.setText("￥"+orderbean.getRealAmount());
                        holder2.total4.setText("￥"+orderbean.getRealAmount());
                        holder2.backtotallabel.setVisibility(View.VISIBLE);
                        holder2.total4.setVisibility(View.VISIBLE);

                    }
                    break;
                default:
                    break;
            }
        }else{
            switch (type) {
                case 0:
                    // Only the text and the button's order tag are rebound; the click listener
                    // attached at inflation stays on the button.
                    ViewHolderTitle holder=(ViewHolderTitle) convertView.getTag();
                    Bean_UserOrder order=(Bean_UserOrder) bean;
                    holder.name.setText("订单号："+order.getSubOrderNo());
                    holder.state.setText(order.getxStatus());
                    holder.todetails.setTag(order);
                    break;
                case 1:
                    ViewHolderItem holder1=(ViewHolderItem) convertView.getTag();
                    Bean_UserOrderProduct product1=(Bean_UserOrderProduct) bean;
                    // Replaces the product that the handler set at inflation will read; without
                    // this a tap would open the order of the row's previous product.
                    convertView.setTag(R.id.img, product1);
                    holder1.name.setText(product1.getProductName());
                    holder1.num.setText("x"+product1.getQuantity());
                    holder1.price.setText("￥"+product1.getPrice());
                    holder1.desc.setText(product1.getFormatName());
                    ImageLoader.getInstance().displayImage("http://img.shop.example/"+product1.getProductImageUrl(), holder1.img);
                    break;
                case 2:
                    ViewHolderBottom holder2=(ViewHolderBottom) convertView.getTag();
                    Bean btn_bean = (Bean)bean;
                    Bean_UserOrder orderbean = (Bean_UserOrder) btn_bean.object;
                    holder2.num.setText("共"+orderbean.getxNum()+"件商品");
                    holder2.total.setText("￥"+orderbean.getRealAmount());
                    // Listener and order tags are reattached on every bind, so summary buttons
                    // always use the adapter's current listener and the order now shown.
                    holder2.btn1.setOnClickListener(onClickListener);
                    holder2.btn2.setOnClickListener(onClickListener);
                    holder2.btn1.setTag(orderbean);
                    holder2.btn2.setTag(orderbean);
                    // Same status rules as at inflation; every branch sets all three bottom
                    // containers' visibility, so a recycled row does not keep the previous order's
                    // arrangement.
                    if(orderbean.getStatus().equals("1")){
                        holder2.btn1.setText("修改价格");
                        holder2.btn2.setText("查看订单");
                        holder2.btn1.setVisibility(View.VISIBLE);
                        holder2.backorderbottom.setVisibility(View.GONE);
                        holder2.editcontainer.setVisibility(View.VISIBLE);
                        holder2.order_container1.setVisibility(View.VISIBLE);

                    }else if(orderbean.getStatus().equals("2")){
                        holder2.btn2.setText("确认发货");
                        holder2.btn1.setVisibility(View.GONE);
                        holder2.backorderbottom.setVisibility(View.GONE);
                        holder2.editcontainer.setVisibility(View.VISIBLE);
                        holder2.order_container1.setVisibility(View.VISIBLE);
                    }
                    else if(orderbean.getStatus().equals("3")){
                        holder2.btn2.setText("查看订单");
                        holder2.btn1.setVisibility(View.GONE);
                        holder2.backorderbottom.setVisibility(View.GONE);
                        holder2.editcontainer.setVisibility(View.VISIBLE);
                        holder2.order_container1.setVisibility(View.VISIBLE);
                    }
                    else if(orderbean.getStatus().equals("0")){
                        holder2.btn2.setText("查看订单");
                        holder2.btn1.setVisibility(View.GONE);
                        holder2.backorderbottom.setVisibility(View.GONE);
                        holder2.editcontainer.setVisibility(View.VISIBLE);
                        holder2.order_container1.setVisibility(View.VISIBLE);
                    }
                    else if(orderbean.getStatus().equals("4")){
                        holder2.btn2.setText("查看订单");
                        holder2.btn1.setVisibility(View.GONE);
                        holder2.backorderbottom.setVisibility(View.GONE);
                        holder2.editcontainer.setVisibility(View.VISIBLE);
                        holder2.order_container1.setVisibility(View.VISIBLE);
                    }
                    else{
                    holder2.backorderbottom.setVisibility(View.VISIBLE);
                    holder2.editcontainer.setVisibility(View.GONE);
                    holder2.order_container1.setVisibility(View.GONE);
                    holder2.total3.setText("￥"+orderbean.getRealAmount());
                    holder2.total4.setText("￥"+orderbean.getRealAmount());
                    holder2.backtotallabel.setVisibility(View.VISIBLE);
                    holder2.total4.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }
    /**
     * Null until setOnClickListener is called; title rows keep whatever listener was present when
     * they were inflated, while summary rows take the current one at each bind.
     */
    private View.OnClickListener onClickListener;
    @Override
    public int getViewTypeCount() {
        // Must match the type values getItemViewType can return, here 0, 1 and 2, or the list view
        // cannot keep a recycling pool for each layout.
        return 3;
    }
    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the item, so whoever builds the list decides each row's
        // layout.
        return getItem(position).type;
    }
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
    /**
     * Call before the adapter is first laid out, so that title rows created in the first pass
     * receive the listener.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
