/*
 * Shows a device's status entries in a three-column grid. Only the first six are shown until the
 * footer is tapped to expand the list, and tapping again collapses it. The full list comes from
 * the arguments set by getInstance, or from refreshData. tempStatusEntities holds what the adapter
 * currently shows; when collapsed it is a subList view of the full list. onCreateView calls
 * initView, setListener and initData in that order, because the listener setup needs the views and
 * initData needs the adapter.
 */
package com.brareto.scrubbercustom.device.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.adapter.DeviceStatuItemDecoration;
import com.brareto.scrubbercustom.device.adapter.DeviceStatusAdapter;
import com.brareto.scrubbercustom.device.entity.DeviceStatuEntity;
import com.velrivik.lib.common.base.BaseFragment;
import com.velrivik.lib.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>describe：设备信息列表显示与隐藏
 **/

public class DeviceStatusFragment extends BaseFragment {
    private View rootView;
    private RecyclerView device_status;
    private TextView tvText;
    private ImageView ivFooter;
    private LinearLayout llFooter;
    private DeviceStatusAdapter deviceStatusAdapter;
    /**
     * The full list. tempStatusEntities holds at most six of these entries while isShowMore is
     * false.
     */
    private List<DeviceStatuEntity> statuEntities;
    private List<DeviceStatuEntity> tempStatusEntities = new ArrayList<>();
    private static final String EXTRA_DATA = "status_data";
    /**
     * False means collapsed, which is the state every new fragment starts in.
     */
    private boolean isShowMore = false;

    /**
     * The list travels as a parcelable ArrayList under EXTRA_DATA.
     */
    public static DeviceStatusFragment getInstance(ArrayList<DeviceStatuEntity> statuEntity) {
        DeviceStatusFragment deviceDetailCommonFragment = new DeviceStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_DATA, statuEntity);
        deviceDetailCommonFragment.setArguments(bundle);
        return deviceDetailCommonFragment;
    }

    /**
     * Before the view exists this only stores the list, and initData later uses it in place of the
     * arguments. Example: with 8 entries, the collapsed grid shows entries 0–5 and the expanded
     * grid shows all 8.
     */
    public void refreshData(ArrayList<DeviceStatuEntity> statuEntities) {
        this.statuEntities = statuEntities;
        if (deviceStatusAdapter != null && device_status != null) {
            if (statuEntities.size() > 6 && !isShowMore) {
                tempStatusEntities = statuEntities.subList(0, 6);
            } else {
                tempStatusEntities = statuEntities;
            }
            deviceStatusAdapter.setData(tempStatusEntities);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The three setup calls below must keep this order.
        rootView = inflater.inflate(R.layout.custom_fragment_device_status, null);
        initView();
        setListener();
        initData();
        return rootView;
    }

    private void initView() {
        device_status = (RecyclerView) findViewById(R.id.device_status);
        tvText = (TextView) findViewById(R.id.tv_footer_show);
        ivFooter = (ImageView) findViewById(R.id.iv_footer_icon);
        llFooter = (LinearLayout) findViewById(R.id.ll_footer);
    }

    private void setListener() {
        deviceStatusAdapter = new DeviceStatusAdapter(getContext());
        // Three columns, so the collapsed limit of six fills exactly two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        device_status.setLayoutManager(gridLayoutManager);
        device_status.setAdapter(deviceStatusAdapter);
        // Spacing between grid cells comes from the dp25 dimension.
        int spacingInPixels = this.getResources().getDimensionPixelSize(R.dimen.dp25);
        device_status.addItemDecoration(new DeviceStatuItemDecoration(spacingInPixels));
        llFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tests the old state: if the list is expanded, this tap collapses it and restores
                // the "show more" label and icon.
                if (isShowMore) {
                    tvText.setText("显示更多信息");
                    ivFooter.setBackgroundResource(R.drawable.information_open);
                    if (statuEntities.size() > 6) {
                        tempStatusEntities = statuEntities.subList(0, 6);
                    } else {
                        tempStatusEntities = statuEntities;
                    }
                } else {
                    tvText.setText("收起信息");
                    ivFooter.setBackgroundResource(R.drawable.information_collect);
                    tempStatusEntities = statuEntities;
                }
                // The flag is flipped only after both branches have used its old value.
                isShowMore = !isShowMore;
                deviceStatusAdapter.setData(tempStatusEntities);
            }
        });
    }

    private void initData() {
        if (statuEntities == null && getArguments() != null) {
            // The arguments' list is used only when refreshData has not stored a list earlier.
            statuEntities = getArguments().getParcelableArrayList(EXTRA_DATA);
        }
        // The same six-entry cut as in refreshData, applied to whichever list was chosen above.
        if (statuEntities.size() > 6 && !isShowMore) {
            tempStatusEntities = statuEntities.subList(0, 6);
        } else {
            tempStatusEntities = statuEntities;
        }
        deviceStatusAdapter.setData(tempStatusEntities);
    }

    public View findViewById(int id) {
        // Works only after onCreateView has set rootView.
        return rootView.findViewById(id);
    }

    @Override
    protected BasePresenter initPresenter() {
        // This fragment has no presenter.
        return null;
    }
}
