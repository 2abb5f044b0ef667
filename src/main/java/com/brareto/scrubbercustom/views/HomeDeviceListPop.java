/*
 * Bottom dialog that lists devices from the TBSdkManager device manager, restricted to the ids of
 * the given map markers. A radio group switches between owned (not rented) and rented devices. The
 * constructor builds a comma-joined id string, inflates the view, and shows the owned list.
 * getDeviceList filters and orders the devices, and refreshDevice switches between the list and an
 * empty tip. Tapping a row opens DeviceDetailsActivity only when the auth list holds the view
 * permission matching the device's rent state; otherwise it shows a toast.
 */
package com.brareto.scrubbercustom.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.brareto.data.entity.AbstractBraretoDevice;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.adapter.DeviceAdapter;
import com.brareto.scrubbercustom.device.ui.DeviceDetailsActivity;
import com.brareto.scrubbercustom.utils.BraretoDeviceUtil;
import com.brareto.scrubbercustom.utils.BraretoUtil;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.common.entity.MarkerPointEntity;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.utils.SingleToast;

import java.util.ArrayList;
import java.util.List;

public class HomeDeviceListPop implements  RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private View popView;
    private RadioGroup radioGroup;
    private ListView listView;
    private DeviceAdapter deviceAdapter;
    /**
     * Marker ids each followed by a comma, e.g. "12,34,", or empty when there are no markers.
     */
    private String deviceIds;

    public HomeDeviceListPop(Context context,List<MarkerPointEntity> data) {
        this.mContext=context;
        // A null marker list is treated as empty, which leaves deviceIds empty and so makes every
        // filtered list empty.
        if(data==null){
            data=new ArrayList<>();
        }
        StringBuffer ids_stringBuffer = new StringBuffer();
        for(MarkerPointEntity markerPointEntity:data){
            ids_stringBuffer.append(markerPointEntity.pointId+",");
        }
        deviceIds = ids_stringBuffer.toString();
        popView = LayoutInflater.from(context).inflate(R.layout.custom_pop_home_devicelist, null);
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        listView = (ListView) findViewById(R.id.listView);
        radioGroup.setOnCheckedChangeListener(this);
        deviceAdapter=new DeviceAdapter(mContext,true);
        listView.setAdapter(deviceAdapter);
        listView.setOnItemClickListener(this);
        // The adapter is first filled with every device. refreshDevice below replaces this with
        // the owned list, or hides the list when the owned list is empty.
        deviceAdapter.refreshData(TBSdkManager.getTBDeviceManager().getDevices(false));
        List<TBDevice> myDevice = getDeviceList(0);
        refreshDevice(myDevice);
    }

    /**
     * Type 1 selects rented devices; any other value selects devices that are not rented. Devices
     * that cannot be mapped to a Brareto device, or whose id is not in deviceIds, are skipped.
     */
    public List<TBDevice> getDeviceList(int type){
        List<TBDevice> normaldevice = new ArrayList<>();
        List<TBDevice> errorList = new ArrayList<>();
        List<TBDevice> devices =null;
        devices = TBSdkManager.getTBDeviceManager().getDevices(false);
        for(TBDevice device :devices){
            AbstractBraretoDevice braretoDevice = BraretoDeviceUtil.getIBraretoDevice(device);
            if(braretoDevice==null){
                continue;
            }
            // Wrapping the id in commas and prefixing deviceIds with one matches whole ids only.
            // With "12,34,", id 3 looks for ",3," in ",12,34," and fails, while id 34 finds
            // ",34,".
            if((","+deviceIds).contains(","+device.getId()+",")){
                if(type==1){
                    if(braretoDevice.isRent()){
                        Integer[] exceptions= BraretoUtil.getDeviceException(braretoDevice);
                        if(exceptions.length > 0){//异常的放到上面
                            errorList.add(device);
                        }else {
                            normaldevice.add(device);
                        }
                    }
                }else {
                    if(!braretoDevice.isRent()){
                        Integer[] exceptions=BraretoUtil.getDeviceException(braretoDevice);
                        if(exceptions.length > 0){//异常的放到上面
                            errorList.add(device);
                        }else {
                            normaldevice.add(device);
                        }
                    }
                }
            }
        }
        // Devices with exceptions come first, then normal ones, each group in device manager
        // order.
        errorList.addAll(normaldevice);
        return errorList;
    }
    public void showPop(){
        DialogUtil.showBottomDialog(mContext,popView,true);
    }
    public void dismissPop(){
        DialogUtil.dismissDialog();
    }
    private View findViewById(int id){
        return popView.findViewById(id);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if(i==R.id.btn_my_device){
            List<TBDevice> myDevice = getDeviceList(0);
            refreshDevice(myDevice);
        }else if(i==R.id.btn_rent_device){
            List<TBDevice> myRentDevice = getDeviceList(1);
            refreshDevice(myRentDevice);
        }
    }
    private void refreshDevice(List<TBDevice> deviceList){
        // On an empty list, the adapter keeps its previous data but the list is hidden behind the
        // empty tip.
        if(deviceList==null||deviceList.size()==0){
            listView.setVisibility(View.GONE);
            findViewById(R.id.empty_tip).setVisibility(View.VISIBLE);
        }else {
            deviceAdapter.refreshData(deviceList);
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.empty_tip).setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Row i indexes the adapter data last set by refreshDevice, and getDeviceList keeps only
        // devices that map to a Brareto device.
        AbstractBraretoDevice braretoDevice = BraretoDeviceUtil.getIBraretoDevice(deviceAdapter.getItem(i).getTBDevice());
        if((!braretoDevice.isRent()&& AuthManager.getInstance().getAuthList().contains(AppPermissionCode.DEVICE_LIST_MY_VIEW))
                ||(braretoDevice.isRent()&& AuthManager.getInstance().getAuthList().contains(AppPermissionCode.DEVICE_LIST_RENT_VIEW))){
            Intent intent = new Intent(mContext, DeviceDetailsActivity.class);
            // The details screen receives the device id under the "data" extra.
            intent.putExtra("data",deviceAdapter.getItem(i).getTBDevice().getId());
            mContext.startActivity(intent);
        }else {
            SingleToast.show(mContext,mContext.getString(R.string.error_403));
        }
    }
}
