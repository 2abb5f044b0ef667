/*
 * Shows one of three statistics screens, picked by the intent action (work, exception or
 * maintain), as a ViewPager of StatisticsContentFragment pages with a two-tab title bar above
 * them. Each page gets the action plus a type, and on the device page a tag, as arguments. Tapping
 * the tab that is already active opens a selection popup; confirming a choice posts a
 * StatisticsEvent on EventBus and puts the choice into the tab text. Network callbacks fill the
 * device, staff and component lists that the popup helpers were built with. Two flags record which
 * tab is active and are kept in step by page changes and tab clicks.
 */
package com.brareto.scrubbercustom.statistics.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.StatisticsDevice;
import com.brareto.data.entity.StatisticsUser;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.statistics.adapter.StatisticsVpAdapter;
import com.brareto.scrubbercustom.statistics.event.StatisticsEvent;
import com.brareto.scrubbercustom.statistics.model.entity.DeviceChild;
import com.brareto.scrubbercustom.statistics.model.entity.DeviceParent;
import com.brareto.scrubbercustom.statistics.model.entity.StaffComponent;
import com.brareto.scrubbercustom.statistics.pop.CommonSelectPopHelper;
import com.brareto.scrubbercustom.statistics.pop.SelectDevicePopHelper;
import com.brareto.scrubbercustom.statistics.utils.CommonUtils;
import com.brareto.scrubbercustom.statistics.utils.StatisticsInitDataUtils;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChartStatisticsDetailActivity extends BaseActivity {

    private RelativeLayout rlDeviceTitleContainer;
    private RelativeLayout rlStaffTitleContainer;
    /**
     * Each tab is drawn by three RadioButtons (text, underline, arrow icon) whose checked states
     * updateTitleBar always sets together, so checked means that tab is active.
     */
    private RadioButton rbDeviceTitleText;
    private RadioButton rbDeviceTitleBottomLine;
    private RadioButton rbDeviceTitleRightIcon;
    private RadioButton rbStaffTitleText;
    private RadioButton rbStaffTitleBottomLine;
    private RadioButton rbStaffTitleRightIcon;
    private ViewPager vpStatisticsContainer;
    private StatisticsVpAdapter vpAdapter;
    private View vTopMenuDivider;

    /**
     * Holds only a default; initData overwrites it with the launching intent's action before
     * anything reads it.
     */
    private String intentAction = "com.brareto.scrubbercustom.action.ACTION_FOR_WORK_STATISTICS";

    /**
     * Built in the same order as originalTitleList, so a title's index is also its pager position.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Work mode holds devices then staff, exception mode holds staff only, and maintain mode holds
     * devices then components.
     */
    private List<String> originalTitleList = new ArrayList<>();

    /**
     *  记录上方标题栏的点击行为
     */
    private boolean lastClickIsDevice = true;
    /**
     * After any page change or tab click the two flags are opposites; in exception mode both start
     * true, but the device tab is hidden there, so only this flag decides what a click does.
     */
    private boolean lastClickIsStaffOrComponent = false;

    private SelectDevicePopHelper selectDevicePopHelper;
    private List<DeviceParent> deviceParentList = new ArrayList<>();
    /**
     * Indexed by device group position; loadAllDevices reads and clears indices 1 and 2, so the
     * data from getChildDevicesData must hold at least three inner lists.
     */
    private List<List<DeviceChild>> deviceChildList;
    /**
     * Indexes deviceParentList, where 0 is all devices, 1 own devices and 2 rented devices.
     */
    private int parentSelectedPosition = 0;
    /**
     * A value of -1 means a whole group is selected rather than one device, which is also the
     * starting state.
     */
    private int childSelectedPosition = -1;

    private CommonSelectPopHelper commonSelectPopHelper;
    /**
     * In maintain mode this stays the empty list given to the popup helper and is filled by
     * loadAllParts; otherwise initData replaces it with the initial staff data before the helper
     * is built, and loadAllStaff appends to that same list object.
     */
    private List<StaffComponent> commonContentList = new ArrayList<>();
    /**
     * Position in commonContentList last confirmed in the staff or component popup, passed back in
     * so the popup reopens on it.
     */
    private int commonContentSelectedPosition = 0;

    @Override
    protected void initView() {

        vpStatisticsContainer = (ViewPager) findViewById(R.id.vp_statistics_content_container);

        rlDeviceTitleContainer = (RelativeLayout) findViewById(R.id.rl_device_bar_container_for_statistics);
        rlStaffTitleContainer = (RelativeLayout) findViewById(R.id.rl_staff_bar_container_for_statistics);

        rbDeviceTitleText = (RadioButton) findViewById(R.id.rb_device_title_text_for_statistics_top_menu);
        rbDeviceTitleBottomLine = (RadioButton) findViewById(R.id.rb_device_title_bottom_line_for_statistics_top_menu);
        rbDeviceTitleRightIcon = (RadioButton) findViewById(R.id.rb_switch_icon_for_device_title_btn);

        rbStaffTitleText = (RadioButton) findViewById(R.id.rb_staff_title_text_for_statistics_top_menu);
        rbStaffTitleBottomLine = (RadioButton) findViewById(R.id.rb_staff_title_bottom_line_for_statistics_top_menu);
        rbStaffTitleRightIcon = (RadioButton) findViewById(R.id.rb_switch_icon_for_staff_title_btn);
        vTopMenuDivider = (View) findViewById(R.id.v_top_menu_center_divider);

    }

    @Override
    protected int getLayout() {
        return R.layout.custom_activity_for_statistics;
    }

    @Override
    protected void initData() {
        // Every later branch compares against this action; an action matching none of the three
        // cases leaves the bar title empty and creates no pages.
        intentAction = getIntent().getAction();

        String barStaffTitle = "";
        switch (intentAction) {
            case "com.brareto.scrubbercustom.action.ACTION_FOR_WORK_STATISTICS":
                barStaffTitle = getResources().getString(R.string.statistics_work_text);

                originalTitleList.add(getResources().getString(R.string.statistics_all_devices));
                originalTitleList.add(getResources().getString(R.string.statistics_all_staff));

                break;
            case "com.brareto.scrubbercustom.action.ACTION_FOR_EXCEPTION_STATISTICS":
                barStaffTitle = getResources().getString(R.string.statistics_exception_text);

                originalTitleList.add(getResources().getString(R.string.statistics_all_staff));

                //显示员工信息列表
                rbStaffTitleText.setChecked(true);
                rbStaffTitleBottomLine.setChecked(true);
                rbStaffTitleRightIcon.setChecked(true);
                lastClickIsStaffOrComponent = true;
                rbStaffTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                rbStaffTitleText.getPaint().setFakeBoldText(true);

                rlDeviceTitleContainer.setVisibility(View.GONE);

                vTopMenuDivider.setVisibility(View.GONE);

                break;
            case "com.brareto.scrubbercustom.action.ACTION_FOR_MAINTAIN_STATISTICS":
                barStaffTitle = getResources().getString(R.string.statistics_maintain_text);

                originalTitleList.add(getResources().getString(R.string.statistics_all_devices));
                originalTitleList.add(getResources().getString(R.string.statistics_all_component));

                // Maintain mode reuses the second tab for components, so only its label changes.
                rbStaffTitleText.setText(getResources().getString(R.string.statistics_all_component));

                break;
        }

        tvTitle.setText(barStaffTitle);

        //每一个条目对应一个Fragment
        for(String title : originalTitleList) {
            Fragment fragment = new StatisticsContentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("com.brareto.scrubbercustom.key.KEY_FOR_STATISTICS_ACTION", intentAction);
            if (getResources().getString(R.string.statistics_all_devices).equals(title)) {
                bundle.putString("com.brareto.scrubbercustom.key.KEY_FOR_STATISTICS_BY_TYPE",
                        "com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_DEVICE");
                bundle.putString("com.brareto.scrubbercustom.key.KEY_FOR_STATISTICS_TAG",
                        "com.brareto.scrubbercustom.tag.TAG_FOR_STATISTICS_ALL_DEVICE");
            } else if (getResources().getString(R.string.statistics_all_staff).equals(title)) {
                bundle.putString("com.brareto.scrubbercustom.key.KEY_FOR_STATISTICS_BY_TYPE",
                        "com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_STAFF");
            } else if (getResources().getString(R.string.statistics_all_component).equals(title)) {
                bundle.putString("com.brareto.scrubbercustom.key.KEY_FOR_STATISTICS_BY_TYPE",
                        "com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_COMPONENT");
            }

            fragment.setArguments(bundle);

            fragmentList.add(fragment);
        }

        vpAdapter = new StatisticsVpAdapter(getSupportFragmentManager(), fragmentList);
        vpStatisticsContainer.setAdapter(vpAdapter);

        // These inner lists are the same objects the device popup shows and that loadAllDevices
        // refills later.
        deviceChildList = StatisticsInitDataUtils.getChildDevicesData();

        //初始化选择设备弹窗相关配置
        initDeviceParentList();
        selectDevicePopHelper = new SelectDevicePopHelper(this, deviceParentList, deviceChildList);

        //初始化选择员工(组件)弹窗相关配置
        if("com.brareto.scrubbercustom.action.ACTION_FOR_MAINTAIN_STATISTICS".equals(intentAction)) {//组件列表
            commonSelectPopHelper = new CommonSelectPopHelper(this, commonContentList, 1);
        } else {
            commonContentList = StatisticsInitDataUtils.getStaffListData();
            commonSelectPopHelper = new CommonSelectPopHelper(this, commonContentList, 0);
        }


        // Caps each tab label at half the screen width minus dip2px of 48; for example a 1080 px
        // screen where dip2px returns 144 gives 540 - 144 = 396 px.
        int maxLength = CommonUtils.getScreenWidth(this) / 2 - CommonUtils.dip2px(this, 48);
        rbDeviceTitleText.setMaxWidth(maxLength);
        rbStaffTitleText.setMaxWidth(maxLength);

        // In work mode two loads run at once and each one dismisses the loading indicator when it
        // finishes, so the first reply hides it.
        showLoading();
        //显示设备信息
        if ("com.brareto.scrubbercustom.action.ACTION_FOR_WORK_STATISTICS".equals(intentAction)
                || "com.brareto.scrubbercustom.action.ACTION_FOR_MAINTAIN_STATISTICS".equals(intentAction)) {
            loadAllDevices();
        }
        //显示员工信息
        if ("com.brareto.scrubbercustom.action.ACTION_FOR_WORK_STATISTICS".equals(intentAction)
                || "com.brareto.scrubbercustom.action.ACTION_FOR_EXCEPTION_STATISTICS".equals(intentAction)) {
            loadAllStaff();
        }
        //显示组件信息
        if ("com.brareto.scrubbercustom.action.ACTION_FOR_MAINTAIN_STATISTICS".equals(intentAction)) {
            loadAllParts();
        }
    }

    @Override
    protected void initListener() {
        vpStatisticsContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the device page and 1 the staff or component page; the flags are
                // reset so the next tab click only switches tabs instead of opening a popup.
                switch (position) {
                    case 0:
                        lastClickIsDevice = true;
                        lastClickIsStaffOrComponent = false;

                        updateTitleBar(true, null, false);
                        break;
                    case 1:
                        lastClickIsDevice = false;
                        lastClickIsStaffOrComponent = true;

                        updateTitleBar(false, null, false);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rlDeviceTitleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first click on an inactive tab only switches to it; a second click on the
                // active tab opens the popup and turns the arrow with mode true.
                if (lastClickIsDevice) {//已经是设备信息，需要显示所有设备下拉列表
                    updateTitleBar(true, null, true);

                    // The stored positions are passed in so the popup shows the previous
                    // selection; onDismiss turns the arrow back.
                    selectDevicePopHelper.initSelectPop(parentSelectedPosition, childSelectedPosition, new SelectDevicePopHelper.SelectDevicePopListener() {
                        @Override
                        public void onDismiss() {
                            updateTitleBar(true, null, false);
                        }

                        @Override
                        public void onClickSure(int parentPosition, int childPosition) {
                            parentSelectedPosition = parentPosition;
                            childSelectedPosition = childPosition;

                            StatisticsEvent event = new StatisticsEvent();
                            event.setType("com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_DEVICE");

                            String selectedItemText = "";
                            // A child position of 0 or more means one device was picked; -1 means
                            // the whole group, whose title is cut at the first "(", so a name such
                            // as "Own(3)" becomes "Own".
                            if (childPosition >= 0) {
                                selectedItemText = deviceChildList.get(parentPosition).get(childPosition).getDeviceName();

                                event.setTag("com.brareto.scrubbercustom.tag.TAG_FOR_STATISTICS_SINGLE_DEVICE");
                                event.setArgObj(deviceChildList.get(parentPosition).get(childPosition));
                            } else {
                                selectedItemText = deviceParentList.get(parentPosition).getName().split("\\(")[0];

                                event.setTag("com.brareto.scrubbercustom.tag.TAG_FOR_STATISTICS_ALL_DEVICE");
                                event.setArgObj(deviceParentList.get(parentPosition));
                            }
                            // Posted on the default EventBus, so any registered subscriber
                            // receives it; only the tab text is changed locally.
                            EventBus.getDefault().post(event);

                            updateTitleBar(true, selectedItemText, false);
                        }
                    });
                } else {//不是显示设备信息列表，只需要更换title颜色
                    updateTitleBar(true, null, false);
                }

                // Moving the pager also fires onPageSelected when the page actually changes, and
                // that sets the same flags as the lines below.
                vpStatisticsContainer.setCurrentItem(0);

                lastClickIsDevice = true;
                lastClickIsStaffOrComponent = false;
            }
        });

        rlStaffTitleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same two-step behaviour as the device tab: switch first, then open the popup on
                // a repeat click.
                if (lastClickIsStaffOrComponent) {//已经是员工(组件)信息，需要显示员工下拉列表
                    updateTitleBar(false, null, true);

                    commonSelectPopHelper.initSelectPop(commonContentSelectedPosition, new CommonSelectPopHelper.CommonSelectPopListener() {

                        @Override
                        public void onDismiss() {
                            updateTitleBar(false, null, false);
                        }

                        @Override
                        public void onClickSure(int position) {
                            commonContentSelectedPosition = position;

                            // The position comes from the popup built on commonContentList, so it
                            // indexes that list; the name becomes the new tab label.
                            String selectedItemText = commonContentList.get(position).getName();

                            StatisticsEvent event = new StatisticsEvent();
                            // The same popup serves components in maintain mode and staff
                            // otherwise, so the event type follows the action; no tag is set here.
                            if ("com.brareto.scrubbercustom.action.ACTION_FOR_MAINTAIN_STATISTICS".equals(intentAction)) {
                                event.setType("com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_COMPONENT");
                            } else {
                                event.setType("com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_STAFF");
                            }
                            event.setArgObj(commonContentList.get(position));
                            EventBus.getDefault().post(event);

                            updateTitleBar(false, selectedItemText, false);
                        }
                    });
                } else {//不是员工(组件)信息列表，只需要更换颜色
                    updateTitleBar(false, null, false);
                }

                // Exception mode has only one page, so the staff tab is page 0 there and page 1 in
                // the other modes.
                if ("com.brareto.scrubbercustom.action.ACTION_FOR_EXCEPTION_STATISTICS".equals(intentAction)) {
                    vpStatisticsContainer.setCurrentItem(0);
                } else {
                    vpStatisticsContainer.setCurrentItem(1);
                }

                lastClickIsDevice = false;
                lastClickIsStaffOrComponent = true;
            }
        });
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen has no presenter.
        return null;
    }

    /**
     * 更新tilte栏
     * @param isDevice 是设备信息还是员工(组件)信息
     * @param content 显示的内容 null 表示不修改该内容
     * @param mode 正序还是反序显示箭头 false 表示正序 true 表示反序
     */
    private void updateTitleBar(final boolean isDevice, String content, final boolean mode) {
        // For example updateTitleBar(true, null, true) marks the device tab active, keeps its
        // text, turns its arrow and resets the staff tab to 16 sp non-bold.
        if (isDevice) {
            rbDeviceTitleText.setChecked(true);
            rbDeviceTitleBottomLine.setChecked(true);
            rbDeviceTitleRightIcon.setChecked(true);

            if (content != null) {
                rbDeviceTitleText.setText(content);
            }

            // The arrow direction follows the selected state, not the checked state, so both are
            // set independently.
            rbDeviceTitleRightIcon.setSelected(mode);

            rbDeviceTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            rbDeviceTitleText.getPaint().setFakeBoldText(true);

            rbStaffTitleBottomLine.setChecked(false);
            rbStaffTitleRightIcon.setChecked(false);
            rbStaffTitleText.setChecked(false);

            rbStaffTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            rbStaffTitleText.getPaint().setFakeBoldText(false);
        } else {
            rbDeviceTitleText.setChecked(false);
            rbDeviceTitleBottomLine.setChecked(false);
            rbDeviceTitleRightIcon.setChecked(false);

            rbDeviceTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            rbDeviceTitleText.getPaint().setFakeBoldText(false);


            // A null content keeps the current label, which lets page swipes restyle the tab
            // without losing a chosen name.
            if (content != null) {
                rbStaffTitleText.setText(content);
            }

            rbStaffTitleRightIcon.setSelected(mode);

            rbStaffTitleText.setChecked(true);
            rbStaffTitleBottomLine.setChecked(true);
            rbStaffTitleRightIcon.setChecked(true);

            rbStaffTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            rbStaffTitleText.getPaint().setFakeBoldText(true);

        }
    }

    /**
     * Group ids match their list positions 0, 1 and 2; the own and rented group names are first
     * formatted with a count of 0 and rewritten with real counts by loadAllDevices.
     */
    private void initDeviceParentList() {
        DeviceParent allDevice = new DeviceParent();
        allDevice.setId(0);
        allDevice.setName(getResources().getString(R.string.statistics_all_devices));
        allDevice.setSelected(true);

        DeviceParent myDevice = new DeviceParent();
        myDevice.setId(1);
        myDevice.setName(getResources().getString(R.string.statistics_all_my_devices, 0));

        DeviceParent rentDevice = new DeviceParent();
        rentDevice.setId(2);
        rentDevice.setName(getResources().getString(R.string.statistics_all_rent_devices, 0));

        deviceParentList.add(allDevice);
        deviceParentList.add(myDevice);
        deviceParentList.add(rentDevice);
    }

    private void loadAllDevices() {
        // The reply replaces the own and rented device groups, and the group names are recounted
        // from it.
        BraretoManager.instance().statisticsDeviceList(2, new HttpFormatCallback<List<StatisticsDevice>>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, List<StatisticsDevice> statisticsDevices) {
                // Clearing first means a repeated load replaces the groups instead of adding
                // duplicates.
                deviceChildList.get(1).clear();
                deviceChildList.get(2).clear();

                for(StatisticsDevice item : statisticsDevices) {
                    DeviceChild child = new DeviceChild();
                    child.setDeviceId(item.getId());
                    child.setDeviceName(item.getName());
                    child.setDeviceType(item.getModel());
                    // The rent value is turned into a string and compared with "0": a rent of 0
                    // puts the device in the own group at index 1, and any other value puts it in
                    // the rented group at index 2.
                    child.setRent(item.getRent() + "");

                    if("0".equals(child.getRent())) {
                        deviceChildList.get(1).add(child);
                    } else {
                        deviceChildList.get(2).add(child);
                    }
                }

                // Counts come from the refilled lists, so 3 own and 2 rented devices put 3 and 2
                // into the group names.
                String myDeviceTitle = getResources().getString(R.string.statistics_all_my_devices, deviceChildList.get(1).size());
                String rentDeviceTitle = getResources().getString(R.string.statistics_all_rent_devices, deviceChildList.get(2).size());

                deviceParentList.get(1).setName(myDeviceTitle);
                deviceParentList.get(2).setName(rentDeviceTitle);

                // Called after the lists and names are updated so the open or next popup reflects
                // the new data.
                selectDevicePopHelper.updateList();

                dismissLoading();
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int i, String s) {
                dismissLoading();
                // The message is looked up from the failure code i; the text s is not used.
                showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(i, ""));
            }
        });
    }

    private void loadAllStaff() {
        BraretoManager.instance().statisticsUserList(new HttpFormatCallback<List<StatisticsUser>>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, List<StatisticsUser> statisticsUsers) {
                // Users are appended to the initial staff data without clearing it first, so each
                // user adds one entry after whatever that list already held.
                for(StatisticsUser item : statisticsUsers) {
                    StaffComponent staff = new StaffComponent();
                    staff.setName(item.getName());
                    staff.setId(item.getId());
                    staff.setHeadImg(item.getUrl());
                    commonContentList.add(staff);
                }

                dismissLoading();
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int i, String s) {
                showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(i, ""));
                dismissLoading();
            }
        });
    }

    private void loadAllParts() {
        BraretoManager.instance().statisticsPartsList(new HttpFormatCallback<LinkedHashMap<String, String>>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, LinkedHashMap<String, String> stringStringLinkedHashMap) {
                // Each map key becomes the component id and each value its name; LinkedHashMap
                // keeps the reply's order, so the popup lists components in that order.
                for(Map.Entry<String, String> item : stringStringLinkedHashMap.entrySet()) {
                    StaffComponent component = new StaffComponent();
                    component.setName(item.getValue());
                    component.setId(item.getKey());
                    commonContentList.add(component);
                }

                dismissLoading();
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int i, String s) {
                showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(i, ""));
                dismissLoading();
            }
        });
    }
}
