/*
 * Feeds an AdapterView with TaskMsg rows through the platform BaseAdapter. getView inflates the
 * item layout only when no view is offered for reuse, caches its child views in a holder stored as
 * the view's tag, then sets each visibility and text from the message at that position. The list
 * passed in is kept as is, so count and rows follow changes the caller makes to it.
 */
package com.brareto.cleaner.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.cleaner.R;
import com.brareto.data.entity.TaskMsg;

import java.util.List;

public class CleanerMessageAdapter extends BaseAdapter {
    private List<TaskMsg> listData;
    private Context context;

    public CleanerMessageAdapter(Context context, List<TaskMsg> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a reused row skips
     * findViewById.
     */
    private class TaskMessageViewHolder {
        private View contentView;
        private View vTopPlaceHolder;
        private TextView tvCreatedTime;
        private ImageView ivStatusIcon;
        private TextView tvMessageTitle;
        private TextView tvLookDetail;
        private View vCenterLine;
        private TextView tvMessageIntroduction;

        TaskMessageViewHolder(@NonNull View contentView) {
            this.contentView = contentView;
            initViews();
        }

        private void initViews() {
            vTopPlaceHolder = contentView.findViewById(R.id.v_top_place_holder_for_task_msg);
            tvCreatedTime = contentView.findViewById(R.id.tv_create_time_for_task_msg);
            ivStatusIcon = contentView.findViewById(R.id.iv_task_status_icon_for_task_msg);
            tvMessageTitle = contentView.findViewById(R.id.tv_task_status_for_task_msg);
            tvLookDetail = contentView.findViewById(R.id.tv_to_look_detail_for_task_msg);
            vCenterLine = contentView.findViewById(R.id.v_center_line_for_task_msg);
            tvMessageIntroduction = contentView.findViewById(R.id.tv_description_for_task_msg);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskMessageViewHolder messageViewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params declared on the item's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.cleaner_item_for_task_message, null);
            messageViewHolder = new TaskMessageViewHolder(convertView);
            convertView.setTag(messageViewHolder);
        } else messageViewHolder = (TaskMessageViewHolder) convertView.getTag();
        //获取真实数据
        TaskMsg taskMsg = listData.get(position);

        // Only the first row shows the top spacer; each visibility here and below is set in both
        // branches because a reused view keeps the state of the row it last showed.
        if (position == 0) {
            messageViewHolder.vTopPlaceHolder.setVisibility(View.VISIBLE);
        } else {
            messageViewHolder.vTopPlaceHolder.setVisibility(View.GONE);
        }
        //中间分割线的显示规则：信息简介为空的话，不显示中间分割线
        if (!TextUtils.isEmpty(taskMsg.getText())) {
            messageViewHolder.vCenterLine.setVisibility(View.VISIBLE);
            messageViewHolder.tvMessageIntroduction.setVisibility(View.VISIBLE);
        } else {
            messageViewHolder.vCenterLine.setVisibility(View.GONE);
            messageViewHolder.tvMessageIntroduction.setVisibility(View.GONE);
        }
        //类型为7或taskId为空时，不显示查看详情
        if (taskMsg.getType() != 7 && !TextUtils.isEmpty(taskMsg.getTaskId())) {
            messageViewHolder.tvLookDetail.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the link's space in the row layout.
            messageViewHolder.tvLookDetail.setVisibility(View.INVISIBLE);
        }
        //设置绑定的真实数据
        messageViewHolder.tvCreatedTime.setText(taskMsg.getCreateTime());
        messageViewHolder.tvMessageIntroduction.setText(taskMsg.getText());
        String title = taskMsg.getTitle();
        messageViewHolder.tvMessageTitle.setText(title);
        return convertView;
    }
}
