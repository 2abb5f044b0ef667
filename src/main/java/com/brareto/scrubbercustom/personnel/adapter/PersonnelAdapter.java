/*
 * Backs a list of sub-account rows, each inside a swipe menu with delete and edit buttons. Rows
 * come from an internal list that refreshData replaces and addData extends. Button taps hand the
 * row's SubAccount to the registered PersonnelListener. Three flags shared by all rows (menus
 * forced closed, delete shown, edit shown) are read each time a row is bound, so they take effect
 * on the next redraw.
 */
package com.brareto.scrubbercustom.personnel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.velrivik.lib.cloud.entity.SubAccount;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.imageloadlib.ImageLoadManager;

import java.util.ArrayList;
import java.util.List;

public class PersonnelAdapter extends BaseAdapter {

    /**
     * Owned by the adapter. Callers' lists are copied into it, never kept, so later changes to
     * those lists do not alter the rows.
     */
    private List<SubAccount> data = new ArrayList<>();
    private Context mContext;
    /**
     * A delete or edit tap sets this true, and it stays true until forceClosed(false). While it is
     * true, each bound row's menu is closed instantly.
     */
    private boolean isClosed;
    private boolean isDelete;
    private boolean isEdit;

    public PersonnelAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces all rows; an empty list clears them. A null list returns early, so the current rows
     * stay and no refresh happens.
     */
    public void refreshData(List<SubAccount> list) {
        if (list == null) {
            return;
        }
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a page. Null or empty input returns early with no redraw.
     */
    public void addData(List<SubAccount> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        data.addAll(list);
        notifyDataSetChanged();
    }

    private PersonnelListener personnelListener;

    public void setPersonnelListener(PersonnelListener personnelListener) {
        this.personnelListener = personnelListener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public SubAccount getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A ViewHolder is inflated and cached only for new rows. Recycled views reuse the holder
        // stored in their tag, so setData must reset every field it changes.
        if (convertView == null) {
            // Inflating with a null parent means the parent's layout parameters are not applied to
            // the item's root view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_item_personnel, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LogHelper.i("getView", "item---->" + (position + 1));
        holder.setData(position);
        return convertView;
    }

    class ViewHolder {
        ImageView item_device_statu;
        TextView tv_device_name;
        TextView tv_device_type;
        ViewGroup layout_item;
        SwipeMenuLayout swipe_menu;
        View btn_delete;
        View btn_edit;
        ImageView personnel_icon_more;

        public ViewHolder(View view) {
            item_device_statu = view.findViewById(R.id.item_device_statu);
            tv_device_name = view.findViewById(R.id.tv_device_name);
            tv_device_type = view.findViewById(R.id.tv_device_type);
            layout_item = view.findViewById(R.id.layout_item);
            swipe_menu = view.findViewById(R.id.swipe_menu);
            btn_delete = view.findViewById(R.id.btn_delete);
            btn_edit = view.findViewById(R.id.btn_edit);
            personnel_icon_more = view.findViewById(R.id.personnel_icon_more);
        }


        /**
         * Rebinds the handlers on every call, so a recycled view acts on the position it now
         * shows, not the one it was created for.
         */
        public void setData(final int position) {
            int pading = (int) mContext.getResources().getDimension(R.dimen.dp10);
            // Only the first row gets top padding, so the gap between rows is not doubled. For
            // example, row 0 gets the dp10 dimension above and below, and row 3 only below.
            if (position == 0) {
                layout_item.setPadding(0, pading, 0, pading);
            } else {
                layout_item.setPadding(0, 0, 0, pading);
            }
            ImageLoadManager.getInstance().loadCircleImage(mContext, data.get(position).getHeadImg(), item_device_statu, R.drawable.personal_head_photo, R.drawable.personal_head_photo);
            tv_device_name.setText(data.get(position).getUserName());
            // The contact line shows the phone if it is non-empty, else the email, else an empty
            // string. For example, an account with no phone but an email shows the email.
            String tel = "";
            if(!TextUtils.isEmpty(data.get(position).getPhone())){
                tel=data.get(position).getPhone();
            }else if(!TextUtils.isEmpty(data.get(position).getEmail())){
                tel=data.get(position).getEmail();
            }
            tv_device_type.setText(tel);
            // This only ever closes the menu. When the flag is false, a recycled row keeps
            // whatever menu state its view already had.
            if (isClosed) {
                swipe_menu.quickClose();
            }
            personnel_icon_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    swipe_menu.smoothExpand();
                }
            });
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the menu before notifying the listener, then sets isClosed so later
                    // rebinds close menus too. No redraw is triggered here.
                    swipe_menu.smoothClose();
                    if (personnelListener != null) {
                        // Reads the list at tap time using the position captured at bind time.
                        personnelListener.deletePersonnel(data.get(position));
                    }
                    isClosed = true;
                }
            });
            btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    swipe_menu.smoothClose();
                    if (personnelListener != null) {
                        personnelListener.editePersonnel(data.get(position));
                    }
                    isClosed = true;
                }
            });
            // Visibility is set on every bind because setDelete and setEdit do not redraw. A flag
            // change shows only once rows are bound again.
            if (isDelete) {
                btn_delete.setVisibility(View.VISIBLE);
            } else {
                btn_delete.setVisibility(View.GONE);
            }
            if (isEdit) {
                btn_edit.setVisibility(View.VISIBLE);
            } else {
                btn_edit.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Stores the flag and redraws all rows so the change applies at once.
     */
    public void forceClosed(boolean isClosed) {
        this.isClosed = isClosed;
        this.notifyDataSetChanged();
    }

    /**
     * Does not redraw, so call it before data is loaded, or follow it with refreshData or
     * forceClosed.
     */
    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Receives the tapped row's SubAccount. The adapter itself never removes or changes rows in
     * response.
     */
    public interface PersonnelListener {

        void deletePersonnel(SubAccount subAccount);

        void editePersonnel(SubAccount subAccount);
    }
}
