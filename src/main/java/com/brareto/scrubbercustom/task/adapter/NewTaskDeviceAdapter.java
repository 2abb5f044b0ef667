/*
 * Shows the devices that can be assigned to a new task, with name, model and distance, and keeps a
 * multi-selection keyed by device id. A row's check icon reflects whether its id is in mSelect. In
 * edit mode a row click adds or removes the device, redraws only that row, and then passes the
 * click on to BaseAdapter's own handling.
 */
package com.brareto.scrubbercustom.task.adapter;

import android.content.Context;
import android.view.View;

import com.brareto.data.entity.TaskDevice;
import com.brareto.scrubbercustom.R;
import com.velrivik.lib.common.base.BaseAdapter;
import com.velrivik.lib.common.base.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

public class NewTaskDeviceAdapter extends BaseAdapter<TaskDevice> {
    /**
     * getSelect returns this live map, so a caller reads and can change the current selection
     * directly.
     */
    private Map<String, TaskDevice> mSelect = new HashMap<>();
    private boolean isEdit = true;

    public NewTaskDeviceAdapter(Context context) {
        super(context);
    }

    public Map<String, TaskDevice> getSelect() {
        return mSelect;
    }

    public void setSelect(Map<String, TaskDevice> select) {
        // A null map is ignored and the current selection is kept.
        if (select != null) {
            mSelect = select;
        }
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.custom_rec_item_new_trsk_device;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        TaskDevice device = getItem(position);
        holder.setItemText(R.id.text_title, device.getDeviceName());
        holder.setItemText(R.id.text_type, device.getDeviceModel());
        holder.setItemText(R.id.text_distance, device.getDistanceStr());
        // INVISIBLE rather than GONE keeps the row layout the same size in view mode.
        holder.getView(R.id.text_distance).setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
        holder.getView(R.id.image_select).setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
        if (mSelect.containsKey(device.getDeviceId())) {
            holder.setItemImage(R.id.image_select, R.drawable.task_select_select);
        } else {
            holder.setItemImage(R.id.image_select, R.drawable.task_select_normal);
        }
    }

    @Override
    protected void onItemClickListener(View view) {
        // The cast expects the item view's tag to hold the row position as an Integer.
        int pos = (int) view.getTag();
        // In edit mode a click toggles membership.
        if (isEdit && mSelect.containsKey(getItem(pos).getDeviceId())) {
            mSelect.remove(getItem(pos).getDeviceId());
        } else if (isEdit) {
            mSelect.put(getItem(pos).getDeviceId(), getItem(pos));
        }
        notifyItemChanged(pos);
        super.onItemClickListener(view);
    }
}
