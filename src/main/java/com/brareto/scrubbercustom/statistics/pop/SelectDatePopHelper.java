/*
 * Shows a bottom-anchored popup with up to three CycleWheelViews for year, month and day, and
 * reports the chosen year and month positions and the day label through SelectDatePopListener. The
 * month wheel appears only when selectLevel is 1 and monthList is non-empty, and the day wheel
 * appears only if setShowDay(true) was called first. The day labels come from
 * StatisticsInitDataUtils.getDays and are rebuilt whenever the year or month wheel changes. When a
 * wheel stops scrolling, month and day are pulled back so that in the last year entry they do not
 * pass today's month and day. The popup and holder are reused across shows, so layout and
 * listeners are set again each time.
 */
package com.brareto.scrubbercustom.statistics.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.statistics.utils.CommonUtils;
import com.brareto.scrubbercustom.statistics.utils.CycleWheelView;
import com.brareto.scrubbercustom.statistics.utils.StatisticsInitDataUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectDatePopHelper {
    private SelectDateViewHolder holder;
    private Activity activity;
    private LayoutInflater inflater;
    private PopupWindow pwContent;
    private List<String> yearList;
    private List<String> monthList;
    /**
     * Day labels for the day wheel; each year or month change replaces the whole list.
     */
    private List<String> dayList = new ArrayList<>();
    private int selectedYearPosition = 0;
    private int selectedMonthPosition = 0;
    /**
     * -1 means unset; the first setPopContent sets it to today's index. After that it is kept
     * across shows, while the year and month positions come from the caller on each call.
     */
    private int selectedDayPosition = -1;
    private boolean showDay;

    public SelectDatePopHelper(Activity activity, List<String> yearList, List<String> monthList) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.yearList = yearList;
        this.monthList = monthList;
    }

    /**
     * selectLevel 1 adds the month wheel. Calls made while the popup is showing are ignored, and
     * the popup is built on first use with wrap-content height.
     */
    public void initSelectPop(int selectLevel, int selectedYearPosition, int selectedMonthPosition, SelectDatePopListener listener) {
        if (isShow()) {
            return;
        }
        this.selectedYearPosition = selectedYearPosition;
        this.selectedMonthPosition = selectedMonthPosition;
        if (pwContent == null) {
            View convertView = inflater.inflate(R.layout.custom_pop_for_select_date, null);
            holder = new SelectDateViewHolder(convertView);
            pwContent = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        setPopContent(selectLevel, listener);
        // As in the list popup, the alpha is restored and the caller notified whenever the popup
        // closes.
        pwContent.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.changeAlpha(activity, 1f);
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        pwContent.setBackgroundDrawable(new ColorDrawable());
        pwContent.setFocusable(true);
        pwContent.setOutsideTouchable(true);
        pwContent.setAnimationStyle(R.style.animation_for_translation_pw);
        CommonUtils.changeAlpha(activity, 0.5f);
        pwContent.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    private void setPopContent(int selectLevel, SelectDatePopListener listener) {
        // Index of the last year entry; the clamps below treat that entry as the year in which
        // months and days past today are not allowed.
        int yearOfLast = yearList.size() - 1;
        // Calendar.MONTH is zero-based, so in March this is 2, which matches a month wheel
        // position when monthList starts at January.
        int monthOfNow = Calendar.getInstance().get(Calendar.MONTH);
        // The year and month labels are parsed as integers, so a label that is not numeric throws
        // NumberFormatException; the month passed is the label, not the position.
        dayList = StatisticsInitDataUtils.getDays(Integer.valueOf(yearList.get(selectedYearPosition)), Integer.valueOf(monthList.get(selectedMonthPosition)));
        // Zero-based day of month: on the 15th this is 14, the position of "15" when dayList
        // starts at day 1.
        int currentDay = Calendar.getInstance().get(Calendar.DATE) - 1;
        if (selectedDayPosition == -1) {
            selectedDayPosition = currentDay;
        }
        holder.tvTitleName.setText(activity.getResources().getString(R.string.statistics_select_date));
        holder.tvCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwContent.dismiss();
            }
        });
        holder.tvSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays empty when there are no day labels.
                String selectedDay = "";
                // The day position can outlast a shorter month. For example, day 31 (position 30)
                // after switching to a 30-day month gives size 30, so the last day is sent.
                if (dayList != null && !dayList.isEmpty()) {
                    selectedDay = dayList.get(Math.min(selectedDayPosition, dayList.size() - 1));
                }
                listener.onClickSure(selectedYearPosition, selectedMonthPosition, selectedDay);
                pwContent.dismiss();
            }
        });
        // Registered before setLabels so that the wheel is moved to the caller's year once it
        // reports that its data changed.
        holder.cwvFirstLevelList.setDataChangedListener(new CycleWheelView.DataChangedListener() {
            @Override
            public void onSuccess() {
                holder.cwvFirstLevelList.setSelection(selectedYearPosition);
            }
        });
        holder.cwvFirstLevelList.setLabels(yearList);
        // The popup is reused, so the single-wheel padding and margin are reset here, and the
        // month and day branches widen them again when those wheels are shown.
        holder.cwvFirstLevelList.setPadding(0, 0, 0, 0);
        ((LinearLayout.LayoutParams) holder.rlYearTextHolder.getLayoutParams()).leftMargin = 0;
        // Applies the shared styling, which also resets the wheel to position 0.
        initWheelViewSet(holder.cwvFirstLevelList);
        holder.cwvFirstLevelList.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String label) {
                // The day list is rebuilt even when the day wheel is hidden; selectedDayPosition
                // is left as is and bounded by the sure handler.
                selectedYearPosition = position;
                dayList = StatisticsInitDataUtils.getDays(Integer.valueOf(yearList.get(selectedYearPosition)), Integer.valueOf(monthList.get(selectedMonthPosition)));
                holder.cwvThirdLevelList.setLabels(dayList);
            }

            @Override
            public void onScrollIdle() {
                // In March (monthOfNow 2), stopping on the last year with month position 5 moves
                // the month back to position 2.
                if (selectedYearPosition >= yearOfLast && selectedMonthPosition > monthOfNow) {
                    selectedMonthPosition = monthOfNow;
                    holder.cwvSecondLevelList.setSelection(monthOfNow);
                }
            }
        });

        // Without this wheel the month is not shown, but selectedMonthPosition is still used for
        // the day list and still reported.
        if (monthList != null && monthList.size() > 0 && selectLevel == 1) {
            holder.cwvSecondLevelList.setDataChangedListener(new CycleWheelView.DataChangedListener() {
                @Override
                public void onSuccess() {
                    holder.cwvSecondLevelList.setSelection(selectedMonthPosition);
                }
            });
            holder.cwvSecondLevelList.setLabels(monthList);
            // With two wheels, each outer edge gets 30 dp of padding, and the label holders get
            // matching margins.
            holder.cwvFirstLevelList.setPadding(CommonUtils.dip2px(activity, 30), 0, 0, 0);
            holder.cwvSecondLevelList.setPadding(0, 0, CommonUtils.dip2px(activity, 30), 0);
            ((LinearLayout.LayoutParams) holder.rlYearTextHolder.getLayoutParams()).leftMargin = CommonUtils.dip2px(activity, 30);
            ((LinearLayout.LayoutParams) holder.rlMonthTextHolder.getLayoutParams()).rightMargin = CommonUtils.dip2px(activity, 30);
            initWheelViewSet(holder.cwvSecondLevelList);
            holder.cwvSecondLevelList.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    selectedMonthPosition = position;
                    dayList = StatisticsInitDataUtils.getDays(Integer.valueOf(yearList.get(selectedYearPosition)), Integer.valueOf(monthList.get(selectedMonthPosition)));
                    holder.cwvThirdLevelList.setLabels(dayList);
                }

                @Override
                public void onScrollIdle() {
                    if (selectedYearPosition >= yearOfLast && selectedMonthPosition > monthOfNow) {
                        selectedMonthPosition = monthOfNow;
                        holder.cwvSecondLevelList.setSelection(monthOfNow);
                    }
                }
            });
            holder.cwvSecondLevelList.setVisibility(View.VISIBLE);
            holder.rlMonthTextHolder.setVisibility(View.VISIBLE);
        } else {
            holder.cwvSecondLevelList.setVisibility(View.GONE);
            holder.rlMonthTextHolder.setVisibility(View.GONE);
        }

        // The day wheel is hidden when showDay is false. Call setShowDay before initSelectPop for
        // it to take effect.
        if (showDay) {
            // Same pattern as the year wheel: the stored day position is applied once the labels
            // are loaded.
            holder.cwvThirdLevelList.setDataChangedListener(new CycleWheelView.DataChangedListener() {
                @Override
                public void onSuccess() {
                    holder.cwvThirdLevelList.setSelection(selectedDayPosition);
                }
            });
            holder.cwvThirdLevelList.setLabels(dayList);
            // With three wheels, only the year and day wheels keep outer padding; the month
            // wheel's padding is cleared.
            holder.cwvFirstLevelList.setPadding(CommonUtils.dip2px(activity, 30), 0, 0, 0);
            holder.cwvSecondLevelList.setPadding(0, 0, 0, 0);
            holder.cwvThirdLevelList.setPadding(0, 0, CommonUtils.dip2px(activity, 30), 0);
            ((LinearLayout.LayoutParams) holder.rlYearTextHolder.getLayoutParams()).leftMargin = CommonUtils.dip2px(activity, 30);
            ((LinearLayout.LayoutParams) holder.rlMonthTextHolder.getLayoutParams()).rightMargin = 0;
            ((LinearLayout.LayoutParams) holder.rlDayTextHolder.getLayoutParams()).rightMargin = CommonUtils.dip2px(activity, 30);
            initWheelViewSet(holder.cwvThirdLevelList);
            holder.cwvThirdLevelList.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    // Only the position is stored; a day change does not alter the other wheels.
                    selectedDayPosition = position;
                }

                @Override
                public void onScrollIdle() {
                    // On the 15th (currentDay 14), stopping on day 20 in the last year at or after
                    // the current month moves the day back to position 14.
                    if (selectedYearPosition >= yearOfLast && selectedMonthPosition >= monthOfNow && selectedDayPosition > currentDay) {
                        selectedDayPosition = currentDay;
                        holder.cwvThirdLevelList.setSelection(currentDay);
                    }
                }
            });
            holder.rlDayTextHolder.setVisibility(View.VISIBLE);
            holder.cwvThirdLevelList.setVisibility(View.VISIBLE);
        } else {
            holder.rlDayTextHolder.setVisibility(View.GONE);
            holder.cwvThirdLevelList.setVisibility(View.GONE);
        }
    }

    public void setShowDay(boolean showDay) {
        this.showDay = showDay;
    }

    private boolean isShow() {
        return (pwContent != null && pwContent.isShowing());
    }

    /**
     * Shared wheel styling: seven visible rows, cyclic scrolling, selection reset to 0, half-alpha
     * fading, a 2-wide divider and a transparent solid fill. If setWheelSize throws, the exception
     * is only printed and the rest of the styling still runs.
     */
    private void initWheelViewSet(CycleWheelView view) {
        try {
            view.setWheelSize(7);
        } catch (CycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }
        view.setCycleEnable(true);
        view.setSelection(0);
        view.setAlphaGradual(0.5f);
        view.setDivider(activity.getResources().getColor(R.color.c_divider), 2);
        view.setSolid(0x00000000, 0x00000000);
        view.setLabelColor(activity.getResources().getColor(R.color.c_white40));
        view.setLabelSelectColor(activity.getResources().getColor(R.color.c_26a5ff));
    }

    /**
     * The positions index yearList and monthList; selectedDay is a day label, or an empty string
     * when there were no days.
     */
    public interface SelectDatePopListener {
        void onClickSure(int yearPosition, int monthPosition, String selectedDay);

        void onDismiss();
    }

    private class SelectDateViewHolder {
        private TextView tvCancelBtn;
        private TextView tvTitleName;
        private TextView tvSureBtn;
        private CycleWheelView cwvFirstLevelList;
        private CycleWheelView cwvSecondLevelList;
        private CycleWheelView cwvThirdLevelList;
        private RelativeLayout rlDayTextHolder;
        private RelativeLayout rlYearTextHolder;
        private RelativeLayout rlMonthTextHolder;

        SelectDateViewHolder(View view) {
            this.tvCancelBtn = (TextView) view.findViewById(R.id.tv_cancel_btn_for_pop);
            this.tvTitleName = (TextView) view.findViewById(R.id.tv_title_for_pop);
            this.tvSureBtn = (TextView) view.findViewById(R.id.tv_sure_btn_for_pop);
            this.cwvFirstLevelList = (CycleWheelView) view.findViewById(R.id.cwv_first_level_list);
            this.cwvSecondLevelList = (CycleWheelView) view.findViewById(R.id.cwv_second_level_list);
            this.cwvThirdLevelList = (CycleWheelView) view.findViewById(R.id.cwv_third_level_list);
            this.rlYearTextHolder = (RelativeLayout) view.findViewById(R.id.rl_year_text_place_holder);
            this.rlMonthTextHolder = (RelativeLayout) view.findViewById(R.id.rl_month_text_place_holder);
            this.rlDayTextHolder = (RelativeLayout) view.findViewById(R.id.rl_day_text_place_holder);
        }
    }
}
