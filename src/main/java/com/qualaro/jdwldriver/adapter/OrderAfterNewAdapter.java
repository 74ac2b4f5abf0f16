/*
 * Supplies the rows of an Android list of driver orders, each row built from one ChauffeurOrder
 * and the first ChauffeurOrderItem in its item list. The host passes the list and a mode number to
 * the constructor, and the list view then calls getCount, getItem and getView as it scrolls.
 * getView inflates or recycles a row, fills a ViewHolder of cached views, and wires taps on phone
 * numbers, addresses and one action button. Action taps go to the ControlInterface given to
 * setControlInterface, with a state label, the order id, the item's group id and the row position,
 * and the host decides what follows.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.ChauffeurOrder;
import com.qualaro.jdwldriver.model.ChauffeurOrderItem;
import com.qualaro.jdwldriver.utils.CommonUtils;
import com.qualaro.jdwldriver.utils.DateUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 明细
 */

public class OrderAfterNewAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, start Glide loads, read colors and open the CommonUtils dialogs.
     */
    Context mContext;
    /**
     * Held by reference, not copied, and read on every getCount and getView call, so it must not
     * be null and later changes the caller makes to this list are what those methods see.
     */
    private List<ChauffeurOrder> mdata;
    /**
     * Gates the action button in getView: every branch that shows the button or the signed icon
     * needs a value of 1 or more, so with 0 or less every row hides both.
     */
    private int mainatate;
    /**
     * Read only when the action button is tapped, not when the row is bound, so a listener set
     * after the rows appear still gets taps; while it is null, taps do nothing.
     */
    ControlInterface controlInterface;
    public ControlInterface getControlInterface() {
        return controlInterface;
    }

    public void setControlInterface(ControlInterface controlInterface) {
        this.controlInterface = controlInterface;
    }

    /**
     * The pattern "#" prints no fraction digits and DecimalFormat rounds half-even by default, so
     * 99.6 shows as "100", 2.5 as "2" and 3.5 as "4".
     */
    private DecimalFormat amountFormat = new DecimalFormat("#");
    /**
     * Parses the shipping and signing remark timestamps in getView. A timestamp it cannot parse
     * shows the remark without its time.
     */
    private SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Stores the three values as given; nothing is bound until getView runs.
     */
    public OrderAfterNewAdapter(Context context, List<ChauffeurOrder> data, int mainatate) {
        mContext = context;
       this.mdata=data;
       this.mainatate=mainatate;

    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the adapter was built with a null list.
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id refers to whatever order sits at that index now
        // and changes when the list is reordered.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Any exception while binding is printed and swallowed, for example on a non-numeric
        // charge string. The row is still returned with whatever fields were set before the
        // failure.
        try {
            // A recycled row reuses the holder stored in its tag, and views are not reset between
            // rows. Each branch below therefore has to set every field it shows or hides. An order
            // without items sets none of its order fields, so it takes a fresh row instead.
            ChauffeurOrder entry = mdata.get(position);
            if (convertView != null && (entry == null || entry.getItemList() != null && entry.getItemList().size() > 0)) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                // A new row is inflated with no parent, and each view is looked up once here and
                // kept in the holder.
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_detail_after_new, null);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.portrait = (ImageView) convertView.findViewById(R.id.ivPortrait_path);
                holder.name = (TextView) convertView.findViewById(R.id.tvName);
                holder.phone = (TextView) convertView.findViewById(R.id.tvPhone);
                holder.appoTime = (TextView) convertView.findViewById(R.id.tvAppo_Time);
                holder.callIcon = (ImageView) convertView.findViewById(R.id.ivCall);
                holder.msgIcon = (ImageView) convertView.findViewById(R.id.ivMsg);

                holder.orderId = (TextView) convertView.findViewById(R.id.tvOrderId);
                holder.orderDate = (TextView) convertView.findViewById(R.id.tvOrderdate);
                holder.senderName = (TextView) convertView.findViewById(R.id.tv_S_Name);
                holder.senderTel = (TextView) convertView.findViewById(R.id.tv_S_Tel);
                holder.senderAddr = (TextView) convertView.findViewById(R.id.tv_S_Addr);
                holder.goodInfo = (TextView) convertView.findViewById(R.id.tvGoodInfo);
                holder.receiverName = (TextView) convertView.findViewById(R.id.tv_R_Name);
                holder.receiverTel = (TextView) convertView.findViewById(R.id.tv_R_Tel);
                holder.receiverAddr = (TextView) convertView.findViewById(R.id.tv_R_Addr);
                holder.accTotal = (TextView) convertView.findViewById(R.id.tvAccTotal);
                holder.upstairsFreight = (TextView) convertView.findViewById(R.id.tvAccSL);
                holder.zxFreight= (TextView) convertView.findViewById(R.id.tvAccZX);
                holder.accDaishou = (TextView) convertView.findViewById(R.id.tvaccdaishou);
                holder.daishouState = (TextView) convertView.findViewById(R.id.daishoustate);
                holder.receiptType = (TextView) convertView.findViewById(R.id.tvBack);
                holder.remark = (TextView) convertView.findViewById(R.id.tvRemark);
                holder.control = (TextView) convertView.findViewById(R.id.tvControl);
                holder.line = (TextView) convertView.findViewById(R.id.tvLine);
                holder.fetchPeriod = (TextView) convertView.findViewById(R.id.tvFetch_period);
                holder.shipRemark = (TextView) convertView.findViewById(R.id.tvShipremark);
                holder.signRemark = (TextView) convertView.findViewById(R.id.tvSignremark);
                holder.logisticsParkAddr = (TextView) convertView.findViewById(R.id.tv_WLYQ_Addr);
                holder.signStateIcon=(ImageView)convertView.findViewById(R.id.ivSignState);
                holder.senderTelIcon=(ImageView)convertView.findViewById(R.id.iv_S_tel);
                holder.receiverTelIcon=(ImageView)convertView.findViewById(R.id.iv_R_Tel);
                holder.senderAddrIcon=(ImageView)convertView.findViewById(R.id.iv_S_Addr);
                holder.receiverAddrIcon=(ImageView)convertView.findViewById(R.id.iv_R_Addr);
                holder.senderAddrLayout=(LinearLayout)convertView.findViewById(R.id.ll_S_Addr);
                holder.receiverAddrLayout=(LinearLayout)convertView.findViewById(R.id.ll_R_Addr);
                holder.shipRemarkLayout=(LinearLayout)convertView.findViewById(R.id.llShipRemark);
                holder.signRemarkLayout=(LinearLayout)convertView.findViewById(R.id.llSignRemark);

                // Storing the holder in the tag is what lets the reuse branch above read it back
                // on later calls.
                convertView.setTag(holder);
            }

            final ChauffeurOrder chauffeurOrder = mdata.get(position);

            // A null entry binds nothing, so a recycled row keeps what it showed for its earlier
            // position.
            if (chauffeurOrder != null) {
                holder.line.setVisibility(View.GONE);
                // Titles count from 1, so position 0 is labeled "调度运单1".
                holder.title.setText("调度运单"+(position + 1));
                if (!TextUtils.isEmpty(chauffeurOrder.getPortrait_path())) {
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.default_headportrait_40);
                    Glide.with(mContext).load(chauffeurOrder.getPortrait_path()).apply(options).into(holder.portrait);
                } else {
                    // Clearing cancels any load still pending for this recycled ImageView, so an
                    // earlier row's portrait cannot arrive after the default image is set.
                    Glide.with(mContext).clear(holder.portrait);
                    holder.portrait.setImageResource(R.drawable.default_headportrait_40);
                }
                // Joining with "" turns a null name or number into the text "null" instead of an
                // empty view.
                holder.name.setText(""+chauffeurOrder.getName());
                holder.phone.setText(""+chauffeurOrder.getUsermb());

                holder.appoTime.setText("用车时间:"+chauffeurOrder.getAppo_Time1());
                // Listeners are replaced on every bind because each captures this row's order;
                // without that, a recycled row would act on the order it showed before.
                holder.callIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The number is wrapped in a font tag, so the prompt is HTML text with the
                        // number in blue.
                        String s = "是否拨打电话" + String.format("<font color='#3688FF'>%s</font>", chauffeurOrder.getUsermb());
                        CommonUtils.showCallPhoneDialog(mContext,s,chauffeurOrder.getUsermb());
                    }
                });
                holder.msgIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content="您的货物已经安全送达，请注意签收！";
                        // The second argument is passed empty, and the message text is fixed
                        // rather than taken from the order.
                        CommonUtils.showSmsDialog(mContext,"",chauffeurOrder.getUsermb(),content);
                    }
                });
               List<ChauffeurOrderItem> itemList=chauffeurOrder.getItemList();
                // Only the first item of the list is used. With an empty or null list, none of the
                // order fields below are set on this pass.
                if(itemList!=null&&itemList.size()>0){
                    holder.orderId.setText(chauffeurOrder.getOrd_id());
                    holder.orderDate.setText(chauffeurOrder.getCreate_time());
                    holder.senderName.setText(chauffeurOrder.getS_name());

                    // With no sender mobile the text loses its listener and the icon is hidden,
                    // and a GONE view takes no touches, so the icon's old listener cannot fire.
                    if (!TextUtils.isEmpty(chauffeurOrder.getS_mobile())) {
                        holder.senderTel.setText(chauffeurOrder.getS_mobile());
                        holder.senderTelIcon.setVisibility(View.VISIBLE);
                        // The number text and its icon open the same call prompt.
                        holder.senderTel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String s = "是否拨打电话" + String.format("<font color='#3688FF'>%s</font>", chauffeurOrder.getS_mobile());
                                CommonUtils.showCallPhoneDialog(mContext,s,chauffeurOrder.getS_mobile());
                            }
                        });

                        holder.senderTelIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String s = "是否拨打电话" + String.format("<font color='#3688FF'>%s</font>", chauffeurOrder.getS_mobile());
                                CommonUtils.showCallPhoneDialog(mContext,s,chauffeurOrder.getS_mobile());
                            }
                        });
                    } else {
                        holder.senderTel.setText("");
                        holder.senderTel.setOnClickListener(null);
                        holder.senderTelIcon.setVisibility(View.GONE);
                    }
                    // The first address block is built from the order's getR_ fields, address and
                    // number on one line and province through street on the next; a null part
                    // appears as "null".
                    String senderdeail=chauffeurOrder.getR_addr()+ "·" +chauffeurOrder.getR_number()+"\n"+ chauffeurOrder.getR_province()+chauffeurOrder.getR_city()+chauffeurOrder.getR_area()+chauffeurOrder.getR_street();
                    if (!TextUtils.isEmpty(senderdeail)) {
                        holder.senderAddr.setText(senderdeail);
                        // The tap passes the province with latitude and longitude; the address
                        // text built above is not passed.
                        holder.senderAddrLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.showMapDialog(mContext,"",chauffeurOrder.getR_province(),chauffeurOrder.getR_lat(),chauffeurOrder.getR_lng());
                            }
                        });
                    }
                    else{
                        holder.senderAddr.setText("");
                    }
                    holder.logisticsParkAddr.setText(chauffeurOrder.getLogistics_park() + "·" + chauffeurOrder.getBuilding_number());
                    // For example, goods "Sofa" with values that print as 3, box, 50 and 2 give
                    // "Sofa 3件 box 50KG 2方".
                    holder.goodInfo.setText(chauffeurOrder.getGoods_name()+" "+chauffeurOrder.getTotal()+"件 "+chauffeurOrder.getPackages()+" "+chauffeurOrder.getWeight()+"KG "+chauffeurOrder.getVolumn()+"方");

                    // Only the first item feeds the receiver, charge and state fields, even when
                    // the list holds more.
                    final ChauffeurOrderItem chauffeurOrderItem=itemList.get(0);
                    holder.receiverName.setText(chauffeurOrderItem.getR_name());
                    holder.receiverTel.setText(chauffeurOrderItem.getR_mobile());

                    if (!TextUtils.isEmpty(chauffeurOrderItem.getR_mobile())) {
                        holder.receiverTel.setText(chauffeurOrderItem.getR_mobile());
                        holder.receiverTelIcon.setVisibility(View.VISIBLE);
                        holder.receiverTel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String s = "是否拨打电话" + String.format("<font color='#3688FF'>%s</font>", chauffeurOrderItem.getR_mobile());
                                CommonUtils.showCallPhoneDialog(mContext,s,chauffeurOrderItem.getR_mobile());
                            }
                        });

                        holder.receiverTelIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String s = "是否拨打电话" + String.format("<font color='#3688FF'>%s</font>", chauffeurOrderItem.getR_mobile());
                                CommonUtils.showCallPhoneDialog(mContext,s,chauffeurOrderItem.getR_mobile());
                            }
                        });
                    } else {
                        holder.receiverTel.setText("");
                        holder.receiverTel.setOnClickListener(null);
                        holder.receiverTelIcon.setVisibility(View.GONE);
                    }
                    // Built like the first address block but from the item's own fields, and its
                    // tap opens the map with the item's province and coordinates.
                    String receiverdeail=chauffeurOrderItem.getR_addr()+ "·" +chauffeurOrderItem.getR_number()+"\n"+ chauffeurOrderItem.getR_province()+chauffeurOrderItem.getR_city()+chauffeurOrderItem.getR_area()+chauffeurOrderItem.getR_street();
                    if (!TextUtils.isEmpty(receiverdeail)) {
                        holder.receiverAddr.setText(receiverdeail);
                        holder.receiverAddrLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.showMapDialog(mContext,"",chauffeurOrderItem.getR_province(),chauffeurOrderItem.getR_lat(),chauffeurOrderItem.getR_lng());
                            }
                        });
                    }
                    else{
                        holder.receiverAddr.setText("");
                    }

                    // Rounded to whole units by amountFormat, e.g. a freight of 99.6 shows as
                    // "运费:¥100".
                    holder.accTotal.setText("运费:¥" + amountFormat.format(chauffeurOrder.getFreight()));


                    // The string is parsed twice; text that is not a number throws
                    // NumberFormatException, which the outer catch swallows, leaving this and
                    // every later field of the row unset. With floor 5 and "30.0" the line reads
                    // "上5楼:¥30"; empty or zero hides it.
                    if (!TextUtils.isEmpty(chauffeurOrderItem.getUpstairs_freight()) && Double.parseDouble(chauffeurOrderItem.getUpstairs_freight()) != 0) {
                        holder.upstairsFreight.setVisibility(View.VISIBLE);
                        holder.upstairsFreight.setText(String.format("上%s楼:¥%s", chauffeurOrderItem.getFloor(), amountFormat.format(Double.parseDouble(chauffeurOrderItem.getUpstairs_freight()))));
                    } else {
                        holder.upstairsFreight.setVisibility(View.GONE);
                    }

                    // Same rule as the upstairs charge: "12.5" shows "装卸费:¥12" after half-even
                    // rounding, empty or zero hides the line, and non-numeric text ends binding
                    // through the outer catch.
                    if (!TextUtils.isEmpty(chauffeurOrderItem.getZxfreight()) &&Double.parseDouble(chauffeurOrderItem.getZxfreight())!=0) {
                        holder.zxFreight.setVisibility(View.VISIBLE);
                        holder.zxFreight.setText(String.format("装卸费:¥%s", amountFormat.format(Double.parseDouble(chauffeurOrderItem.getZxfreight()))));
                    } else {
                        holder.zxFreight.setVisibility(View.GONE);
                    }


                    // Exact comparison with 0.0, so any nonzero amount, negative included, is
                    // shown; daishouState ends hidden in both branches.
                    if (chauffeurOrderItem.getAccdaishou() == 0.0) {
                        holder.accDaishou.setText("");
                        holder.daishouState.setVisibility(View.GONE);
                    } else {
                        // The amount is joined as a raw double without amountFormat, so 150 shows as
                        // "¥150.0".
                        holder.accDaishou.setText("¥" + chauffeurOrderItem.getAccdaishou());
                        holder.daishouState.setVisibility(View.GONE);
                    }



                    // When hidden, the old text stays in the view but is not shown.
                    if (!TextUtils.isEmpty(chauffeurOrderItem.getReceipt_type())) {
                        holder.receiptType.setText(chauffeurOrderItem.getReceipt_type());
                        holder.receiptType.setVisibility(View.VISIBLE);
                    } else {
                        holder.receiptType.setVisibility(View.GONE);

                    }

                    // Date and period are joined with no separator, and a null part prints as
                    // "null".
                    holder.fetchPeriod.setText(chauffeurOrder.getFetch_date() +chauffeurOrder.getFetch_period());
                    // Four cases decide the remark: riders with a remark, e.g. 2 and "fragile",
                    // give grey "2人跟车" then " | fragile"; riders alone give the grey count; no
                    // riders give the bare remark; anything else, a negative rider count included,
                    // clears it. Each non-empty case goes through Html.fromHtml, so markup or
                    // entities in the remark are interpreted, e.g. "&amp;" shows as "&".
                    if (chauffeurOrder.getOrder_car_man() > 0 && !TextUtils.isEmpty(chauffeurOrder.getRemark())) {
                        String remark = String.format("<font color='#9AA5B5'>%s</font>%s", chauffeurOrder.getOrder_car_man() + "人跟车", " | " + chauffeurOrder.getRemark());
                        holder.remark.setText(Html.fromHtml(remark));
                    } else if ((chauffeurOrder.getOrder_car_man() > 0 && TextUtils.isEmpty(chauffeurOrder.getRemark()))) {
                        String remark = String.format("<font color='#9AA5B5'>%s</font>", chauffeurOrder.getOrder_car_man() + "人跟车");
                        holder.remark.setText(Html.fromHtml(remark));
                    } else if (chauffeurOrder.getOrder_car_man() == 0 && !TextUtils.isEmpty(chauffeurOrder.getRemark())) {
                        String remark = String.format("%s", chauffeurOrder.getRemark());
                        holder.remark.setText(Html.fromHtml(remark));
                    } else {
                        holder.remark.setText("");
                    }
                    // Hiding the layout leaves the old remark text in place but out of view.
                    if(!TextUtils.isEmpty(chauffeurOrder.getShipremark())){
                        holder.shipRemarkLayout.setVisibility(View.VISIBLE);
                        // shipremarkdate in "yyyy-MM-dd HH:mm:ss" is shown again as "MM-dd HH:mm"
                        // ahead of the remark. A date in another form is left out.
                        holder.shipRemark.setText(DateUtils.ToRemarkString(sdf, chauffeurOrder.getShipremarkdate(), chauffeurOrder.getShipremark()));
                    }
                    else{

                        holder.shipRemarkLayout.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(chauffeurOrder.getSignremark())){
                        holder.signRemarkLayout.setVisibility(View.VISIBLE);
                        // signremarkdate follows the same rule as the shipping remark.
                        holder.signRemark.setText(DateUtils.ToRemarkString(sdf, chauffeurOrder.getSignremarkdate(), chauffeurOrder.getSignremark()));
                    }
                    else{
                        holder.signRemarkLayout.setVisibility(View.GONE);
                    }

                    // The button shows at most one action, checked in this order: load if the item
                    // is not shipped, then collect if a positive amount is not marked "1", then
                    // sign if not signed, else the signed icon. For example ship_state 1,
                    // accdaishou 150, state "0" and signState 0 give "在线收款"; once the state is "1"
                    // the same item gives "确认签收". An unshipped item never shows collect, whatever
                    // it owes.
                    if (chauffeurOrderItem.getShip_state() == 0&&mainatate>=1) {
                        holder.control.setVisibility(View.VISIBLE);
                        holder.control.setText("确认装货");
                        // Text color is set in each branch because a recycled button may still
                        // carry the other color.
                        holder.control.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                        holder.signStateIcon.setVisibility(View.GONE);
                        holder.control.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (controlInterface != null) {
                                    // The label "装货" tells the host which action was chosen; the
                                    // second argument carries the order id, and position is the
                                    // adapter position at bind time.
                                    controlInterface.control("装货", chauffeurOrder.getOrd_id(), chauffeurOrderItem.getGroup_id(), position);
                                }
                            }
                        });
                    }
                    else if(chauffeurOrderItem.getAccdaishou()>0 &&!"1".equals(chauffeurOrderItem.getAccdaishoustate())&&mainatate>=1)
                    {
                        // The branch condition reads getAccdaishoustate only when accdaishou is
                        // positive. A null state is not "1", so the amount is still to collect.
                        holder.control.setText("在线收款");
                        holder.control.setVisibility(View.VISIBLE);
                        holder.control.setTextColor(mContext.getResources().getColor(R.color.green2));
                        holder.signStateIcon.setVisibility(View.GONE);
                        holder.control.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (controlInterface != null) {
                                    // Same callback, with the label "收款".
                                    controlInterface.control("收款", chauffeurOrder.getOrd_id(), chauffeurOrderItem.getGroup_id(), position);
                                }
                            }
                        });

                    }
                    else if (chauffeurOrderItem.getSignState() == 0&&mainatate>=1) {
                        holder.control.setText("确认签收");
                        holder.control.setVisibility(View.VISIBLE);
                        holder.control.setTextColor(mContext.getResources().getColor(R.color.green2));
                        holder.signStateIcon.setVisibility(View.GONE);
                        holder.control.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (controlInterface != null) {
                                    // Same callback, with the label "签收".
                                    controlInterface.control("签收", chauffeurOrder.getOrd_id(), chauffeurOrderItem.getGroup_id(), position);
                                }
                            }
                        });
                    }
                    else if(chauffeurOrderItem.getSignState()!=0&&mainatate>=1){
                        // A signed item shows only the icon; the button keeps its old listener but
                        // is gone and cannot be tapped.
                        holder.signStateIcon.setVisibility(View.VISIBLE);
                        holder.control.setVisibility(View.GONE);

                    }
                    else {
                        // Reached only when mainatate is below 1, since the two branches above
                        // cover every signState value.
                        holder.control.setVisibility(View.GONE);
                        holder.signStateIcon.setVisibility(View.GONE);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned after a swallowed exception too, with the row only partly bound.
        return convertView;
    }


    /**
     * Holds the views found once per inflated row, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {

        TextView title;
        ImageView portrait;
        TextView name;
        TextView phone;
        TextView appoTime;
        ImageView callIcon;
        ImageView msgIcon;
        TextView orderId;
        TextView orderDate;
        TextView senderName;
        TextView senderTel;
        TextView senderAddr;
        TextView goodInfo;

        TextView receiverName;
        TextView receiverTel;
        TextView receiverAddr;
        TextView accTotal;
        TextView upstairsFreight;
        TextView zxFreight;
        TextView accDaishou;
        TextView daishouState;
        TextView receiptType;
        TextView remark;
        TextView fetchPeriod;
        TextView shipRemark;
        TextView signRemark;
        TextView logisticsParkAddr;
        /**
         * Shown only for a signed item while mainatate is 1 or more.
         */
        ImageView signStateIcon;
        ImageView senderTelIcon;
        ImageView receiverTelIcon;
        ImageView senderAddrIcon;
        ImageView receiverAddrIcon;
        LinearLayout senderAddrLayout;
        LinearLayout receiverAddrLayout;
        LinearLayout shipRemarkLayout;
        LinearLayout signRemarkLayout;
        /**
         * The single action button, whose text, color, visibility and listener getView sets from
         * the item's state.
         */
        TextView control;
        TextView line;

    }




    /**
     * Implemented by the host to carry out the button actions; getView calls it only when one has
     * been set.
     */
    public interface ControlInterface{
        /**
         * In the calls shown, state is "装货", "收款" or "签收"; cou_code receives the order id,
         * group_id the item's group id and position the row index at bind time.
         */
        void control(String state, String cou_code, String group_id, int position);
    }

}
