/*
 * Binds a flat list of order rows to a ListView, where each entry's type field picks one of three
 * layouts: an order header, a product line, or an order footer whose buttons depend on the order
 * status. getView inflates a layout and builds its holder only when it gets no recycled view;
 * otherwise it refills the recycled holder from the current entry. Header, review and footer
 * buttons all report to one click listener supplied by the caller, and each button carries its
 * order or product as its tag. Tapping a product row instead searches the list for the owning
 * order and opens its details screen.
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

public class Adapter_UserOrder extends BaseAdapter {
    /**
     * Headers, products and footers as the caller orders them; a product's order is found by
     * scanning this list for a Bean_UserOrder with a matching id, so header entries must stay in
     * it.
     */
    List<Bean_Type> list;

    public Adapter_UserOrder(List<Bean_Type> list) {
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
        // The position serves as the id, so ids change whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        Bean_Type bean = getItem(position);

        // Types 0, 1 and 2 select header, product and footer; ListView requires the value to be
        // below getViewTypeCount.
        int type = getItemViewType(position);

        // A new row gets its layout, holder and listeners here and is then filled; the else branch
        // only refills an existing holder, relying on ListView to pass back a view of the same
        // type.
        if (convertView == null) {
            switch (type) {
                case 0:// title
                {
                    ViewHolderTitle h = new ViewHolderTitle();
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.user_orderitem_title, null);

                    h.name = (TextView) convertView.findViewById(R.id.name);
                    h.state = (TextView) convertView.findViewById(R.id.state);
                    h.todetails = convertView.findViewById(R.id.todetails);

                    // The holder goes in the plain tag so the recycle branch can reach the child
                    // views without calling findViewById again.
                    convertView.setTag(h);


                    Bean_UserOrder o = (Bean_UserOrder) bean;
                    h.name.setText("订单号：" + o.getSubOrderNo());
                    h.state.setText(o.getxStatus());

                    // The details button carries its order so the shared listener can tell which
                    // order was tapped; on reuse only this tag is replaced, and the listener stays
                    // attached.
                    h.todetails.setTag(o);
                    h.todetails.setOnClickListener(onClickListener);
                }
                break;
                case 1:// item
                {
                    ViewHolderItem h = new ViewHolderItem();
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.user_orderitem_item, null);

                    h.img = (ImageView) convertView.findViewById(R.id.img);
                    h.name = (TextView) convertView.findViewById(R.id.name);
                    h.price = (TextView) convertView.findViewById(R.id.price);
                    h.desc = (TextView) convertView.findViewById(R.id.desc);
                    h.num = (TextView) convertView.findViewById(R.id.num);
                    h.tojudge = (TextView) convertView.findViewById(R.id.tojudge);

                    convertView.setTag(h);
                    final Bean_UserOrderProduct u = (Bean_UserOrderProduct) bean;
                    // R.id.name serves only as a key here, which keeps the product apart from the
                    // holder stored with setTag(h).
                    convertView.setTag(R.id.name, u);


                    // This listener reads the product from the row's keyed tag, which every bind
                    // refreshes, so a reused row opens details for its current order.
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Checks every entry for an order whose id equals the product's
                            // ordersSubId and starts the details screen with that order as JSON
                            // under "data"; nothing happens if none matches, and the loop does not
                            // stop at a match. The cast needs the list's context to be an
                            // Activity, and the result returns to it with request code 1.
                            Bean_UserOrderProduct p = (Bean_UserOrderProduct) v.getTag(R.id.name);
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i) instanceof Bean_UserOrder) {
                                    Bean_UserOrder o = (Bean_UserOrder) list.get(i);
                                    if (p.getOrdersSubId().equals(o.getId())) {
                                        Intent it = new Intent(parent.getContext(), UserOrderDetailsActivity.class);
                                        it.putExtra("data", JSON.toJSONString(o));
                                        ((Activity) parent.getContext()).startActivityForResult(it, 1);
                                    }
                                }
                            }
                        }
                    });

                    h.name.setText(u.getProductName());
                    h.num.setText("x" + u.getQuantity());
                    h.price.setText("￥" + u.getPrice());
                    h.desc.setText(u.getFormatName());
                    // The product's image path is appended to a fixed host, and ImageLoader fills
                    // the ImageView asynchronously.
                    ImageLoader.getInstance().displayImage("http://img.shop.example/" + u.getProductImageUrl(), h.img);

                    // The review button gets the shared listener only when its row is inflated,
                    // but its visibility and tag are set again at every bind.
                    h.tojudge.setOnClickListener(onClickListener);

                    // Example: isxComment() true and isComment "0" shows the button tagged with
                    // this product; isxComment() false, or any other string such as "1", hides it.
                    if (u.isxComment() && u.getIsComment().equals("0")) {
                        h.tojudge.setVisibility(View.VISIBLE);
                        h.tojudge.setTag(u);

                    } else {
                        h.tojudge.setVisibility(View.GONE);
                    }
                }
                break;
                case 2:// bottom
                {
                    ViewHolderBottom b = new ViewHolderBottom();
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.user_orderitem_bottom, null);

                    b.num = (TextView) convertView.findViewById(R.id.num);
                    b.total = (TextView) convertView.findViewById(R.id.total);
                    b.total3 = (TextView) convertView.findViewById(R.id.total3);
                    b.total4 = (TextView) convertView.findViewById(R.id.total4);

                    b.backorderbottom = convertView.findViewById(R.id.backorderbottom);
                    b.order_container1 = convertView.findViewById(R.id.order_container1);
                    b.editcontainer = convertView.findViewById(R.id.editcontainer);
                    b.btn1 = (TextView) convertView.findViewById(R.id.btn1);
                    b.btn2 = (TextView) convertView.findViewById(R.id.btn2);
                    b.backtotallabel = convertView.findViewById(R.id.backtotallabel);

                    convertView.setTag(b);

                    // A footer entry is a generic Bean that wraps its order in object, so object
                    // must hold a Bean_UserOrder or the cast fails.
                    Bean bb = (Bean) bean;
                    Bean_UserOrder orderbean = (Bean_UserOrder) bb.object;
                    // orderbean.status 订单中的状态
                    b.num.setText("共" + orderbean.getxNum() + "件商品");
                    b.total.setText("￥" + orderbean.getRealAmount());
                    b.total3.setText("￥" + orderbean.getRealAmount());
                    b.total4.setText("￥" + orderbean.getRealAmount());
                    b.btn1.setOnClickListener(onClickListener);
                    b.btn2.setOnClickListener(onClickListener);
                    // Both buttons carry the same order, so the shared listener has to tell them
                    // apart by the view itself.
                    b.btn1.setTag(orderbean);
                    b.btn2.setTag(orderbean);

                    // Status 1 shows cancel order and pay; status 2 shows view payment code and
                    // refund; status 3 shows view payment code and confirm receipt; statuses 0 and
                    // 4 show view payment code only, with btn2 hidden; any other status hides the
                    // action area and shows backorderbottom with its label and total.
                    if (orderbean.getStatus().equals("1")) {
                        b.btn1.setText("取消订单");
                        b.btn2.setText("付款");
                        b.backorderbottom.setVisibility(View.GONE);
                        b.editcontainer.setVisibility(View.VISIBLE);
                        b.order_container1.setVisibility(View.VISIBLE);

                    } else if (orderbean.getStatus().equals("2")) {
                        b.btn1.setText("查看付款码");
                        b.btn2.setText("退款");
                        b.backorderbottom.setVisibility(View.GONE);
                        b.editcontainer.setVisibility(View.VISIBLE);
                        b.order_container1.setVisibility(View.VISIBLE);

                    } else if (orderbean.getStatus().equals("3")) {
                        b.btn1.setText("查看付款码");
                        b.btn2.setText("确认收货");
                        b.backorderbottom.setVisibility(View.GONE);
                        b.editcontainer.setVisibility(View.VISIBLE);
                        b.order_container1.setVisibility(View.VISIBLE);

                    } else if (orderbean.getStatus().equals("0")) {
                        b.btn1.setText("查看付款码");
                        b.btn2.setVisibility(View.GONE);
                        b.backorderbottom.setVisibility(View.GONE);
                        b.editcontainer.setVisibility(View.VISIBLE);
                        b.order_container1.setVisibility(View.VISIBLE);

                    } else if (orderbean.getStatus().equals("4")) {
                        b.btn1.setText("查看付款码");
                        b.btn2.setVisibility(View.GONE);
                        b.backorderbottom.setVisibility(View.GONE);
                        b.editcontainer.setVisibility(View.VISIBLE);
                        b.order_container1.setVisibility(View.VISIBLE);

                    } else {
                        b.backorderbottom.setVisibility(View.VISIBLE);
                        b.editcontainer.setVisibility(View.GONE);
                        b.order_container1.setVisibility(View.GONE);
                        b.total3.setText("￥" + orderbean.getRealAmount());
                        b.total4.setText("￥" + orderbean.getRealAmount());
                        b.backtotallabel.setVisibility(View.VISIBLE);
                        b.total4.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        } else {
            // Refilling must reset anything an earlier entry could have changed, because the view
            // may come from any earlier entry of the same type.
            switch (type) {
                case 0:// title
                {
                    ViewHolderTitle h = (ViewHolderTitle) convertView.getTag();
                    Bean_UserOrder o = (Bean_UserOrder) bean;
                    h.name.setText("订单号：" + o.getSubOrderNo());
                    h.state.setText(o.getxStatus());

                    h.todetails.setTag(o);
                }
                break;
                case 1:// item
                {
                    ViewHolderItem h = (ViewHolderItem) convertView.getTag();
                    Bean_UserOrderProduct u = (Bean_UserOrderProduct) bean;
                    // Replacing the keyed tag here is what lets the row listener set at inflation
                    // act on the order now shown.
                    convertView.setTag(R.id.name, u);
                    h.name.setText(u.getProductName());
                    h.num.setText("x" + u.getQuantity());
                    h.price.setText("￥" + u.getPrice());
                    h.desc.setText(u.getFormatName());
                    ImageLoader.getInstance().displayImage("http://img.shop.example/" + u.getProductImageUrl(), h.img);

                    if (u.isxComment() && u.getIsComment().equals("0")) {
                        h.tojudge.setVisibility(View.VISIBLE);
                        h.tojudge.setTag(u);

                    } else {
                        h.tojudge.setVisibility(View.GONE);
                    }
                }
                break;
                case 2:// bottom
                {
                    ViewHolderBottom b = (ViewHolderBottom) convertView.getTag();

                    Bean bb = (Bean) bean;
                    Bean_UserOrder orderbean = (Bean_UserOrder) bb.object;
                    // orderbean.status  订单中的状态
                    b.num.setText("共" + orderbean.getxNum() + "件商品");
                    b.total.setText("￥" + orderbean.getRealAmount());

                    // Footer buttons get the current shared listener again at every bind, unlike
                    // the header and review buttons.
                    b.btn1.setOnClickListener(onClickListener);
                    b.btn2.setOnClickListener(onClickListener);
                    b.btn1.setTag(orderbean);
                    b.btn2.setTag(orderbean);

                    // Here statuses 1 to 3 also set btn2 VISIBLE, which undoes a hide left by an
                    // earlier status. Example: a footer built for status 4 hides btn2, and when it
                    // is reused for status 1 it must show pay again.
                    if (orderbean.getStatus().equals("1")) {
                        b.btn1.setText("取消订单");
                        b.btn2.setText("付款");
                        b.btn2.setVisibility(View.VISIBLE);
                        b.backorderbottom.setVisibility(View.GONE);
                        b.editcontainer.setVisibility(View.VISIBLE);
                        b.order_container1.setVisibility(View.VISIBLE);

                    } else if (orderbean.getStatus().equals("2")) {
                        b.btn1.setText("查看付款码");
                        b.btn2.setText("退款");
                        b.btn2.setVisibility(View.VISIBLE);
                        b.backorderbottom.setVisibility(View.GONE);
                        b.editcontainer.setVisibility(View.VISIBLE);
                        b.order_container1.setVisibility(View.VISIBLE);

                    } else if (orderbean.getStatus().equals("3")) {
                        b.btn1.setText("查看付款码");
                        b.btn2.setText("确认收货");
                        b.btn2.setVisibility(View.VISIBLE);
                        b.backorderbottom.setVisibility(View.GONE);
                        b.editcontainer.setVisibility(View.VISIBLE);
                        b.order_container1.setVisibility(View.VISIBLE);

                    } else if (orderbean.getStatus().equals("0")) {
                        b.btn1.setText("查看付款码");
                        b.btn2.setVisibility(View.GONE);
                        b.backorderbottom.setVisibility(View.GONE);
                        b.editcontainer.setVisibility(View.VISIBLE);
                        b.order_container1.setVisibility(View.VISIBLE);

                    } else if (orderbean.getStatus().equals("4")) {
                        b.btn1.setText("查看付款码");
                        b.btn2.setVisibility(View.GONE);
                        b.backorderbottom.setVisibility(View.GONE);
                        b.editcontainer.setVisibility(View.VISIBLE);
                        b.order_container1.setVisibility(View.VISIBLE);

                    } else {
                        // On reuse, total3 and total4 are refreshed only in this branch.
                        b.backorderbottom.setVisibility(View.VISIBLE);
                        b.editcontainer.setVisibility(View.GONE);
                        b.order_container1.setVisibility(View.GONE);
                        b.total3.setText("￥" + orderbean.getRealAmount());
                        b.total4.setText("￥" + orderbean.getRealAmount());
                    }
                }
                break;
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Three layouts, matching types 0 to 2; ListView keeps a separate recycle pool for each
        // type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type field decides which layout it gets.
        return getItem(position).type;
    }

    /**
     * Shared by the header details, review and footer buttons; it reads the bean from the clicked
     * view's tag.
     */
    private View.OnClickListener onClickListener;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * This must be set before the list first shows, since header and review buttons receive the
     * listener only when their rows are inflated; a later change reaches only footer buttons at
     * rebind and rows inflated afterwards.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


}
