/*
 * Lists the cleaners chosen for a new task, with an avatar, the name and an optional phone number,
 * and an inline list of the devices assigned to each cleaner. Binding keeps a selection map, keyed
 * by account id, in step with those assignments. A cleaner with at least one device is added to
 * the map, one without devices is removed, and each real change reports the new count through
 * SelectWorkerChange. In edit mode each device has an icon that removes it from the cleaner's
 * device list, calls onDeviceChange and redraws the list. That redraw can in turn drop the cleaner
 * from the selection.
 */
package com.brareto.scrubbercustom.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareto.data.entity.Cleaner;
import com.brareto.data.entity.TaskDevice;
import com.brareto.scrubbercustom.R;
import com.velrivik.lib.common.base.BaseAdapter;
import com.velrivik.lib.common.base.BaseViewHolder;
import com.velrivik.lib.imageloadlib.ImageLoadManager;

import java.util.HashMap;
import java.util.Map;

public class NewTaskCleanupCrewAdapter extends BaseAdapter<Cleaner> {
    /**
     * Keys are the account id turned into a String. getSelect returns this live map and setSelect
     * swaps in the caller's map, so changes on either side show up in later binding.
     */
    private Map<String, Cleaner> mSelect = new HashMap<>();
    private SelectWorkerChange mWorkerChange;
    private boolean isEdit = true;
    /**
     * Holds the title's gravity as read from the first bound row. It is restored on rows without
     * devices, because a recycled row may still carry the LEFT gravity set for a row with devices.
     */
    private Integer mTitleGravity;

    /**
     * Only changes the add icon and its alpha at the next bind; it does not redraw by itself.
     */
    public void setAddBtnEnable(boolean addBtnEnable) {
        this.addBtnEnable = addBtnEnable;
    }

    private boolean addBtnEnable = true;

    public NewTaskCleanupCrewAdapter(Context context) {
        super(context);
    }

    public Map<String, Cleaner> getSelect() {
        return mSelect;
    }

    public void setSelect(Map<String, Cleaner> select) {
        mSelect = select;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.custom_rec_item_new_trsk_worker;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        Cleaner cleaner = getItem(position);
        // With no phone the title is only the name. Otherwise it is, for example, name "A" with
        // phone "123" shown as "A  (123)".
        if(TextUtils.isEmpty(cleaner.getPhone())) {
            holder.setItemText(R.id.text_title, cleaner.getUserName());
        }else{
            holder.setItemText(R.id.text_title, cleaner.getUserName()+"  ("+cleaner.getPhone()+")");
        }
        holder.getView(R.id.image_select).setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (addBtnEnable) {
            ((ImageView) holder.getView(R.id.image_select)).setImageResource(R.drawable.task_add_normal);
        } else {
            ((ImageView) holder.getView(R.id.image_select)).setImageResource(R.drawable.task_add_dis);
        }
        // When disabled, the icon uses the disabled drawable and is drawn at 30% opacity.
        holder.getView(R.id.image_select).setAlpha(addBtnEnable ? 1.0f : 0.3f);
        holder.getView(R.id.line).setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        ImageView imageView = ((ImageView) holder.getView(R.id.image_icon));
        ImageLoadManager.getInstance().loadCircleImage(mContext, cleaner.getHeadImg(), imageView,
                R.drawable.personal_head_photo, R.drawable.personal_head_photo);
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_devices);
        // Cleared first because a recycled row may still hold the device views of another cleaner.
        linearLayout.removeAllViews();
        if (mTitleGravity == null) {
            mTitleGravity = ((TextView) holder.getView(R.id.text_title)).getGravity();
        }
        // Selection is synced as a side effect of binding, so only rows that actually get bound
        // update the map and the count.
        if (cleaner.getTaskDevices() != null && cleaner.getTaskDevices().size() > 0) {
            // 有设备的人员自动计入已选
            if (!mSelect.containsKey(getItem(position).getAccountId() + "")) {
                mSelect.put(getItem(position).getAccountId() + "", getItem(position));
                selectCountChange();
            }
            ((TextView) holder.getView(R.id.text_title)).setGravity(Gravity.LEFT);
            for (int i = 0; i < cleaner.getTaskDevices().size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.custom_rec_item_new_trsk_device2, null);
                setViewItem(view, cleaner.getTaskDevices().get(i), position, i);
                linearLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        } else {
            ((TextView) holder.getView(R.id.text_title)).setGravity(mTitleGravity);
            // remove returns null when the key was absent, so the callback fires only when a
            // cleaner really leaves the selection.
            if (mSelect.remove(getItem(position).getAccountId() + "") != null) {
                selectCountChange();
            }
        }
    }

    private void selectCountChange() {
        if (mWorkerChange != null) {
            mWorkerChange.onCountChange(mSelect.size());
        }
    }

    /**
     * group is the cleaner's adapter position and pos is the device's index in its list. They are
     * stored as a tag such as "2_0" so the click handler can find the device later.
     */
    public void setViewItem(final View view, final TaskDevice taskDevice, int group, int pos) {
        TextView textView1 = view.findViewById(R.id.text_title);
        TextView textView2 = view.findViewById(R.id.text_type);
        ImageView imageView = view.findViewById(R.id.image_select);
        textView1.setText(taskDevice.getDeviceName());
        textView2.setText(taskDevice.getDeviceModel());

        if (isEdit) {
            imageView.setTag(group + "_" + pos);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal happens only when a listener is registered; otherwise the tap is
                    // ignored.
                    if (mWorkerChange != null) {
                        // The tag "2_0" splits into cleaner 2 and device 0. Because parseInt
                        // yields an int, the remove call removes the device by index, not by
                        // value.
                        String[] str = v.getTag().toString().split("_");
                        //remove TaskDevice
                        getItem(Integer.parseInt(str[0])).getTaskDevices().remove(Integer.parseInt(str[1]));
                        //update
                        mWorkerChange.onDeviceChange();
                        // The full redraw rebuilds every device row with fresh tags, so indices
                        // stay in line after a removal. It also drops the cleaner from the
                        // selection if the last device was removed.
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            // In view mode the remove icon is hidden and no click handler is attached.
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置人员变动监听
     */
    public void setWorkerChangeListener(SelectWorkerChange listener) {
        mWorkerChange = listener;
    }

    public interface SelectWorkerChange {
        void onCountChange(int num);

        void onDeviceChange();
    }
}
