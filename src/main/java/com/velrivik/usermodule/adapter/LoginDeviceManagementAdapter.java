/*
 * Holds the authorized login devices for a RecyclerView and binds each to a row with its display
 * name, falling back to the phone name, and its update time. refresh replaces the whole list,
 * removeItem and modifyItem match entries by id, and each of these and setDelete rebinds every
 * row. The delete flag swaps the arrow for a delete button on every row except the one whose phone
 * id equals this device's UUID. Row and button taps reach the single listener with the holder's
 * position.
 */
package com.velrivik.usermodule.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrivik.lib.cloud.entity.AuthorizeDevice;
import com.velrivik.lib.cloud.utils.AppTool;
import com.velrivik.usermodule.R;

import java.util.ArrayList;
import java.util.List;

public class LoginDeviceManagementAdapter extends RecyclerView.Adapter<LoginDeviceManagementAdapter.MyViewHolder> {

    /**
     * When true, onBindViewHolder shows the delete button on rows that do not belong to the
     * current device.
     */
    private boolean delete = false;
    private OnItemClickListener mOnItemClickListener;

    /**
     * refresh copies entries into this list rather than keeping the caller's list, and getList
     * returns this same instance.
     */
    private List<AuthorizeDevice> mList = new ArrayList<>();

    public interface OnItemClickListener {

        void onItemDelete(View view, int position);

        void onItemClick(View view, int position);
    }

    /**
     * A null or empty list leaves the adapter empty.
     */
    public void refresh(List<AuthorizeDevice> list) {
        mList.clear();
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Walks from the end and stops at the first id match, so with duplicate ids only the last is
     * removed; with no match nothing is removed but rows are still rebound.
     */
    public void removeItem(AuthorizeDevice device) {
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (mList.get(i).getId().equals(device.getId())) {
                mList.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies only the display name onto the stored entry with the same id, searching from the end
     * like removeItem.
     */
    public void modifyItem(AuthorizeDevice device) {
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (mList.get(i).getId().equals(device.getId())) {
                mList.get(i).setPhoneDisplayName(device.getPhoneDisplayName());
                break;
            }
        }
        notifyDataSetChanged();
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with a null parent drops the layout's root params, so full width and wrapped
        // height are set here.
        View view = inflater.inflate(R.layout.user_item_login_device_management, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        AuthorizeDevice item = mList.get(position);

        if (!TextUtils.isEmpty(item.getPhoneDisplayName())) {
            holder.mTextDeviceName.setText(item.getPhoneDisplayName());
        } else {
            holder.mTextDeviceName.setText(item.getPhoneName());
        }
        holder.mTextUpdateTime.setText(item.getUpdateTime());

        // With delete on, a row whose phone id differs from this device's UUID shows the button,
        // hides the arrow and disables the row; the current device's row keeps the arrow and stays
        // tappable.
        if (delete && !AppTool.buildDeviceUUID(holder.itemView.getContext()).equals(item.getPhoneId())) {
            holder.mBtnDelete.setVisibility(View.VISIBLE);
            holder.mIconArrowRight.setVisibility(View.GONE);
            holder.itemView.setEnabled(false);
        } else {
            holder.mBtnDelete.setVisibility(View.GONE);
            holder.mIconArrowRight.setVisibility(View.VISIBLE);
            holder.itemView.setEnabled(true);
        }

        // The divider is hidden only on the last row; with three items that is position 2.
        if (position == getItemCount() - 1) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<AuthorizeDevice> getList() {
        return mList;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextDeviceName, mTextUpdateTime;
        private Button mBtnDelete;
        private ImageView mIconArrowRight;
        private View mLine;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTextDeviceName = itemView.findViewById(R.id.text_device_name);
            mTextUpdateTime = itemView.findViewById(R.id.text_update_time);
            mBtnDelete = itemView.findViewById(R.id.btn_delete);
            mIconArrowRight = itemView.findViewById(R.id.icon_arrow_right);
            mLine = itemView.findViewById(R.id.line);

            // Each click reads the adapter's listener field at that moment, so a listener set
            // after the holder was built still receives it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, getPosition());
                    }
                }
            });
            mBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemDelete(view, getPosition());
                    }
                }
            });
        }

    }
}
