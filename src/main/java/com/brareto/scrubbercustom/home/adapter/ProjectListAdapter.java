/*
 * Binds a ranked list of ProjectBean rows. Each row shows a two-digit rank, the project name, its
 * count with a "台" suffix, and a progress bar scaled against the first row's count. refreshData
 * replaces the rows and addData appends to them; both call notifyDataSetChanged. Row views are
 * recycled, with a ViewHolder kept in each view's tag.
 */
package com.brareto.scrubbercustom.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.velrivik.lib.cloud.entity.ProjectBean;

import java.util.ArrayList;
import java.util.List;

public class ProjectListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is created here and only cleared or added to after that, so it is never null.
     */
    private List<ProjectBean> datas = new ArrayList<>();
    /**
     * The value is shared by every holder and is overwritten each time a row binds.
     */
    private int countNum;

    public ProjectListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Null input is ignored and the old rows stay; an empty list clears them.
     */
    public void refreshData(List<ProjectBean> datas) {
        if(datas != null){
            this.datas.clear();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Null or empty input is ignored and no change notification is sent.
     */
    public void addData(List<ProjectBean> datas) {
        if(datas != null && datas.size() != 0){
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ProjectBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when there is none to recycle; a recycled view gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_item_project_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(position);
        return convertView;
    }

    class ViewHolder{
        TextView tvNO;
        TextView tvName;
        TextView tvNum;
        ProgressBar progressBar;

        public ViewHolder(View view) {
            tvNO = view.findViewById(R.id.tv_no);
            tvName = view.findViewById(R.id.tv_project_name);
            tvNum = view.findViewById(R.id.tv_device_num);
            progressBar = view.findViewById(R.id.progress);
        }



        public void setData(int position) {
            ProjectBean projectBean = datas.get(position);
            // countNum is read from the current first row each time any row is bound.
            countNum = datas.get(0).getCount();
            // Positions 0 to 8 get a leading zero: position 4 shows "05", and position 9 shows
            // "10".
            if(position < 9){
                tvNO.setText("0"+(position+1));
            }else{
                tvNO.setText(""+(position+1));
            }
            tvName.setText(projectBean.getProjectName());
            tvNum.setText(projectBean.getCount() + "台");
            // If the first row's count is 20, a row with count 5 fills a quarter of its bar; any
            // count above 20 shows a full bar.
            progressBar.setMax(countNum);
            progressBar.setProgress(datas.get(position).getCount());
            // The first three ranks each get their own background, and every later rank shares a
            // fourth.
            if(position == 0){
                tvNO.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.custom_list_no1_bg));
            }else if(position == 1){
                tvNO.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.custom_list_no2_bg));
            }else if(position == 2){
                tvNO.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.custom_list_no3_bg));
            }else {
                tvNO.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.custom_list_no4_bg));
            }
        }
    }

}
