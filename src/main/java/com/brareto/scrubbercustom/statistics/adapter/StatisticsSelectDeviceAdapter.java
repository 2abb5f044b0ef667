/*
 * ExpandableListView adapter over two parallel lists: group i is parentData.get(i) and its
 * children are childData.get(i). Group rows show a name, a selection icon and an expand icon whose
 * selected state follows isOpen; the first group hides the expand icon. Child rows show device
 * name and type, switch four labels together on selection, and draw a divider below every child
 * but the last of its group. Both lists are kept by reference, not copied.
 */
package com.brareto.scrubbercustom.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.statistics.model.entity.DeviceChild;
import com.brareto.scrubbercustom.statistics.model.entity.DeviceParent;

import java.util.List;

/**
 * 描述:统计选择设备可扩展列表适配器
 */
public class StatisticsSelectDeviceAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<DeviceParent> parentData;
    /**
     * Indexed by group position, so it needs a non-null list for each entry of parentData; fewer
     * entries make getChildrenCount throw IndexOutOfBoundsException.
     */
    private List<List<DeviceChild>> childData;
    private LayoutInflater inflater;

    public StatisticsSelectDeviceAdapter(Context context, List<DeviceParent> parentData, List<List<DeviceChild>> childData) {
        this.context = context;
        this.parentData = parentData;
        this.childData = childData;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getGroupCount() {
        return parentData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty child list gives a group with no children.
        return childData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; child ids repeat across groups, which hasStableIds returning
        // false allows.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder parentViewHolder;
        if (convertView == null) {
            // Inflating with a null parent drops the root layout params from the XML.
            convertView = inflater.inflate(R.layout.custom_pop_parent_item_for_select_device, null);
            parentViewHolder = new ParentViewHolder(convertView);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }

        //第一组不显示展开图标
        if (groupPosition == 0) {
            // Both branches run because group views are recycled; a reused first-group view would
            // otherwise keep a stale icon state.
            parentViewHolder.ivSwitchIcon.setVisibility(View.GONE);
        } else {
            parentViewHolder.ivSwitchIcon.setVisibility(View.VISIBLE);
        }

        DeviceParent deviceParent = parentData.get(groupPosition);
        parentViewHolder.tvTitleName.setText(deviceParent.getName());
        if (deviceParent.isSelected()) {
            parentViewHolder.ivSelectIcon.setVisibility(View.VISIBLE);
            parentViewHolder.tvTitleName.setSelected(true);
        } else {
            parentViewHolder.ivSelectIcon.setVisibility(View.INVISIBLE);
            parentViewHolder.tvTitleName.setSelected(false);
        }
        // The expand icon's selected state reflects the open state stored in the data, not
        // isExpanded.
        parentViewHolder.ivSwitchIcon.setSelected(deviceParent.isOpen());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_pop_child_item_for_select_device, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // The last child of each group hides its divider; a group with one child shows none.
        if (childPosition == childData.get(groupPosition).size() - 1) {
            childViewHolder.vChildDivider.setVisibility(View.GONE);
        } else {
            childViewHolder.vChildDivider.setVisibility(View.VISIBLE);
        }

        DeviceChild deviceChild = childData.get(groupPosition).get(childPosition);
        // The icon and all four labels switch together, so one selection toggle restyles the whole
        // child row.
        if (deviceChild.isSelected()) {
            childViewHolder.ivSelectIcon.setVisibility(View.VISIBLE);
            childViewHolder.tvDeviceNameText.setSelected(true);
            childViewHolder.tvDeviceNameValue.setSelected(true);
            childViewHolder.tvDeviceTypeText.setSelected(true);
            childViewHolder.tvDeviceTypeValue.setSelected(true);
        } else {
            childViewHolder.ivSelectIcon.setVisibility(View.INVISIBLE);
            childViewHolder.tvDeviceNameText.setSelected(false);
            childViewHolder.tvDeviceNameValue.setSelected(false);
            childViewHolder.tvDeviceTypeText.setSelected(false);
            childViewHolder.tvDeviceTypeValue.setSelected(false);
        }
        childViewHolder.tvDeviceNameValue.setText(deviceChild.getDeviceName());
        childViewHolder.tvDeviceTypeValue.setText(deviceChild.getDeviceType());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child clicks, which ExpandableListView needs before
        // it calls an onChildClick listener.
        return true;
    }

    /**
     * Looks up the three group views once per inflated row; stored as the view tag and reused on
     * recycling.
     */
    private class ParentViewHolder {
        private ImageView ivSelectIcon;
        private TextView tvTitleName;
        private ImageView ivSwitchIcon;

        ParentViewHolder(View convertView) {
            ivSelectIcon = (ImageView) convertView.findViewById(R.id.iv_selected_icon_for_select_device_pop_parent);
            tvTitleName = (TextView) convertView.findViewById(R.id.tv_parent_item_name_for_select_device_pop);
            ivSwitchIcon = (ImageView) convertView.findViewById(R.id.iv_switch_icon_for_select_device_pop);
        }
    }

    /**
     * Looks up the six child views once per inflated row; stored as the view tag and reused on
     * recycling.
     */
    private class ChildViewHolder {
        private ImageView ivSelectIcon;
        private TextView tvDeviceNameText;
        private TextView tvDeviceTypeText;
        private TextView tvDeviceNameValue;
        private TextView tvDeviceTypeValue;
        private View vChildDivider;

        ChildViewHolder(View convertView) {
            ivSelectIcon = (ImageView) convertView.findViewById(R.id.iv_selected_icon_for_select_device_pop_child);
            tvDeviceNameText = (TextView) convertView.findViewById(R.id.tv_device_name_text_for_select_device);
            tvDeviceTypeText = (TextView) convertView.findViewById(R.id.tv_device_type_text_for_select_device);
            tvDeviceNameValue = (TextView) convertView.findViewById(R.id.tv_device_name_value_for_select_device);
            tvDeviceTypeValue = (TextView) convertView.findViewById(R.id.tv_device_type_value_for_select_device);
            vChildDivider = convertView.findViewById(R.id.v_child_bottom_divider_for_select_device_pop);
        }
    }
}
