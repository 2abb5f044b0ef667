/*
 * Static helpers for text widgets: they style strings with size and color spans, set compound
 * drawables, filter EditText input against character rules, format and check phone numbers, and
 * tie a delete button to an EditText's focus. The two checkLegalCharacters overloads are the
 * shared core. setPasswordVisible's input filter and inputPasswordChect use the form that allows a
 * fixed punctuation list, and inputNameChect uses the form that takes an extra character set from
 * the caller. Each check walks the text one char at a time, so a character outside the Basic
 * Multilingual Plane arrives as two halves that match none of the patterns.
 */
package com.velrivik.lib.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TextViewUtils {

    /**
     * 设置 TextView 的drawable 图片
     * @param mContext
     * @param textView
     * @param drawableResLeft
     * @param drawableResTop
     * @param drawableResRight
     * @param drawableResBottom
     */
    public static void setTextViewDrawable(Context mContext
            , TextView textView
            , int drawableResLeft
            , int drawableResTop
            , int drawableResRight
            , int drawableResBottom)
    {
        // A null context returns before the TextView is touched, so its current compound drawables
        // stay in place.
        if (null == mContext) {
            return;
        }
        Drawable drawableLeft = null;
        Drawable drawableRight = null;
        Drawable drawableTop = null;
        Drawable drawableBottom = null;
        // Only positive resource ids are loaded; zero or a negative id leaves that side null, so
        // that side shows no drawable. Bounds are set to the intrinsic size because
        // setCompoundDrawables draws each drawable at the bounds it already has.
        if (drawableResLeft > 0) {
            drawableLeft = mContext.getResources().getDrawable(drawableResLeft);
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(),
                    drawableLeft.getIntrinsicHeight());
        }
        if (drawableResRight > 0) {
            drawableRight = mContext.getResources().getDrawable(drawableResRight);
            drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(),
                    drawableRight.getIntrinsicHeight());
        }
        if (drawableResTop > 0) {
            drawableTop = mContext.getResources().getDrawable(drawableResTop);
            drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(),
                    drawableTop.getIntrinsicHeight());
        }
        if (drawableResBottom > 0) {
            drawableBottom = mContext.getResources().getDrawable(drawableResBottom);
            drawableBottom.setBounds(0, 0, drawableBottom.getIntrinsicWidth(),
                    drawableBottom.getIntrinsicHeight());
        }
        textView.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    /**
     * 设置不同字符串不同字体大小
     * <p>startIndex必须大于0，endIndex小于原始字符串长度。否则会抛出异常</p>
     *
     * @param text         原始字符串
     * @param startIndex   开始截取位置(从0开始)
     * @param endIndex     结束截取位置
     * @param startStrsize 前部分文字大小
     * @param endStrsize   后部分文字大小
     * @param isPix        未使用，字体大小单位固定为 dip
     * @return
     */
    public static Spannable fmortStringSize(String text, int startIndex, int endIndex, int startStrsize, int endStrsize, boolean isPix)
    {
        // The plain spannable is built first so that every early return still carries the original
        // text.
        Spannable s = new SpannableString(text);
        //负数或大于长度为异常
        if (startIndex < 0 | endIndex < 0 | startIndex > endIndex || TextUtils.isEmpty(text)) {
            // Negative indexes, a start after the end, or empty text return the text unstyled; a
            // start equal to the end passes and gives an empty first span.
            return s;
        }
        // The true flag makes both sizes dip values. Example: "12.50" with start 0 and end 2 sizes
        // "12" with startStrsize and ".50" with endStrsize; characters before startIndex keep the
        // view's own size.
        s.setSpan(new AbsoluteSizeSpan(startStrsize, true), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new AbsoluteSizeSpan(endStrsize, true), endIndex, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * 设置不同字符串不同字体颜色
     * <p>startIndex必须大于0，endIndex小于原始字符串长度。否则会抛出异常</p>
     *
     * @param text      原始字符串
     * @param startIndex 开始截取位置(从0开始)
     * @param endIndex   结束截取位置
     * @param startStrColor 前部分颜色
     * @param endStrColor  后部分颜色
     * @return
     */
    public static Spannable fmortStringColor(String text, int startIndex, int endIndex, int startStrColor, int endStrColor)
    {
        Spannable s = new SpannableString(text);
        //负数或大于长度为异常
        if (startIndex < 0 | endIndex < 0 | startIndex >= endIndex || TextUtils.isEmpty(text)) {
            // Unlike the size variant, a start equal to the end is rejected here, so the first
            // span is never empty.
            return s;
        }
        s.setSpan(new ForegroundColorSpan(startStrColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Example: "abcdef" with start 1 and end 3 colors "bc" with startStrColor and "def" with
        // endStrColor, while "a" keeps the view's color.
        s.setSpan(new ForegroundColorSpan(endStrColor), endIndex, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * 设置不同字符字体颜色
     * @param text
     * @param textColor
     * @return
     */
    public static Spannable fmortStringColor(String text, int[] textColor)
    {
        Spannable spanString = new SpannableStringBuilder(text);
        if (TextUtils.isEmpty(text)) {
            return spanString;
        }
        int t;
        // Colors go to min(text length, color count) characters: "abcd" with three colors leaves
        // "d" uncolored, and "ab" with three colors ignores the third color.
        if (text.length() > textColor.length) {
            t = textColor.length;
        } else {
            t = text.length();
        }
        for (int i = 0; i < t; i++) {
            ForegroundColorSpan span = new ForegroundColorSpan(textColor[i]);
            // Each span covers exactly one char, from index i to i+1.
            spanString.setSpan(span, i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * 检测 EditText 输入的合法字符写
     * @param text
     * @param isEnglish
     * @return
     */
    public static boolean checkLegalCharacters(String text, boolean isEnglish)
    {
        // The patterns are compiled on every call and each is matched against a one-character
        // string, so "[0-9]*" in effect accepts a single digit.
        Pattern p = Pattern.compile("[0-9]*");
        Pattern p2 = Pattern.compile("[a-zA-Z]");
        Pattern p3 = Pattern.compile("[\u4e00-\u9fa5]");
        String temp;
        for (int i = 0 ; i < text.length() ; i++) {
            temp = text.substring(i, i+1);
            Matcher m = p.matcher(temp);
            Matcher m2 = p2.matcher(temp);
            // English mode allows digits, ASCII letters and the listed punctuation; space is not
            // in the list, so "a b" returns false.
            if (isEnglish) {
                if (!m.matches()
                        && !m2.matches()
                        && !"`~!@#$%^&*()-_=+,.;':|><?".contains(temp))
                {
                    return false;
                }
            } else {
                // Otherwise digits, ASCII letters and CJK ideographs from U+4E00 to U+9FA5 pass,
                // and all punctuation fails.
                Matcher m3 = p3.matcher(temp);
                if (!m.matches() && !m2.matches() && !m3.matches()) {
                    return false;
                }
            }
        }
        // Empty text has no characters that can fail, so it returns true.
        return true;
    }

    /**
     * 设置EditText 可见或不可见密码
     * @param editText
     * @param isVisible
     * @param maxLength
     */
    public static void setPasswordVisible(EditText editText
            , boolean isVisible
            , final int maxLength)
    {
        // Visible mode shows characters as typed, and hidden mode masks each character.
        if (isVisible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The cursor goes after the last character so typing continues at the end after the
        // switch.
        editText.setSelection(editText.getText().length());
        // setFilters replaces any filters already on the field, so each call leaves just these
        // two: the length cap first, then the character check.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)
                , new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                // 返回null代表不进行拦截
                for (int i = start; i < end; i++) {
                    // One illegal char rejects the whole inserted chunk, not just that char:
                    // pasting "ab cd" inserts nothing because of the space.
                    if (!checkLegalCharacters(Character.toString(source.charAt(i)), true)) {
                        return "";// 返回空字符则代表拦截
                    }
                }
                return null;
            }
        }});
    }

    /**
     * 检测 EditText 输入的合法字符写
     * @param text
     * @param otherEnglish
     * @param isChinese
     * @return
     */
    public static boolean checkLegalCharacters(String text, String otherEnglish, boolean isChinese)
    {
        // The scan is the same as in the two-argument overload, but the extra allowed characters
        // come from otherEnglish, and isChinese decides whether CJK ideographs pass.
        Pattern p = Pattern.compile("[0-9]*");
        Pattern p2 = Pattern.compile("[a-zA-Z]");
        Pattern p3 = Pattern.compile("[\u4e00-\u9fa5]");
        String temp;
        for (int i = 0; i < text.length(); i++) {
            temp = text.substring(i, i + 1);
            Matcher m = p.matcher(temp);
            Matcher m2 = p2.matcher(temp);
            if (isChinese) {
                Matcher m3 = p3.matcher(temp);
                if (!m.matches()
                        && !m2.matches()
                        && !m3.matches()
                        && !otherEnglish.contains(temp))
                {
                    return false;
                }
            } else {
                // Without Chinese, only digits, ASCII letters and chars found in otherEnglish
                // pass; with "_-", "ab_1" passes and "ab 1" fails.
                if (!m.matches()
                        && !m2.matches()
                        && !otherEnglish.contains(temp))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds the editable's text from the chars that pass the three-argument check, with help as
     * the extra set. It writes the result back to the EditText and restores the cursor, shifted
     * for the removed chars.
     */
    public static void inputNameChect(EditText et, Editable editable, String help, boolean isZh)
    {
        // The cursor end is read before setText so that the shift starts from where the user was
        // typing.
        int tempSelection = et.getSelectionEnd();
        if (null != editable) {
            StringBuilder stringBuffer = new StringBuilder();
            for (int i = 0; i < editable.length(); i++) {
                String sCharacter = String.valueOf(editable.charAt(i));
                if (checkLegalCharacters(sCharacter, help, isZh)) {
                    stringBuffer.append(sCharacter);
                } else {
                    // The cursor moves back one place for each dropped character before it. Example: "ab#c"
                    // with the cursor at 4 becomes "abc" with the cursor at 3.
                    if (i < et.getSelectionEnd()) {
                        tempSelection--;
                    }
                }
            }
            // The text is rewritten on every call, even when nothing was removed.
            et.setText(stringBuffer.toString());
            if (tempSelection > 0) {
                et.setSelection(tempSelection);
            }
        }
    }

    /**
     * Keeps only chars that pass the English-mode check, writes the result back and moves the
     * cursor to its end, wherever the cursor was before. Example: "ab c" becomes "abc" with the
     * cursor at 3.
     */
    public static void inputPasswordChect(EditText et, Editable editable)
    {
        if (null != editable) {
            StringBuilder stringBuffer = new StringBuilder();
            for (int i = 0; i < editable.length(); i++) {
                String sCharacter = String.valueOf(editable.charAt(i));
                if (checkLegalCharacters(sCharacter, true)) {
                    stringBuffer.append(sCharacter);
                }
            }
            et.setText(stringBuffer.toString());
            et.setSelection(stringBuffer.length());
        }
    }

    /**
     * 验证手机号是否正确
     *
     * @param mobile
     * @return
     * @throws PatternSyntaxException
     */
    public static boolean isChinaPhoneLegal(String mobile) throws PatternSyntaxException
    {
        // The pattern is anchored: a three-digit prefix from the listed groups is followed by
        // exactly eight digits, so only 11-digit strings match. "13812345678" matches and
        // "+8613812345678" does not.
        String regExp = "^((13[0-9])|(15[0-35-9])|(18[0235-9])|(17[0-8])|(147))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * sName  SpannableString变量
     * searchCondition  带匹配的字段（注意不要用.*查询，否则会满屏设置变色）
     * matchColor 匹配后的字变成的颜色
     *
     */
    public static SpannableString matcherSearchTitle(int matchColor, String sName, String searchCondition)
    {
        // A null or empty condition returns the text with no spans.
        SpannableString spannableString = new SpannableString(sName);
        if (TextUtils.isEmpty(searchCondition))
            return spannableString;
        // searchCondition is compiled as a regular expression, so characters such as "." or "+"
        // act as operators and a malformed pattern throws PatternSyntaxException. Example: "a.c"
        // colors both "abc" and "a-c".
        Pattern pattern = Pattern.compile(searchCondition);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) { // 此处注意使用的是while，而不是if
            int start = matcher.start();
            int end = matcher.end();
            // Each match gets its own span instance, because one span object can mark only one
            // range.
            spannableString.setSpan(new ForegroundColorSpan(matchColor), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 格式化手机号码
     * @param s
     * @return
     */
    public static String fomrtPhone(CharSequence s)
    {
        if (s.length() == 0) {
            return s.toString();
        }

        StringBuilder builder = new StringBuilder();
        // Builds a 3-4-4 grouping of digits. Spaces are dropped except at input positions 3 and 8,
        // where an existing separator is kept.
        for (int i = 0; i < s.length(); i++) {
            if (i == 3 || i == 8) {
            } else if (s.charAt(i) == ' ') {
                continue;
            }
            builder.append(s.charAt(i));
            // When the builder reaches length 4 or 9 and its last char is not a space, a space is
            // inserted before that char. Trace: "13812345678" becomes "138 1" at i=3 and "138 1234
            // 5" at i=7, and ends as "138 1234 5678"; input that is already spaced keeps its
            // spaces at 3 and 8 and comes out unchanged.
            if ((builder.length() == 4 || builder.length() == 9) &&
                    builder.charAt(builder.length() - 1) != ' ') {
                builder.insert(builder.length() - 1, ' ');
            }
        }

        String phone = builder.toString();
        return phone;
    }

    /**
     * 处理包含 text 和 delete btn 的编辑框
     * - 当有焦点时显示 delete btn
     * - 焦点发生变化时隐藏 delete btn
     *  - 文本显示或隐藏时显示或隐藏 delete btn
     * @param editText
     * @param deleteBtn
     * @param textWatcher
     */
    public static void editTextWithDelBtnHanld(EditText editText, final View deleteBtn, final TextWatcher textWatcher)
    {
        // A one-element array gives the two anonymous listeners a mutable focus flag they share;
        // it stays false until the first focus change.
        final boolean[] focused = {false};
        // setOnFocusChangeListener replaces any focus listener already on the field.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                focused[0] = b;
                deleteBtn.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });

        // Each TextWatcher callback is forwarded to the caller's watcher when one is given, so the
        // caller passes its watcher here instead of adding it separately.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                if (null != textWatcher) {
                    textWatcher.beforeTextChanged(charSequence, i, i1, i2);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                if (null != textWatcher) {
                    textWatcher.onTextChanged(charSequence, i, i1, i2);
                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                if (null != textWatcher) {
                    textWatcher.afterTextChanged(editable);
                }
                // After each change the button follows only the focus flag, so it stays visible
                // while the field is focused even when the text is empty.
                deleteBtn.setVisibility(focused[0] ? View.VISIBLE : View.GONE);
            }
        });
    }

}
