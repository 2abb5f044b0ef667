/*
 * Feeds a two-level expandable list for one task: each group row is a cleaner account from the
 * task's account list, and each child row is one of that cleaner's devices. The task-level status
 * is taken from the TaskDetail in the constructor or in refreshData. It combines with each
 * cleaner's own status and the isStart/isEnd flags to decide whether a group row shows an action
 * button, a status label or neither. Button clicks are forwarded with the cleaner's id to the
 * registered CleanerTaskOperateListener. Child rows open an exception popup for the device and,
 * unless the task status is 2, a map guide to the device.
 */
package com.brareto.scrubbercustom.task.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareto.data.entity.TaskCleaner;
import com.brareto.data.entity.TaskDetail;
import com.brareto.data.entity.TaskDevice;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.utils.BraretoDeviceUtil;
import com.brareto.scrubbercustom.utils.BraretoUtil;
import com.brareto.scrubbercustom.views.DeviceMessageListPop;
import com.velrivik.lib.common.arouter.RouterRuler;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.utils.TextViewUtils;
import com.velrivik.lib.imageloadlib.ImageLoadManager;

import java.util.List;

public class CleanerWithDevicesAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Cleaner accounts shown as groups. It stays null when the adapter is built with a null
     * detail, and the count methods treat null as an empty list.
     */
    private List<TaskCleaner> data;
    private CleanerTaskOperateListener taskOperateListener;
    private int parentStatus;//0 待接单 1接单 2开始执行任务
    /**
     * Gates the start button while the task status is 1. It defaults to false, and the setter does
     * not redraw, so it must be set before binding or be followed by a refresh.
     */
    private boolean isStart;
    /**
     * Gates the finish button while the task status is 2, with the same default-false and
     * no-redraw rules as isStart.
     */
    private boolean isEnd;

    /**
     * A null detail leaves data null and parentStatus 0, so the list shows no groups until
     * refreshData gets a non-null detail.
     */
    public CleanerWithDevicesAdapter(Context context, TaskDetail detail) {
        mContext = context;
        if (detail != null) {
            data = detail.getAccountList();
            parentStatus = detail.getStatus();
        }
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    /**
     * A null detail is ignored and the previous list and status stay shown. Otherwise both are
     * replaced and the whole list is redrawn.
     */
    public void refreshData(TaskDetail detail) {
        if (detail != null) {
            data = detail.getAccountList();
            parentStatus = detail.getStatus();
            notifyDataSetChanged();
        }
    }

    public void setTaskOperateListener(CleanerTaskOperateListener taskOperateListener) {
        this.taskOperateListener = taskOperateListener;
    }

    /**
     * 组数量
     */
    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * 某一组下面的子组数量
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // The bounds check returns 0 for a missing list or a position past the end. An in-range
        // cleaner must have a non-null device list, because its size is read directly.
        if (data != null && groupPosition < data.size()) {
            Log.i("TAG", "getChildrenCount: "+data.get(groupPosition).getDeviceList().size());
            return data.get(groupPosition).getDeviceList().size();
        } else {
            return 0;
        }
    }

    /**
     * 某一组对象
     */
    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    /**
     * 某一组下面的某一子组对象
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getDeviceList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0 and hasStableIds reports false, so the list cannot follow
        // rows by id across data changes.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 必须写这个方法，该方法返回一个组对应的视图,即父组件的视图
     *
     * @param groupPosition 第几个组对应的视图
     * @param isExpanded    该组是展开的还是关闭的
     * @param convertView   对应的组视图
     * @param parent        将要返回父视图
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CleanerHolder holder;
        // Each row view is inflated once and its holder is cached in the tag. Recycled views reuse
        // that holder and are fully rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_item_taskdetail_cleaner, null);
            holder = new CleanerHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CleanerHolder) convertView.getTag();
        }
        holder.setData(groupPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; interaction happens only through the click listeners set
        // on views inside them.
        return false;
    }

    /**
     * 第一级中的某一组所包含的某一子组所对应的视图,即第二级的视图
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DeviceHolder holoder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_item_taskdetail_device, null);
            holoder = new DeviceHolder(convertView);
            convertView.setTag(holoder);
        } else {
            holoder = (DeviceHolder) convertView.getTag();
        }
        holoder.setData(groupPosition, childPosition);
        return convertView;
    }

    /**
     * Caches the views of one group row so a recycled row is rebound without repeated lookups.
     */
    class CleanerHolder {
        ImageView img_head;
        TextView cleaner_name;
        TextView btn_operate;
        TextView text_device_status;
        View line;

        public CleanerHolder(View itemView) {
            img_head = itemView.findViewById(R.id.img_head);
            cleaner_name = itemView.findViewById(R.id.cleaner_name);
            btn_operate = itemView.findViewById(R.id.btn_operate);
            text_device_status = itemView.findViewById(R.id.text_device_status);
            line = itemView.findViewById(R.id.line);
        }

        /**
         * The position is the group index into data. The button and the label are hidden first, so
         * a recycled row never keeps the previous cleaner's state, and at most one branch below
         * makes one of them visible again.
         */
        public void setData(final int position) {
            ImageLoadManager.getInstance().loadCircleImage(mContext, data.get(position).getHeadImg(), img_head,
                    R.drawable.personal_head_photo, R.drawable.personal_head_photo);
            // The divider is hidden only above the first cleaner.
            line.setVisibility(position==0?View.GONE:View.VISIBLE);
            cleaner_name.setText(data.get(position).getUserName());
            btn_operate.setVisibility(View.GONE);
            text_device_status.setVisibility(View.GONE);
            try {
                // The status arrives as a string. A non-numeric value is caught below and only
                // logged, and the row then shows neither view.
                int status = Integer.parseInt(data.get(position).getStatus());
                // Task status 2: a cleaner with status 2 gets a finish button when isEnd is set,
                // and status 3 gets the completed label. Task status 0: cleaner status 0 gets a
                // receive button, and status 1 gets the received label. Task status 1: cleaner
                // status 1 gets a start button when isStart is set, and status 2 gets the
                // in-progress label. For example, task 1 with cleaner "2" shows the in-progress
                // label with task_icon2. Any other combination leaves both views hidden.
                if (parentStatus == 2) {
                    if (status == 2 && isEnd) {
                        btn_operate.setText(mContext.getResources().getString(R.string.task_finish));
                        // The cleaner is looked up again at click time, so the id comes from
                        // whatever list is current then.
                        btn_operate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With no listener registered, the button is visible but the click
                                // does nothing.
                                if (taskOperateListener != null) {
                                    taskOperateListener.finishCleanerTask(data.get(position).getId());
                                }
                            }
                        });
                        btn_operate.setVisibility(View.VISIBLE);
                    } else if (status == 3) {
                        text_device_status.setText(mContext.getResources().getString(R.string.cleaner_task_complete));
                        TextViewUtils.setTextViewDrawable(mContext, text_device_status, R.drawable.task_icon1, 0, 0, 0);
                        text_device_status.setVisibility(View.VISIBLE);
                    }
                } else if (parentStatus == 0) {
                    if (status == 0) {
                        btn_operate.setText(mContext.getResources().getString(R.string.task_receive));
                        btn_operate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (taskOperateListener != null) {
                                    taskOperateListener.receiveCleanerTask(data.get(position).getId());
                                }
                            }
                        });
                        btn_operate.setVisibility(View.VISIBLE);
                    } else if (status == 1) {
                        text_device_status.setText(mContext.getResources().getString(R.string.cleaner_task_received));
                        TextViewUtils.setTextViewDrawable(mContext, text_device_status, R.drawable.task_icon1, 0, 0, 0);
                        text_device_status.setVisibility(View.VISIBLE);
                    }
                } else if (parentStatus == 1) {
                    if (status == 1 && isStart) {
                        btn_operate.setText(mContext.getResources().getString(R.string.task_start));
                        btn_operate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (taskOperateListener != null) {
                                    taskOperateListener.startCleanerTask(data.get(position).getId());
                                }
                            }
                        });
                        btn_operate.setVisibility(View.VISIBLE);
                    } else if (status == 2) {
                        text_device_status.setText(mContext.getResources().getString(R.string.custom_doing));
                        TextViewUtils.setTextViewDrawable(mContext, text_device_status, R.drawable.task_icon2, 0, 0, 0);
                        text_device_status.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                LogHelper.e("数据解析异常");
            }
        }

    }

    /**
     * Caches the views of one device row.
     */
    class DeviceHolder {
        TextView device_name;
        TextView device_type;
        ImageView btn_location;
        LinearLayout lable_wraning;
        View line;

        public DeviceHolder(View itemView) {
            lable_wraning = itemView.findViewById(R.id.lable_wraning);
            device_name = itemView.findViewById(R.id.device_name);
            device_type = itemView.findViewById(R.id.device_type);
            btn_location = itemView.findViewById(R.id.btn_location);
            line = itemView.findViewById(R.id.line);
        }

        public void setData(final int position, int childPosition) {
            // The device is found by group index, then by child index within that cleaner's device
            // list.
            final TaskDevice taskDevice = data.get(position).getDeviceList().get(childPosition);
            // The warning label shows only when the device's exception array is non-empty. The
            // click handler builds the array again at click time to fill the popup.
            lable_wraning.setVisibility(BraretoUtil.getDeviceException(BraretoDeviceUtil.getIBraretoDevice(taskDevice)).length == 0 ? View.GONE : View.VISIBLE);
            lable_wraning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DeviceMessageListPop(mContext, BraretoUtil.getDeviceException(BraretoDeviceUtil.getIBraretoDevice(taskDevice))).showPop();
                }
            });
            device_name.setText(taskDevice.getDeviceName());
            device_type.setText(taskDevice.getDeviceModel());
            // The location button is hidden while the task status is 2 and shown for every other
            // status.
            btn_location.setVisibility(parentStatus == 2 ? View.GONE : View.VISIBLE);
            btn_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the device uid, a flag that is true when getFault returns 0, the
                    // longitude, the latitude and the constant 1048577.
                    RouterRuler.getInstance().startMapGuideActivity(mContext, taskDevice.getUid(),
                            taskDevice.getFault() == 0, taskDevice.getLongitude(),
                            taskDevice.getLatitude(), 1048577);
                }
            });
        }
    }

    /**
     * Each callback receives the getId value of the cleaner whose button was tapped.
     */
    public interface CleanerTaskOperateListener {
        void finishCleanerTask(String id);

        void receiveCleanerTask(String id);

        void startCleanerTask(String id);
    }

}
