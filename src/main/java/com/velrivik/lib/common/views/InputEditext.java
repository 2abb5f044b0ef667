/*
 * EditText that can draw a clear icon and a password-visibility toggle at its right edge, both
 * painted in onDraw and handled on ACTION_UP in onTouchEvent. The flags and drawables come from
 * styled attributes read once in init. Input passes a length filter and a per-character legality
 * check, and setFilter rebuilds both whenever the maximum length, the allowed special characters
 * or the Chinese flag changes.
 */
package com.velrivik.lib.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.velrivik.lib.common.R;
import com.velrivik.lib.common.utils.TextViewUtils;

public class InputEditext extends EditText {
    private static final String TAG = "InputEdittext";
    /**
     * 带关闭按钮(显示图片)
     */
    private boolean mCloseEnabled;
    /**
     * 带密码可视化功能
     */
    private boolean mPasswordEnabled = false;
    /**
     * 密码是否可见
     */
    private boolean mPasswordVisible = false;
    /**
     * Right edge of the visible area in canvas coordinates, updated on each draw.
     */
    private int width;
    /**
     * 关闭默认图片
     */
    private Drawable mCloseDrawable;
    /**
     * 自定义密码显示图片open
     */
    private Drawable mPasswordTogDrawableOpen;
    /**
     * 自定义密码显示图片close
     */
    private Drawable passwordTogDrawableClose;


    private Bitmap mCloseBitmap;
    private Bitmap mPasswordCloseBitmap;
    private Bitmap mPasswordOpenBitmap;

    /**
     * 默认输入最大长度
     */
    private int maxLength = 20;
    /**
     * 特殊字符
     **/
    private String specialCharacters = "`~!@#$%^&*()-_=+,.;':|><?";
    /**
     * 是否能输入中文
     */
    private boolean canInputChinese = false;

    public InputEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    Paint mPaint;
    Paint mPaint2;


    /**
     * The drawable bounds are set to intrinsic size because Drawable.draw paints inside its
     * bounds. A password field starts masked.
     */
    private void init(Context context, AttributeSet attrs) {
        mPaint = getPaint();
        mPaint2 = getPaint();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.inputAttrs);
            mPasswordTogDrawableOpen = a.getDrawable(R.styleable.inputAttrs_passwordTogDrawableOpen);
            passwordTogDrawableClose = a.getDrawable(R.styleable.inputAttrs_passwordTogDrawableClose);
            mCloseDrawable = a.getDrawable(R.styleable.inputAttrs_closeTogDrawable);
            if (mCloseDrawable != null) {
                mCloseDrawable.setBounds(0, 0, mCloseDrawable.getIntrinsicWidth(), mCloseDrawable.getIntrinsicHeight());
            }
            if (mPasswordTogDrawableOpen != null) {
                mPasswordTogDrawableOpen.setBounds(0, 0, mPasswordTogDrawableOpen.getIntrinsicWidth(), mPasswordTogDrawableOpen.getIntrinsicHeight());
            }
            if (passwordTogDrawableClose != null) {
                passwordTogDrawableClose.setBounds(0, 0, passwordTogDrawableClose.getIntrinsicWidth(), passwordTogDrawableClose.getIntrinsicHeight());
            }
            mCloseEnabled = a.getBoolean(R.styleable.inputAttrs_closeTogEnabled, false);
            mPasswordEnabled = a.getBoolean(R.styleable.inputAttrs_passwordTogEnabled, false);
            a.recycle();
        }

        if (mPasswordEnabled) {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        setFilter();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setFilter();
    }

    public void setCanInputChinese(boolean canInputChinese) {
        this.canInputChinese = canInputChinese;
        setFilter();
    }


    public void setSpecialCharacters(String specialCharacters) {
        this.specialCharacters = specialCharacters;
        setFilter();
    }

    /**
     * setFilters replaces every existing filter, including any length set in XML. The LengthFilter
     * captures maxLength when it is created, which is why setMaxLength must rebuild it. The
     * anonymous filter reads specialCharacters and canInputChinese from the fields each time it
     * runs.
     */
    private void setFilter() {
        //特殊字符处理 在这里面设置最大长度
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    String c = Character.toString(source.charAt(i));
                    // A single illegal character drops the whole inserted chunk. Pasting "ab!"
                    // with "!" disallowed inserts nothing, while returning null keeps the source
                    // unchanged.
                    if (!TextViewUtils.checkLegalCharacters(c, specialCharacters, canInputChinese)) {
                        return "";
                    }
                }
                return null;
            }
        };
        InputFilter inputFilter1 = new InputFilter.LengthFilter(maxLength);
        setFilters(new InputFilter[]{inputFilter1, inputFilter});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Adding the scroll offset keeps the icons pinned to the visible right edge when the text
        // scrolls horizontally.
        width = getWidth() + getScrollX();
        // The clear icon shows only while the field has text and focus.
        if (mCloseEnabled && getText().toString().length() > 0 && hasFocus()) {
            closeDraw(canvas);
        }
        if (mPasswordEnabled) {
            if (mPasswordVisible) {
                passwrodDrawOpen(canvas);
            } else {
                passwrodDrawClose(canvas);
            }
        }
    }

    /**
     * With the toggle present, the clear icon shifts left by two of its own widths plus 15 px so
     * the two icons do not overlap. Both icons are centred vertically using integer division.
     */
    private void closeDraw(Canvas canvas) {
        canvas.save();
        if (mPasswordEnabled) {
            canvas.translate(width - mCloseDrawable.getIntrinsicWidth() * 2 - 15, getHeight() / 2 - mCloseDrawable.getIntrinsicHeight() / 2);
        } else {
            canvas.translate(width - mCloseDrawable.getIntrinsicWidth(), getHeight() / 2 - mCloseDrawable.getIntrinsicHeight() / 2);
        }
        if (mCloseDrawable != null) {
            mCloseDrawable.draw(canvas);
        }
        canvas.restore();
    }


    private void passwrodDrawOpen(Canvas canvas) {
        canvas.save();

        canvas.translate(width - mPasswordTogDrawableOpen.getIntrinsicWidth(), getHeight() / 2 - mPasswordTogDrawableOpen.getIntrinsicHeight() / 2);
        if (mPasswordTogDrawableOpen != null) {
            mPasswordTogDrawableOpen.draw(canvas);
        }
        canvas.restore();
    }

    private void passwrodDrawClose(Canvas canvas) {
        canvas.save();
        canvas.translate(width - passwordTogDrawableClose.getIntrinsicWidth(), getHeight() / 2 - passwordTogDrawableClose.getIntrinsicHeight() / 2);
        if (passwordTogDrawableClose != null) {
            passwordTogDrawableClose.draw(canvas);
        }
        canvas.restore();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The toggle zone is checked before the clear zone, so a tap at the far right always
        // toggles when the password feature is on. Returning true consumes the up event, so the
        // default handling does not run for it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mPasswordEnabled && event.getX() > getWidth() - mPasswordTogDrawableOpen.getIntrinsicWidth()) {
                if (mPasswordVisible) {
                    setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPasswordVisible = false;
                } else {
                    setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPasswordVisible = true;
                }
                // Puts the cursor at the end of the text after the transformation change.
                setSelection(getText().toString().length());
                requestFocusFromTouch();
                return true;
            } else if (mCloseEnabled && hasFocus() && event.getX() > getWidth() - mCloseDrawable.getIntrinsicWidth() * 2 - 15 && event.getY() > 0 && event.getY() < getHeight()) {
                setText("");
                requestFocusFromTouch();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * The bitmap uses the drawable's intrinsic size, which must be positive or createBitmap
     * throws. It is ARGB_8888 unless the drawable is opaque, in which case it is RGB_565. The
     * drawable's bounds are reset to that size as a side effect.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
