/*
 * Builds a numeric password entry: a hidden EditText receives the typing, and a row of equal-width
 * TextView boxes with divider lines drawn above it shows one character per box. No child views
 * exist after construction. setupViews must run first, because it sets the length and creates the
 * EditText and then the boxes, and nearly every other method dereferences those views. Each text
 * change passes through the digit and length filters. The watcher then copies the text into the
 * boxes and tells the listener the new length and, once every box is filled, the finished value.
 */
package com.brivinor.lib.livi.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付密码框
 */

public class PayPwdEditText extends RelativeLayout {

    /**
     * Kept because the child views are created later in setupViews rather than in the constructor.
     */
    private Context context;

    private OnTextFinishListener textFinishListener;

    /**
     * Holds the real value, with zero text size and no cursor; it is added before pwdContainer, so
     * the box row is drawn on top of it.
     */
    private EditText inputEdit;
    //分割线容器
    private LinearLayout pwdContainer;

    //密码框的数量，默认6个
    private int pwdLength = 6;

    //每一个密码框的TextView的集合
    private TextView[] pwdViews;

    //只允许输入数字
    private InputFilter digitFilter = new InputFilter() {
        // Returns a new sequence with only the digits of source, which replaces the inserted text:
        // "4a5-" becomes "45", and input with no digits becomes empty so nothing is inserted. The
        // result is never null, so even all-digit input is replaced by an equal copy.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String s = source.toString();
            StringBuilder digit = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                // 只保留数字
                char tempChar = s.charAt(i);
                Pattern compile = Pattern.compile("[0-9]");
                Matcher matcher = compile.matcher(tempChar + "");
                boolean b = matcher.matches();

                if (b) {
                    digit.append(tempChar);
                }
            }
            return digit;
        }
    };

    public PayPwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates no child views; setupViews must be called before the widget is shown or receives
     * input.
     */
    public PayPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Creates the EditText at full size at the bottom of this layout; it must exist before
     * initPwdBoxes, so the box container is added after it and drawn over it.
     */
    private void initInputEdit(int editBg) {
        inputEdit = new EditText(context);
        inputEdit.setBackgroundResource(editBg);
        inputEdit.setCursorVisible(false);
        inputEdit.setTextSize(0);

        // The phone class with a password variation asks for a numeric keypad; the digit filter
        // still removes any symbols that keypad can produce.
        inputEdit.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_PHONE);
        // Filters run in array order, so non-digits are stripped before the length cut.
        // With 4 of 6 filled, pasting "a12" becomes "12" and then fits.
        inputEdit.setFilters(new InputFilter[]{digitFilter, new InputFilter.LengthFilter(pwdLength)});
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //光标始终保持在文本末尾
                Editable text = inputEdit.getText();
                Selection.setSelection(text, text.length());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after the filters, so the text here is at most pwdLength digits, which
                // updateBoxes relies on when indexing pwdViews.
                updateBoxes(editable);  //更新密码框

                if (textFinishListener != null) {
                    textFinishListener.onLengthChanged(editable.length());
                }

                // LengthFilter caps the text at pwdLength, so this fires when the last box is
                // filled; deleting a digit and typing it again fires it again.
                if (editable.length() == pwdLength && textFinishListener != null) {
                    textFinishListener.onTextFinish(editable.toString().trim());
                }
            }
        });
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        addView(inputEdit, layoutParams);
    }

    /**
     * Must be called once before any other use. It stores the length first because initInputEdit
     * builds its LengthFilter from the field. It then creates the EditText and then the boxes, and
     * this order also puts the boxes above the field.
     */
    public void setupViews(int editBg, Drawable textBg, int pwdLength,
                           int lineWidth, int lineColor, int pwdTextColor, int pwdTextSize) {
        this.pwdLength = pwdLength;
        initInputEdit(editBg); //初始化输入框
        initPwdBoxes(editBg, textBg, pwdLength, lineWidth, lineColor, pwdTextColor, pwdTextSize); //初始化分割的密码框
    }

    /**
     * @param editBg        EditText需要的背景
     * @param textBg        密码框的背景
     * @param pwdLength     密码长度
     * @param lineWidth     分割线的宽度
     * @param lineColor     分割线的颜色
     * @param pwdTextColor  密码的颜色
     * @param pwdTextSize   密码的大小
     */
    @TargetApi(16)
    public void initPwdBoxes(int editBg, Drawable textBg, int pwdLength,
                             int lineWidth, int lineColor, int pwdTextColor, int pwdTextSize) {
        // editBg is a drawable resource id, the same background given to the EditText.
        pwdContainer = new LinearLayout(context);
        pwdContainer.setBackgroundResource(editBg);
        android.widget.RelativeLayout.LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pwdContainer.setLayoutParams(containerParams);
        pwdContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(pwdContainer);

        // Sized from the parameter rather than the field, while updateBoxes and clear loop up to
        // the field; setupViews passes the same value to both so they match.
        pwdViews = new TextView[pwdLength];
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        itemParams.weight = 1;
        itemParams.gravity = Gravity.CENTER;

        // Box i is followed by a line of lineWidth pixels except after the last, so 6 boxes give
        // 11 children, and weight 1 on every box splits the remaining width evenly.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(lineWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        //新建TextView作为密码框，直到密码框的最后一个
        for (int i = 0; i < pwdViews.length; i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            if (textBg != null) {
                Drawable.ConstantState bgState = textBg.getConstantState();
                // Each box gets its own mutated copy of textBg, so a state change on one box does
                // not show on the others; a drawable without a constant state is shared as it is.
                textView.setBackground(bgState != null ? bgState.newDrawable().mutate() : textBg);
            }
            pwdViews[i] = textView;
            pwdViews[i].setTextSize(pwdTextSize);
            // pwdTextColor and lineColor are color resource ids resolved here, not color values;
            // pwdTextSize is passed to setTextSize, which reads it as sp.
            pwdViews[i].setTextColor(context.getResources().getColor(pwdTextColor));
            pwdViews[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            pwdContainer.addView(textView, itemParams);
            if (i < pwdViews.length - 1) {
                View line = new View(context);
                line.setBackgroundColor(context.getResources().getColor(lineColor)); //分割线的背景色
                pwdContainer.addView(line, lineParams);
            }
        }
    }

    /**
     * Returns an empty string before setupViews has created the field.
     */
    public String getPwdText() {
        if (inputEdit != null) {
            return inputEdit.getText().toString().trim();
        }
        return "";
    }

    /**
     * 更新密码状态
     */
    public void updateBoxes(Editable editable) {

        // Example with pwdLength 6 and text "123": boxes 0 to 2 show 1, 2 and 3, and boxes 3 to 5
        // are cleared.
        if (editable.length() <= 0) { //密码长度为0，那么所有的密码都要清空
            for (int i = 0; i < pwdLength; i++) {
                pwdViews[i].setText("");
            }
        } else {
            //密码长度不足的时候，后面的密码清空数据
            for (int i = 0; i < pwdLength; i++) {
                //和editable的长度一致的添加密码
                if (i < editable.length()) {
                    // For each filled index this rewrites every entered character, so the first
                    // text-length boxes end up matching the text; pwdViews[j] stays in range only
                    // because the length filter keeps the text within pwdLength.
                    for (int j = 0; j < editable.length(); j++) {
                        char c = editable.charAt(j);
                        pwdViews[j].setText(String.valueOf(c));
                    }
                } else { //否则置空
                    pwdViews[i].setText("");
                }
            }
        }
    }

    /**
     * 清空显示的数据
     */
    public void clear() {
        // Emptying the field already runs the watcher, which clears the boxes and reports length 0
        // to the listener; the loop then clears them again directly.
        inputEdit.setText("");
        for (int i = 0; i < pwdLength; i++) {
            pwdViews[i].setText("");
        }
    }

    /**
     * 设置所有的父容器的输入框为同一的输入类型
     */
    public void setInputType(int type) {
        // Changes only the display boxes; the EditText keeps its own input type and filters.
        for (TextView tv : pwdViews) {
            tv.setInputType(type);
        }
    }

    /**
     * 设置长按监听
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener longClickListener) {
        // Passes the listener to the inner EditText instead of this layout, so it needs setupViews
        // first.
        inputEdit.setOnLongClickListener(longClickListener);
    }

    /**
     * 设置密码输入监听器
     */
    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        // May be null; the watcher checks for null before each callback.
        textFinishListener = onTextFinishListener;
    }

    /**
     * 设置是否以密码形式显示
     */
    public void setShowPwd(boolean isShow) {
        // true masks every box with password dots, false shows the digits as plain text.
        for (int i = 0; i < pwdViews.length; i++) {
            if (isShow) { // 以密码形式显示
                pwdViews[i].setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else { // 明文显示
                pwdViews[i].setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }

    }

    public void setText(CharSequence charSequence) {
        // Goes through the same filters and watcher as typed input, so the boxes and the listener
        // update, and non-digits or characters past pwdLength are dropped.
        inputEdit.setText(charSequence);
    }

    //密码输入的监听器
    public interface OnTextFinishListener {
        /**
         * Receives the trimmed text once its length reaches pwdLength.
         */
        void onTextFinish(String value);

        /**
         * Called after every text change, including clearing, with the new length.
         */
        void onLengthChanged(int length);
    }

}
