/*
 * Dialog that slides in at the top of the screen with a title, a time and a message, and shows
 * itself as soon as it is constructed. Tapping the content area dismisses it and then passes the
 * tap to the optional listener. refreshContent later replaces the title and message but leaves the
 * time unchanged.
 */
package com.brareto.scrubbercustom.views;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;

public class CommonTopDialog extends Dialog {
    TextView tvTitle, tvTime, tvMsg;

    public CommonTopDialog(@NonNull final Context context, String titleStr, String timeStr,
                           String msgStr, final View.OnClickListener listener) {
        super(context, R.style.dialog_topTitle);
        View view = LayoutInflater.from(context).inflate(R.layout.push_message_windowview, null);
        if(getWindow() != null) {
            // The animation is applied only when a window exists.
            getWindow().setWindowAnimations(R.style.Top_Anim_Alpha_Slide);
        }
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        FrameLayout flRoot = view.findViewById(R.id.content_view);
        flRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null)
                    listener.onClick(v);
            }
        });
        tvTitle = view.findViewById(R.id.tv_title);
        tvTime = view.findViewById(R.id.tv_time);
        tvMsg = view.findViewById(R.id.tv_msg);
        tvTitle.setText(titleStr);
        tvTime.setText(timeStr);
        tvMsg.setText(msgStr);
        // Both specs are UNSPECIFIED with size 0, so the view measures to its natural size; the
        // measured height is only logged.
        int w =  View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
//计算出控件的高与宽
        view.measure(w, h);
        Log.i("test","height==="+view.getMeasuredHeight());
        // The window attributes are changed after show(). They make the dialog span the full
        // width, wrap its content height and sit at the top.
        show();
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.TOP;
        getWindow().setAttributes(attr);
    }

    public void refreshContent(String title,String msg){
        tvTitle.setText(title);
        tvMsg.setText(msg);
    }
}
