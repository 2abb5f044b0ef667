/*
 * Wraps a DeviceStatusAdapter in a RecyclerView adapter that places fixed header views before its
 * items and footer views after them. Positions run headers first, then wrapped items, then
 * footers; item positions are shifted by the header count before view type and binding are
 * delegated. Each added header or footer gets a random view type not reported by any current
 * position, and onCreateViewHolder matches a type against the stored views before falling back to
 * the wrapped adapter. Adding a header or footer triggers a full data-set refresh.
 */
package com.brareto.scrubbercustom.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brareto.scrubbercustom.device.adapter.DeviceStatusAdapter;
import com.velrivik.lib.common.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HeaderViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Kept in display order, so a header's list index equals its adapter position.
     */
    private final List<FixedViewInfo> mHeaderViewInfos = new ArrayList<>();
    private final List<FixedViewInfo> mFooterViewInfos = new ArrayList<>();
    private DeviceStatusAdapter mAdapter;

    /**
     * Pairs a fixed view with its generated view type so onCreateViewHolder can find it by type.
     */
    private class FixedViewInfo{
        View view;
        int itemViewType;
    }
    public HeaderViewAdapter(DeviceStatusAdapter adapter) {
        mAdapter = adapter;
        if(mAdapter!=null){
            mAdapter.registerAdapterDataObserver(mObserver);
        }
    }
    public void setData(List data){
        mAdapter.setData(data);
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type not found among headers or footers belongs to the wrapped adapter. A matching
        // type always wraps the same stored View instance.
        View view = findViewForInfos(viewType);
        if(view!=null){
            return new ViewHolder(view);
        }
        return mAdapter.onCreateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Headers and footers are fixed views and need no binding.
        if(!isHeader(position)&&!isFooter(position)){
            position = position-getHeadersCount();
            mAdapter.onBindViewHolder(holder,position);
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderViewInfos.size()+mFooterViewInfos.size()+(mAdapter==null?0:mAdapter.getItemCount());
    }
    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return mHeaderViewInfos.get(position).itemViewType;
        }
        if (isFooter(position)) {
            // Footer index example: with 2 headers and 5 items, position 8 gives 8 - 2 - 5 = 1,
            // the second footer.
            return mFooterViewInfos.get(position - mHeaderViewInfos.size() - mAdapter.getItemCount()).itemViewType;
        }
        position = position - getHeadersCount();

        return mAdapter.getItemViewType(position);

    }

    public  boolean isHeader(int position) {
        return position < getHeadersCount();
    }

    public  boolean isFooter(int position) {
        // Example: with 9 positions and 2 footers, positions 7 and 8 give 2 and 1, both at most 2,
        // so both are footers.
        return getItemCount()-position <= getFootersCount();
    }

    public int getHeadersCount() {
        return mHeaderViewInfos.size();
    }

    public int getFootersCount() {
        return mFooterViewInfos.size();
    }

    public void addHeaderView(View v){
        addHeaderView(v,generateUniqueViewType());
    }
    private void addHeaderView(View v,int viewType) {
        FixedViewInfo fixedViewInfo = new FixedViewInfo();
        fixedViewInfo.view=v;
        fixedViewInfo.itemViewType=viewType;
        mHeaderViewInfos.add(fixedViewInfo);
        notifyDataSetChanged();
    }

    public void addFooterView(View v){
        addFooterView(v,generateUniqueViewType());
    }
    private void addFooterView(View v,int viewType) {
        FixedViewInfo fixedViewInfo = new FixedViewInfo();
        fixedViewInfo.view=v;
        fixedViewInfo.itemViewType=viewType;
        mFooterViewInfos.add(fixedViewInfo);
        notifyDataSetChanged();
    }

    /**
     * Draws a type in 1 to Integer.MAX_VALUE and redraws while any current position reports it.
     * Each check calls getItemViewType for every position, including wrapped items, so the cost
     * grows with the item count.
     */
    private int generateUniqueViewType(){
        //Count header、footer、and normal item
        int count = getItemCount();
        boolean present;
        int viewType;
        do{
            viewType=(int)(Math.random()*Integer.MAX_VALUE)+1;
            present=false;
            for(int i=0;i<count;i++){
                int curViewType = getItemViewType(i);
                if(viewType==curViewType){
                    present=true;
                    break;
                }
            }

        }while (present);
        return viewType;
    }
    /**
     * Headers are searched before footers; null means the type comes from the wrapped adapter.
     */
    private View findViewForInfos(int itemViewType){
        for(FixedViewInfo fixedViewInfo:mHeaderViewInfos){
            if(fixedViewInfo.itemViewType==itemViewType){
                return fixedViewInfo.view;
            }
        }
        for(FixedViewInfo fixedViewInfo:mFooterViewInfos){
            if(fixedViewInfo.itemViewType==itemViewType){
                return fixedViewInfo.view;
            }
        }
        return null;
    }
    /**
     * Plain holder for header and footer views, which carry no bound data.
     */
    private static class ViewHolder extends BaseViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
    private RecyclerView.AdapterDataObserver mObserver=new RecyclerView.AdapterDataObserver(){};
}
