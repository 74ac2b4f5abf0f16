package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.AccReimbursementInfo;
import com.qualaro.jdwldriver.model.FeetypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for editable expense-detail rows. Edits are written straight into the
 * AccReimbursementInfo objects held in mdata. Delete clicks and amount changes are reported
 * through ControlInterface.
 */
public class AccReimbursementItemAdapter extends BaseAdapter {
    private List<AccReimbursementInfo> mdata;
    Context mContext;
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

    ControlInterface controlInterface;
    /**
     * Receives an action label ("删除" for delete, "报销金额" after an amount edit) together with the
     * row position it applies to.
     */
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
            // Rows are numbered from 1, so position 0 shows "费用明细(1)".
            holder.numText.setText("费用明细(" + (position + 1) + ")");
            // The delete link is hidden only when the list holds a single row, so the last
            // remaining row cannot be deleted from here.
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
        holder.deleteText.setOnClickListener(new AccReimbursementItemAdapter$1(this, position));
       final ViewHolder holderRef=holder;
        // Each bind replaces the watcher of the previous one, kept in the holder. The tag check
        // skips one of another position, and each writes into the record now at its position.
        holder.accEdit.removeTextChangedListener(holder.accWatcher);
        holder.accEdit.addTextChangedListener(holder.accWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the amount exactly as typed, then tells the owner that the amount of this
                // row changed.
                if ((int) holderRef.accEdit.getTag() == position) {
                    mdata.get(position).setAccf(s.toString());
                    if (controlInterface != null) {
                        controlInterface.control("报销金额", position);
                    }
                }
            }
        });
       final ViewHolder holder2=holder;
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
                if ((int) holder2.accTypeEdit.getTag() == position) {
                    mdata.get(position).setFeetype(s.toString());
                }
            }
        });
        final ViewHolder holder3=holder;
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
                if ((int) holder3.remarkEdit.getTag() == position) {
                    mdata.get(position).setRemark(s.toString());
                }
            }
        });
        // The date listener keeps this row's info, so a picked date lands on that record even if
        // the view is recycled meanwhile.
        holder.dateText.setOnClickListener(new AccReimbursementItemAdapter$5(this, info));
        return convertView;
    }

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
}
