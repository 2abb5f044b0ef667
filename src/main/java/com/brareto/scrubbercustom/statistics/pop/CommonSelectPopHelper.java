/*
 * Shows a bottom-anchored modal popup with a title, cancel and sure buttons and a single-choice
 * list built from contentList, then reports the chosen index through CommonSelectPopListener. The
 * PopupWindow, view holder and adapter are created on the first initSelectPop and reused on later
 * calls. contentList is shared with the adapter, and its selected flags are changed in place, so
 * every show and every row tap redraws from the same list. The activity window is dimmed to half
 * alpha while the popup shows and restored on dismiss.
 */
package com.brareto.scrubbercustom.statistics.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.statistics.adapter.SelectCommonContentAdapter;
import com.brareto.scrubbercustom.statistics.model.entity.StaffComponent;
import com.brareto.scrubbercustom.statistics.utils.CommonUtils;
import com.velrivik.lib.common.libInterface.ListItemClickListener;

import java.util.List;

public class CommonSelectPopHelper {
    private SelectStaffViewHolder holder;
    private Activity activity;
    private LayoutInflater inflater;
    private PopupWindow pwContent;
    private SelectCommonContentAdapter commonSelectAdapter;
    private List<StaffComponent> contentList;
    /**
     * Index into contentList of the highlighted row; each initSelectPop resets it and row taps
     * change it.
     */
    private int selectedPosition = 0;
    /**
     * Chooses the title: 0 for staff, 1 for component, any other value leaves the previous title
     * text; also passed to the adapter.
     */
    private int type = 0;

    public CommonSelectPopHelper(Activity activity, List<StaffComponent> contentList, int type) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.contentList = contentList;
        this.type = type;
    }

    /**
     * Returns early while the popup is showing, so a repeated tap cannot rebind listeners or reset
     * the selection mid-use.
     */
    public void initSelectPop(int selectedPosition, CommonSelectPopListener listener) {
        if (isShow()) {
            return;
        }
        this.selectedPosition = selectedPosition;
        if (pwContent == null) {
            View convertView = inflater.inflate(R.layout.custom_pop_for_common_select, null);
            holder = new SelectStaffViewHolder(convertView);
            // The height is the maximum layout height less 120 dp, so the sheet stops short of the
            // top of the screen.
            int maxHeight = CommonUtils.getMaxLayoutHeight(activity);
            maxHeight = maxHeight - CommonUtils.dip2px(activity, 120);
            pwContent = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, maxHeight, true);
        }
        setPopContent(listener);
        // Set again on each call so that the dismiss callback reaches the listener given this
        // time.
        pwContent.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.changeAlpha(activity, 1f);
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // A non-null background together with outside touch lets a tap outside the popup dismiss
        // it.
        pwContent.setBackgroundDrawable(new ColorDrawable());
        pwContent.setFocusable(true);
        pwContent.setOutsideTouchable(true);
        pwContent.setAnimationStyle(R.style.animation_for_translation_pw);
        // Dims the activity before showing; onDismiss sets the alpha back to 1.
        CommonUtils.changeAlpha(activity, 0.5f);
        pwContent.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    private void setPopContent(CommonSelectPopListener listener) {
        if (type == 0) {
            holder.tvTitleName.setText(activity.getResources().getString(R.string.statistics_select_staff));
        } else if (type == 1) {
            holder.tvTitleName.setText(activity.getResources().getString(R.string.statistics_select_component));
        }
        // Both buttons are rebound on every call so that they use the current listener.
        holder.tvCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwContent.dismiss();
            }
        });
        holder.tvSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports either the last tapped row or, if none was tapped, the position passed
                // to initSelectPop.
                listener.onClickSure(selectedPosition);
                pwContent.dismiss();
            }
        });
        // Syncs the flags before display; a position outside the list leaves no row selected.
        for (int i = 0; i < contentList.size(); i++) {
            contentList.get(i).setSelected(i == selectedPosition);
        }
        // The adapter holds the same contentList, so on later calls a notify is enough to show the
        // new flags.
        if (commonSelectAdapter == null) {
            commonSelectAdapter = new SelectCommonContentAdapter(activity, contentList, type);
            holder.rvStaffList.setLayoutManager(new LinearLayoutManager(activity));
            holder.rvStaffList.setAdapter(commonSelectAdapter);
        } else {
            commonSelectAdapter.notifyDataSetChanged();
        }

        commonSelectAdapter.setItemClickListener(new ListItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View v, int position) {
                // A tap only moves the highlight; nothing is reported until sure, so cancel or an
                // outside tap discards it.
                for (int i = 0; i < contentList.size(); i++) {
                    contentList.get(i).setSelected(i == position);
                }
                selectedPosition = position;
                commonSelectAdapter.notifyDataSetChanged();
            }
        });
    }

    private boolean isShow() {
        return (pwContent != null && pwContent.isShowing());
    }

    public interface CommonSelectPopListener {
        void onClickSure(int selectedPosition);

        void onDismiss();
    }

    private class SelectStaffViewHolder {
        private TextView tvCancelBtn;
        private TextView tvTitleName;
        private TextView tvSureBtn;
        private RecyclerView rvStaffList;

        SelectStaffViewHolder(View view) {
            this.tvCancelBtn = (TextView) view.findViewById(R.id.tv_cancel_btn_for_pop);
            this.tvTitleName = (TextView) view.findViewById(R.id.tv_title_for_pop);
            this.tvSureBtn = (TextView) view.findViewById(R.id.tv_sure_btn_for_pop);
            this.rvStaffList = (RecyclerView) view.findViewById(R.id.rv_select_list_container);
        }
    }
}
