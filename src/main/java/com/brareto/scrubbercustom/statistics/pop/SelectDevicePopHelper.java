/*
 * Shows a bottom-anchored popup with a two-level expandable list in which the user picks either a
 * top-level device or one of its child devices, and reports the chosen pair to a listener on
 * confirm. The popup, view holder and adapter are built on the first show and reused after that.
 * Each show resets the selected flags on the shared DeviceParent and DeviceChild lists, which the
 * adapter draws, and click handlers keep those flags in step with selectParentPosition and
 * selectChildPosition. The activity is dimmed while the popup is open, and closing it restores the
 * alpha and collapses every group.
 */
package com.brareto.scrubbercustom.statistics.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.statistics.adapter.StatisticsSelectDeviceAdapter;
import com.brareto.scrubbercustom.statistics.model.entity.DeviceChild;
import com.brareto.scrubbercustom.statistics.model.entity.DeviceParent;
import com.brareto.scrubbercustom.statistics.utils.CommonUtils;

import java.util.List;

/**
 * 选择设备pop
 *
 */
public class SelectDevicePopHelper {

    private Activity activity;
    private LayoutInflater inflater;
    private PopupWindow pwContent;
    /**
     * Only the click handlers change this flag; initSelectPop leaves it as it was. It decides
     * whether clicking the selected group toggles that group open.
     */
    private boolean isSelectedParent = true;      //是否是第一级设备被选中
    private int selectParentPosition = 0;         //第一级被选中的设备位置
    /**
     * A value of -1 means no child is chosen, so the parent at selectParentPosition is the
     * selection.
     */
    private int selectChildPosition = -1;         //第二级被选中的设备位置
    private List<DeviceParent> parentDeviceList;
    private List<List<DeviceChild>> childDeviceList;

    private SelectDeviceViewHolder holder;
    private StatisticsSelectDeviceAdapter selectDeviceAdapter;

    public SelectDevicePopHelper(Activity activity, List<DeviceParent> parentDevices,
                                 List<List<DeviceChild>> childDevices) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        parentDeviceList = parentDevices;
        childDeviceList = childDevices;
    }

    public interface SelectDevicePopListener {

        void onClickSure(int parentPosition, int childPosition);        //点击确定后的回调

        void onDismiss();   //pop退出的回调
    }

    /**
     * pop设置显示布局
     */
    public void initSelectPop(final int parentPosition, final int childPosition,
                              final SelectDevicePopListener listener){
        // Returning here keeps a second call from rebinding listeners and showing the popup again
        // while it is visible.
        if (isShow()) return;
        this.selectParentPosition = parentPosition;
        this.selectChildPosition = childPosition;
        if (null == pwContent) {
            View view = inflater.inflate(R.layout.custom_pop_for_select_device,null);
            holder = new SelectDeviceViewHolder(view);
            // The height is the maximum layout height minus the result of dip2px for 120; if those
            // are 1800 and 360, the popup is 1440 pixels tall.
            int maxHeight = CommonUtils.getMaxLayoutHeight(activity) - CommonUtils.dip2px(activity,120);
            pwContent = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT, maxHeight, true);
        }
        setPopContent(listener);
        // The dismiss listener is replaced on every show so that it calls the listener passed in
        // this time. It also clears the open flags, so the next show starts with every group
        // collapsed unless setPopContent opens one.
        pwContent.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.changeAlpha(activity,1);
                if (listener != null) listener.onDismiss();
                //折叠二级列表
                for (int i = 0; i < parentDeviceList.size();i++){
                    holder.elvDevicesList.collapseGroup(i);
                    parentDeviceList.get(i).setOpen(false);
                    selectDeviceAdapter.notifyDataSetChanged();
                }
            }
        });
        // On Android, a tap outside the popup closes it when a background is set together with
        // outside touchable.
        pwContent.setBackgroundDrawable(new ColorDrawable());
        pwContent.setFocusable(true);
        pwContent.setOutsideTouchable(true);
        pwContent.setAnimationStyle(R.style.animation_for_translation_pw);
        // The dim is undone by the changeAlpha(activity, 1) call in the dismiss listener.
        CommonUtils.changeAlpha(activity,0.5f);
        pwContent.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void setPopContent(final SelectDevicePopListener listener){
        holder.tvTitleName.setText(activity.getResources()
                .getString(R.string.statistics_select_device));
        holder.tvCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwContent.dismiss();
            }
        });
        holder.tvSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reports the positions left by the latest click, not the ones passed to
                // initSelectPop. Because it runs before dismiss, onClickSure fires before
                // onDismiss.
                listener.onClickSure(selectParentPosition,selectChildPosition);
                pwContent.dismiss();
            }
        });
        //设置初始化展开二级列表的标志
        setNoSelect();
        // A child position of 0 or more opens its group and marks that child; -1 marks the parent
        // instead. For example, (2, 1) opens group 2 and selects its child 1, while (2, -1)
        // selects parent 2 only.
        if (selectChildPosition >= 0){
            parentDeviceList.get(selectParentPosition).setOpen(true);
            childDeviceList.get(selectParentPosition).get(selectChildPosition).setSelected(true);
        }
        else {
            parentDeviceList.get(selectParentPosition).setSelected(true);
        }
        // The adapter is created once and keeps the same list objects, so later shows only need a
        // refresh.
        if (null == selectDeviceAdapter){
            selectDeviceAdapter = new StatisticsSelectDeviceAdapter(activity,
                    parentDeviceList,childDeviceList);
            holder.elvDevicesList.setAdapter(selectDeviceAdapter);
        }else {
            selectDeviceAdapter.notifyDataSetChanged();
        }
        // This runs after the adapter is set, so the group exists when it is expanded.
        if (selectChildPosition >= 0){
            holder.elvDevicesList.expandGroup(selectParentPosition);
        }
        holder.elvDevicesList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                DeviceParent parent1 = parentDeviceList.get(groupPosition);
                setNoSelect();
                parentDeviceList.get(groupPosition).setSelected(true);
                boolean isExpand = false;
                // Clicking the group that is already selected flips its open flag and lets the
                // list expand or collapse it. Clicking any other group only selects it. For
                // example, with parent 1 selected, a click on group 3 selects 3 without expanding
                // it, and a second click on group 3 expands it.
                if (isSelectedParent && selectParentPosition == groupPosition){
                    boolean isOpen = parent1.isOpen();
                    parent1.setOpen(!isOpen);
                    isExpand = true;
                }
                isSelectedParent = true;
                selectParentPosition = groupPosition;
                selectChildPosition = -1;
                selectDeviceAdapter.notifyDataSetChanged();
                // Returning true consumes the click, so the group does not expand or collapse.
                return !isExpand;
            }
        });
        holder.elvDevicesList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                setNoSelect();
                childDeviceList.get(groupPosition).get(childPosition).setSelected(true);
                // With this cleared, the next click on this child's group selects that parent and
                // does not toggle it.
                isSelectedParent = false;
                selectParentPosition = groupPosition;
                selectChildPosition = childPosition;
                selectDeviceAdapter.notifyDataSetChanged();
                // Returning false leaves the list's normal handling of the child click in place.
                return false;
            }
        });
    }

    /**
     * Clears every selected flag on parents and children but leaves the open flags as they are.
     */
    private void setNoSelect(){
        for (int i = 0; i < parentDeviceList.size();i++){
            parentDeviceList.get(i).setSelected(false);
        }
        for (List<DeviceChild> childList : childDeviceList){
            for (DeviceChild child:childList){
                child.setSelected(false);
            }
        }
    }

    public void updateList(){
        // Before the first show there is no adapter, so this does nothing.
        if (selectDeviceAdapter != null) selectDeviceAdapter.notifyDataSetChanged();
    }

    private boolean isShow(){
        // Returns false until the popup has been built.
        return pwContent != null ? pwContent.isShowing() : false;
    }

    /**
     * Holds the popup's views, looked up once when the layout is inflated.
     */
    private class SelectDeviceViewHolder{
        private TextView tvCancelBtn;
        private TextView tvTitleName;
        private TextView tvSureBtn;
        private ExpandableListView elvDevicesList;
        SelectDeviceViewHolder(View view){
            tvCancelBtn = (TextView) view.findViewById(R.id.tv_cancel_btn_for_pop);
            tvTitleName = (TextView) view.findViewById(R.id.tv_title_for_pop);
            tvSureBtn= (TextView) view.findViewById(R.id.tv_sure_btn_for_pop);
            elvDevicesList = (ExpandableListView) view.findViewById(R.id.elv_list_for_select_device_pop);
        }
    }
}
