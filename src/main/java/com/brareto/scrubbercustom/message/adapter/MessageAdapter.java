/*
 * Backs a ListView for all four message kinds, using a type fixed at construction to choose one
 * row layout and its matching holder class. Rows are recycled through the view tag, which holds
 * that holder. Items sit in the adapter's own list, which MessageListActivity fills from
 * onDeviceList through refreshData for page 1 and addData for later pages. getView also pads each
 * row so the first one has extra space at the top.
 */
package com.brareto.scrubbercustom.message.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brareto.data.entity.TaskCustomerMsg;
import com.brareto.scrubbercustom.R;
import com.velrivik.lib.cloud.entity.RentMsg;
import com.velrivik.lib.cloud.entity.TBDeviceMsg;
import com.velrivik.lib.common.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter<T> extends BaseAdapter {
    /**
     * Initialised here and never reassigned, so it is never null; refreshData and addData copy
     * elements in and do not keep the caller's list.
     */
    private List<T> data = new ArrayList<>();

    /**
     * These evaluate to 1048577 through 1048580, and MessageListActivity also uses them as its
     * intent extra values.
     */
    public static final int MESSAGE_TYPE_DEVICE = (1 << 20) + 1;
    public static final int MESSAGE_TYPE_RENT = (1 << 20) + 2;
    public static final int MESSAGE_TYPE_TASK = (1 << 20) + 3;
    public static final int MESSAGE_TYPE_SYSTEM = (1 << 20) + 4;

    /**
     * Fixed for the adapter's lifetime, so only one layout is ever inflated and every recycled
     * convertView carries the holder class that the casts below expect.
     */
    private int type = MESSAGE_TYPE_DEVICE;

    public MessageAdapter(Context context, int type) {
        mContext = context;
        this.type = type;
    }

    /**
     * Replaces the contents. An empty list clears the previous items; a null list (a failed
     * request) returns early, so the previous items stay on screen.
     */
    public void refreshData(List<T> data) {
        if (data == null) {
            return;
        }
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * A null or empty page is ignored without a notify, so for example an empty later page leaves
     * the count and the footer logic unchanged.
     */
    public void addData(List<T> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // The position must lie between 0 and getCount() - 1.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private Context mContext;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each case returns a row whose tag is the holder for this adapter's type.
        switch (type) {
            case MESSAGE_TYPE_DEVICE:
                convertView = getDeviceMessageViewHolder(position, convertView);
                break;
            case MESSAGE_TYPE_RENT:
                convertView = getRentMessageViewHolder(position, convertView);
                break;
            case MESSAGE_TYPE_TASK:
                convertView = getTaskMessageViewHolder(position, convertView);
                break;
            case MESSAGE_TYPE_SYSTEM:
                convertView = getSystemMessageViewHolder(position, convertView);
                break;
        }

        LogHelper.i("getView", "item---->" + (position + 1));
        // This runs on every bind because a recycled row can move between first and later
        // positions. Every row gets side padding of dp10 and bottom padding of dp15, and the top
        // padding is dp10 for position 0 and 0 for the rest.
        if (convertView.findViewById(R.id.layout_item) != null) {
            // getDimension returns pixels as a float, and the cast truncates the fraction.
            int i = (int) mContext.getResources().getDimension(R.dimen.dp10);
            int j = (int) mContext.getResources().getDimension(R.dimen.dp15);
            if (position == 0) {
                convertView.findViewById(R.id.layout_item).setPadding(i, i, i, j);
            } else {
                convertView.findViewById(R.id.layout_item).setPadding(i, 0, i, j);
            }
        }
        return convertView;
    }

    @NonNull
    private View getDeviceMessageViewHolder(int position, View convertView) {
        DeivceMessageViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_item_device_message, null);
            viewHolder = new DeivceMessageViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DeivceMessageViewHolder) convertView.getTag();
        }

        // An item of the wrong class is not bound, so a recycled row would keep showing its
        // previous contents.
        if (data.get(position) instanceof TBDeviceMsg) {
            viewHolder.setData((TBDeviceMsg) data.get(position));
        }
        return convertView;
    }

    @NonNull
    private View getRentMessageViewHolder(int position, View convertView) {
        RentMessageViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_item_rent_message, null);
            viewHolder = new RentMessageViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RentMessageViewHolder) convertView.getTag();
        }

        if (data.get(position) instanceof RentMsg) {
            viewHolder.setData((RentMsg) data.get(position));
        }
        return convertView;
    }

    @NonNull
    private View getTaskMessageViewHolder(int position, View convertView) {
        TaskMessageViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_item_task_message, null);
            viewHolder = new TaskMessageViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TaskMessageViewHolder) convertView.getTag();
        }
        if (data.get(position) instanceof TaskCustomerMsg) {
            viewHolder.setData((TaskCustomerMsg) data.get(position));
        }
        return convertView;
    }

    @NonNull
    private View getSystemMessageViewHolder(int position, View convertView) {
        SystemMessageViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_item_system_message, null);
            viewHolder = new SystemMessageViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SystemMessageViewHolder) convertView.getTag();
        }
        // The system holder is given no item, so every system row binds the same way.
        viewHolder.setData();
        return convertView;
    }
}
