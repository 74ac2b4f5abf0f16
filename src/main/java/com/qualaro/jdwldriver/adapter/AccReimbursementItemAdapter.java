/*
 * Binds the editable expense lines of a reimbursement. Each row shows a numbered heading, a date,
 * a fee type, an amount and a remark from an AccReimbursementInfo in a list the caller supplies.
 * TextWatchers kept in each row's ViewHolder write text typed into the three fields straight back
 * into that list, and an amount edit also reports "报销金额" through the optional ControlInterface.
 * The delete text reports "删除" with its position through the same interface, so the owner performs
 * the removal. The date text opens a WheelDialog whose choice is stored in the record, followed by
 * notifyDataSetChanged to redraw.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.AccReimbursementInfo;
import com.qualaro.jdwldriver.model.FeetypeInfo;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;
import com.qualaro.jdwldriver.widget.WheelDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class AccReimbursementItemAdapter extends BaseAdapter {
    /**
     * Rows edit these records in place, so the caller sees each typed change without a separate
     * save step. The list must not be null.
     */
    private List<AccReimbursementInfo> mdata;
    Context mContext;
    /**
     * Starts as an empty list and is only read and replaced through its getter and setter.
     */
    private List<FeetypeInfo> feetypeInfoList=new ArrayList<>();
    public AccReimbursementItemAdapter(Context mContext, List<AccReimbursementInfo> mdata) {
        this.mContext = mContext;
        this.mdata = mdata;
    }

    public ControlInterface getControlInterface() {
        return controlInterface;
    }

    public void setControlInterface(ControlInterface controlInterface) {
        this.controlInterface = controlInterface;
    }

    /**
     * An optional owner callback. Each use checks it for null, so events are dropped while it is
     * unset. The type string tells what happened: "报销金额" after an amount edit, "删除" for a delete
     * click.
     */
    ControlInterface controlInterface;
    public interface ControlInterface {
        public void control(String type, int pos);
    }
    @Override
    public int getCount() {
        return mdata.size();
    }

    public List<FeetypeInfo> getFeetypeInfoList() {
        return feetypeInfoList;
    }

    public void setFeetypeInfoList(List<FeetypeInfo> feetypeInfoList) {
        this.feetypeInfoList = feetypeInfoList;
    }

    @Override
    public Object getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AccReimbursementInfo info;
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reimbursement_detail, null);
            holder.numText = (TextView) convertView.findViewById(R.id.tvNum);
            holder.deleteText = (TextView) convertView.findViewById(R.id.tvDelete);
            holder.dateText = (TextView) convertView.findViewById(R.id.tvDate);
            holder.accTypeEdit = (EditText) convertView.findViewById(R.id.etAccType);
            holder.accEdit = (EditText) convertView.findViewById(R.id.etAcc);
            holder.remarkEdit = (EditText) convertView.findViewById(R.id.etRemark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        info = this.mdata.get(position);
        if (info != null) {
            // Headings count from 1, so position 0 shows 费用明细(1).
            holder.numText.setText("费用明细(" + (position + 1) + ")");
            // Delete is hidden only when this is the sole row, so the last remaining line cannot
            // be removed. With two rows, both show it.
            if (position == 0 && mdata.size() <= 1) {
                holder.deleteText.setVisibility(View.GONE);
            } else {
                holder.deleteText.setVisibility(View.VISIBLE);
            }
        }
        // Each field's tag records the position it is now bound to. The tags are set before the
        // setText calls below, so the watcher left on a recycled view by another position sees a
        // different tag and ignores that text.
        holder.accEdit.setTag(position);
        holder.remarkEdit.setTag(position);
        holder.accTypeEdit.setTag(position);

        // An empty field shows empty, never the text "null".
        holder.accTypeEdit.setText(info.getFeetype() == null ? "" : info.getFeetype());
        holder.dateText.setText(info.getOp_date() == null ? "" : info.getOp_date());
        holder.accEdit.setText(info.getAccf() == null ? "" : info.getAccf());
        holder.remarkEdit.setText(info.getRemark() == null ? "" : info.getRemark());
        //删除操作
        holder.deleteText.setOnClickListener(new DeleteClickListener(this, position));
        // Each bind replaces the watcher of the previous one, kept in the holder. The tag check
        // skips one of another position, and each writes into the record now at its position.
        holder.accEdit.removeTextChangedListener(holder.accWatcher);
        // Created anew on each bind so it captures this bind's holder and position. setText above
        // runs before this swap, so the previous watcher still fires for it. When a row is rebound
        // at the same position, that watcher writes the same value back and calls control again.
        holder.accEdit.addTextChangedListener(holder.accWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cast unboxes the Integer tag set during binding.
                if ((int) holder.accEdit.getTag() == position) {
                    mdata.get(position).setAccf(s.toString());
                    if (controlInterface != null) {
                        controlInterface.control("报销金额", position);
                    }
                }
            }
        });
        holder.accTypeEdit.removeTextChangedListener(holder.accTypeWatcher);
        holder.accTypeEdit.addTextChangedListener(holder.accTypeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if ((int) holder.accTypeEdit.getTag() == position) {
                    mdata.get(position).setFeetype(s.toString());
                }
            }
        });
        holder.remarkEdit.removeTextChangedListener(holder.remarkWatcher);
        holder.remarkEdit.addTextChangedListener(holder.remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if ((int) holder.remarkEdit.getTag() == position) {
                    mdata.get(position).setRemark(s.toString());
                }
            }
        });
        // The date listener captures the record itself rather than its position, so the chosen
        // date goes to that object.
        holder.dateText.setOnClickListener(new DateClickListener(this, info));
        return convertView;
    }

    /**
     * One holder per inflated row, stored in its tag. Besides the views, it keeps the three
     * current watchers so the next bind can remove them before adding new ones.
     */
    class ViewHolder {
        TextView numText;
        TextView deleteText;
        //申请时间
        TextView dateText;
        //费用类型
        EditText accTypeEdit;
        //申请金额
        EditText accEdit;
        //备注
        EditText remarkEdit;
        TextWatcher accWatcher, accTypeWatcher, remarkWatcher;
    }

    /**
     * Created on every bind with that bind's position, so a recycled row reports its current
     * position. A click that passes the double-click filter only reports "删除" to the owner; the
     * listener removes nothing itself.
     */
    static class DeleteClickListener implements View.OnClickListener {
        /**
         * Built once when the class loads and shared by every instance. onClick uses it to make
         * each click's join point.
         */
        private static JoinPoint.StaticPart callPoint = null;

        static {
            initPointcuts();
        }

        private static void initPointcuts() {
            Factory factory = new Factory(
                    "AccReimbursementItemAdapter.java", DeleteClickListener.class);
            // The signature names this class's onClick with one View parameter v and a void
            // result.
            callPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(
                    "1", "onClick",
                    "com.qualaro.jdwldriver.adapter.AccReimbursementItemAdapter$DeleteClickListener",
                    "android.view.View", "v", "", "void"), 96);
        }

        private static final void onClickBody(DeleteClickListener listener, View v,
                JoinPoint joinPoint) {
            if (listener.adapter.controlInterface!= null) {
                listener.adapter.controlInterface.control("删除", listener.position);
            }
        }

        // Skips the click when it follows the previous one too quickly
        private static final void onClickAdvice(DeleteClickListener listener,
                                                    View v, JoinPoint joinPoint,
                                                    BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
            Log.e("点击", "OnClick");
            if(!NoDoubleClickUtils.isDoubleClick()){
                onClickBody(listener, v, proceedingJoinPoint);
            }
        }


        final AccReimbursementItemAdapter adapter;
        final int position;

        DeleteClickListener(AccReimbursementItemAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Every click creates a join point, but onClickBody runs only if the double-click filter lets
            // the click through.
            JoinPoint joinPoint = Factory.makeJP(callPoint, this,
                    this,v);
            onClickAdvice(this, v, joinPoint,
                    BaseActivity.AspectTest.aspectOf(),(ProceedingJoinPoint)joinPoint);
        }

    }

    /**
     * Opens a date wheel for one record. Its clicks go through the same double-click filter as
     * delete.
     */
    static class DateClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart callPoint = null;

        static {
            initPointcuts();
        }

        private static void initPointcuts() {
            Factory factory = new Factory(
                    "AccReimbursementItemAdapter.java", DateClickListener.class);
            callPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(
                    "1", "onClick",
                    "com.qualaro.jdwldriver.adapter.AccReimbursementItemAdapter$DateClickListener",
                    "android.view.View", "v", "", "void"), 169);
        }

        private static final void onClickBody(DateClickListener listener, View v,
                JoinPoint joinPoint) {
            // Each accepted click opens a new dialog, and its result comes back through
            // DateListener.
            WheelDialog dialog = new WheelDialog(listener.adapter.mContext, null, "选择日期");
            dialog.setBirthdayListener(new DateListener(listener));
            dialog.show();
        }

        // Skips the click when it follows the previous one too quickly
        private static final void onClickAdvice(DateClickListener listener,
                                                    View v, JoinPoint joinPoint,
                                                    BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
            Log.e("点击", "OnClick");
            if(!NoDoubleClickUtils.isDoubleClick()){
                onClickBody(listener, v, proceedingJoinPoint);
            }
        }


        final AccReimbursementItemAdapter adapter;
        final AccReimbursementInfo info;

        DateClickListener(AccReimbursementItemAdapter adapter, AccReimbursementInfo info) {
            this.adapter = adapter;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(callPoint, this,
                    this,v);
            onClickAdvice(this, v, joinPoint,
                    BaseActivity.AspectTest.aspectOf(),(ProceedingJoinPoint)joinPoint);
        }

        /**
         * Uses only the year, month and day strings, joined with dashes in that order exactly as
         * the dialog formats each part. The int values are ignored.
         */
        static class DateListener implements WheelDialog.OnWheelDialogListener {

            DateListener(DateClickListener parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(String year, String month, String day, int Uyear, int Umonth, int Uday) {
                parent.info.setOp_date(year + "-" + month + "-" + day);
                // The record already holds the new date. Redrawing makes getView show it in the
                // date text.
                parent.adapter.notifyDataSetChanged();
            }
            final DateClickListener parent;
        }
    }
}
