/*
 * A password field with two operation buttons: index 0 toggles whether characters are masked, and
 * index 1 clears the text. passwordVisible drives both the transformation method and the icon in
 * slot 0. hasText is updated by a TextWatcher and controls the icon in slot 1, which appears only
 * while there is text. Icons come from styled attributes, or platform defaults for any that are
 * missing.
 */
package com.brivinor.lib.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import app.res4.AttrIds;
import res.StyleIds;
import app.res4.StyleableIds;

public class ClearPwdEditText extends MultiOpView {
    /**
     * True when characters are shown in plain form. It is read from the transformation method at
     * start-up and flipped by the slot-0 button.
     */
    private boolean passwordVisible;

    private boolean hasText;

    private Drawable showIcon;
    private Drawable hideIcon;
    private Drawable clearIcon;

    private TextWatcher textWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including the clearing done by the slot-1 button.
            hasText = s.length() > 0;

            updateClearIcon();
            clearPressed();
        }
    };

    // index 0 toggles password visibility, index 1 clears the text
    private OnOpClickListener iconClickListener = new OnOpClickListener() {
        @Override
        public void onOpClick(int index) {
            if (index == 0) {
                // The flag is flipped first because togglePasswordVisibility reads it to choose
                // the method and icon.
                passwordVisible = !passwordVisible;
                togglePasswordVisibility();
            } else if (index == 1) {
                // Clearing fires the watcher, which sees empty text and removes the clear icon.
                setText(null);
            }
        }
    };

    @Override
    protected int getOpBtnCount() {
        // Two slots match the indices 0 and 1 that iconClickListener and the icon updates use.
        return 2;
    }

    public ClearPwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.CLEAR_PWD_EDIT_TEXT_STYLE);
    }

    public ClearPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, StyleIds.CLEAR_PWD_EDIT_TEXT_DEF_STYLE_RES);
    }

    public ClearPwdEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Resources resources = getResources();

        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.CLEAR_PWD_EDIT_TEXT, defStyleAttr, defStyleRes);
            showIcon = typedArray.getDrawable(StyleableIds.SHOW_ICON);
            hideIcon = typedArray.getDrawable(StyleableIds.HIDE_ICON);
            clearIcon = typedArray.getDrawable(StyleableIds.CLEAR_ICON);
            typedArray.recycle();
        }

        if (showIcon == null)
            showIcon = resources.getDrawable(android.R.drawable.ic_menu_view);

        // The show and hide fallbacks are the same platform icon, so without attributes the slot-0
        // icon looks the same in both states.
        if (hideIcon == null)
            hideIcon = resources.getDrawable(android.R.drawable.ic_menu_view);

        if (clearIcon == null)
            clearIcon = resources.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);

        // Compares against the shared PasswordTransformationMethod instance. Any other method,
        // including none, counts as visible, so the start state follows the XML input type.
        passwordVisible = getTransformationMethod() != PasswordTransformationMethod.getInstance();
        updatePasswordIcon();

        hasText = length() > 0;
        updateClearIcon();

        setOnRightOpBtnClickListener(iconClickListener);
        addTextChangedListener(textWatcher);
    }

    private void togglePasswordVisibility() {
        // HideReturnsTransformationMethod shows the characters, while PasswordTransformationMethod
        // masks them.
        setTransformationMethod(passwordVisible
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());

        updatePasswordIcon();

        postInvalidate();
    }

    private void updatePasswordIcon() {
        Drawable newIcon = passwordVisible
                ? showIcon
                : hideIcon;
        setDrawable(0, newIcon);
    }

    private void updateClearIcon() {
        // Whether the clear icon is showing is read from slot 1, so the icon is only replaced when
        // that state changes.
        boolean oldHasText = getDrawable(1) != null;

        if (oldHasText == hasText) return;

        Drawable newIcon = hasText
                ? clearIcon
                : null;
        setDrawable(1, newIcon);
    }
}
