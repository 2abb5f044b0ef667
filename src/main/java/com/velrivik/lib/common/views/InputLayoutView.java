/*
 * Builds a labelled text field inside a RelativeLayout. It reads styling and behaviour attributes,
 * inflates one of three layouts chosen by gravity, then sets up the inner EditText, a floating
 * hint container, an underline view and two icons. The constructor fills the fields first and init
 * applies them, so every attribute value must be stored before init runs. inputType picks a
 * keyboard class and an optional set of InputFilters; password mode also turns on a show/hide
 * toggle. A text watcher and a focus listener share one rule for the clear icon, and focus also
 * recolours the underline.
 */
package com.velrivik.lib.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrivik.lib.common.R;
import com.velrivik.lib.common.utils.DensityUtil;
import com.velrivik.lib.common.utils.TextViewUtils;
import com.velrivik.lib.common.views.textInputLayout.MyTextInputLayout;

public class InputLayoutView extends RelativeLayout {


    private MyTextInputLayout myTextInputLayout;
    /**
     * Public, so callers can reach the inner field directly as well as through getInput.
     */
    public EditText edtInput;

    /**
     * Raw attribute code: 1 and 2 give a numeric keyboard, 3 is password mode, 4 applies a
     * 50-character filter with an extra symbol set, and anything else is plain text capped at
     * maxLength.
     */
    private int inputType;
    /**
     * 0 or unset inflates view_inputlayout, 1 the centred layout and 2 the right-aligned one.
     */
    private int iGravity;
    private String iHint;
    private String iText;
    /**
     * -1 when unset, which leaves the EditText's own IME action untouched; 0 maps to NEXT and 1 to
     * DONE.
     */
    private int imeOptions;
    /**
     * Held in pixels, which is why init applies it with COMPLEX_UNIT_PX rather than sp.
     */
    private float iTextSize;
    private int iTextColor;
    private int iHintColor;
    private int maxLength;
    /**
     * Password visibility flag flipped by the eye icon; false means masked, matching the
     * PasswordTransformationMethod set at start.
     */
    private boolean isShow;
    private View line;

    public InputLayoutView(Context context) {
        this(context, null);
    }

    public InputLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();
        mBitmapOptions.inJustDecodeBounds = true;
        // Defaults for a view created from code without an AttributeSet; the attribute branch
        // below overrides each one.
        iTextSize = DensityUtil.sp2px(context, 17);
        iTextColor = getResources().getColor(R.color.c_000000);
        iHintColor = getResources().getColor(R.color.c_text_hint);
        maxLength = 150;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputLayoutView);

            inputType = a.getInt(R.styleable.InputLayoutView_inputType, 0);
            iGravity = a.getInt(R.styleable.InputLayoutView_iGravity, 0);
            iHint = a.getString(R.styleable.InputLayoutView_iHint);
            iText = a.getString(R.styleable.InputLayoutView_iText);
            imeOptions = a.getInt(R.styleable.InputLayoutView_imeOptions, -1);
            iTextSize = a.getDimension(R.styleable.InputLayoutView_iTextSize, DensityUtil.sp2px(context, 17));
            iTextColor = a.getColor(R.styleable.InputLayoutView_iTextColor, getResources().getColor(R.color.c_000000));
            iHintColor = a.getColor(R.styleable.InputLayoutView_iHintColor, getResources().getColor(R.color.c_text_hint));
            maxLength = a.getInt(R.styleable.InputLayoutView_iHintColor, 150);
            // A zero or negative length falls back to 150, because a LengthFilter of 0 would block
            // all input.
            if (maxLength < 1) {
                maxLength = 150;
            }
            a.recycle();

        }

        View view;
        // Inflated with no parent, so the XML root's layout_* attributes are dropped and addView
        // gives it default layout params.
        if (iGravity == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.view_inputlayout_right, null);
        } else if (iGravity == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.view_inputlayout_center, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_inputlayout, null);
        }
        init(view);
        addView(view);
    }


    private void init(View view) {
        myTextInputLayout = view.findViewById(R.id.mylayout);
        edtInput = view.findViewById(R.id.edt_input);
        line = view.findViewById(R.id.line);
        ImageView ivPassword = view.findViewById(R.id.iv_password);
        ImageView ivDelete = view.findViewById(R.id.iv_delete);
        edtInput.setHintTextColor(iHintColor);
        edtInput.setTextColor(iTextColor);
        edtInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize);
        // Types 1 and 2 only change the keyboard class; no InputFilter is installed for them, so
        // maxLength is not enforced.
        if (inputType == 1) {
            edtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == 2) {
            edtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == 3) {
            // Password mode overrides any stored length with 20 before the LengthFilter is built
            // from it.
            maxLength = 20;
            edtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edtInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivPassword.setVisibility(VISIBLE);
            // Disabling long-press keeps the selection and copy/paste menu from opening on the
            // masked field.
            edtInput.setLongClickable(false);
            edtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                    // Returning "" rejects the whole inserted chunk when any one character fails
                    // the check, and null keeps the source unchanged. Pasting "ab#" therefore
                    // inserts nothing at all if "#" fails, rather than dropping only that
                    // character.
                    for (int i = start; i < end; i++) {
                        if (!TextViewUtils.checkLegalCharacters(Character.toString(source.charAt(i)), true)) {
                            return "";
                        }
                    }
                    return null;
                }
            }});
        } else if (inputType == 4) {
            // Caps input at 50 characters and checks each one with the same utility, passing the
            // extra set "@.&_!$~".
            maxLength = 50;
            edtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    for (int i = start; i < end; i++) {
                        if (!TextViewUtils.checkLegalCharacters(Character.toString(source.charAt(i)), "@.&_!$~", false)) {
                            return "";
                        }
                    }
                    return null;
                }
            }});

        } else {
            // Plain mode keeps only the length cap: 150 unless a positive value came from the
            // attributes.
            edtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (imeOptions == 0) {
            edtInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else if (imeOptions == 1) {
            edtInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        // A null iText, when the attribute is absent, leaves the field empty.
        edtInput.setText(iText);
        myTextInputLayout.setHint(iHint);
        // Clearing also fires the text watcher below, which hides this icon once the length drops
        // to 0.
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edtInput.setText("");
            }
        });
        ivPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click (isShow false) reveals the text and shows password_on; the next
                // click masks it again.
                if (isShow) {
                    edtInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivPassword.setBackgroundResource(R.mipmap.password_off);
                } else {
                    edtInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivPassword.setBackgroundResource(R.mipmap.password_on);
                }
                // Puts the cursor back at the end of the text after the transformation swap.
                edtInput.setSelection(edtInput.length());
                isShow = !isShow;
            }
        });
        edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shown only when there is text and the field has focus. INVISIBLE rather than
                // GONE keeps the icon's space, so the layout does not shift.
                if (s.length() > 0 && edtInput.hasFocus()) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.INVISIBLE);

                }
            }
        });
        edtInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line.setBackgroundColor(getResources().getColor(R.color.c_26a5ff));
                } else {
                    line.setBackgroundColor(getResources().getColor(R.color.c_white20));
                }
                // Same rule as the text watcher, checked again here because focus can change
                // without any edit.
                if (edtInput.getText().length() > 0 && hasFocus) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.INVISIBLE);
                }

            }
        });

    }

    public String getText() {
        return edtInput.getText().toString();
    }

    public void setText(String iText) {
        edtInput.setText(iText);

    }

    public void setText(@StringRes int iText) {
        // Resolves a string resource id through EditText.setText(int).
        edtInput.setText(iText);

    }

    public EditText getInput() {
        return edtInput;
    }

    /**
     * Updates the stored hint and the floating hint container, not the EditText's own hint.
     */
    public void setiHint(String iHint) {
        this.iHint = iHint;
        myTextInputLayout.setHint(this.iHint);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Padding set on this view goes to the inner EditText, so this call changes the text inset
        // and leaves this layout's own padding as it was.
        edtInput.setPadding(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
