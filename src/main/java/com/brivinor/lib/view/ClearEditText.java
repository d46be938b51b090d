/*
 * A text field that shows a clear icon as its right-hand operation button only while it holds
 * text, and empties the field when that button is clicked. A TextWatcher keeps hasText in step
 * with the contents and swaps the icon after each edit. The icon comes from a styled attribute, or
 * a platform close icon if the attribute is absent.
 */
package com.brivinor.lib.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import app.res4.AttrIds;
import res.StyleIds;
import app.res4.StyleableIds;

public class ClearEditText extends SingleOpView {

    private Drawable clearIcon;

    private boolean hasText;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including the one made by the clear button.
            hasText = s.length() > 0;

            updateClearIcon();
            clearPressed();
        }
    };

    private OnRightOpClickListener clearListener = new OnRightOpClickListener() {
        @Override
        public void onRightOpClick() {
            // Setting null text leaves the field empty. The watcher then sees length 0 and removes
            // the icon.
            setText(null);
        }
    };

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.CLEAR_EDIT_TEXT_STYLE);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, StyleIds.CLEAR_EDIT_TEXT_DEF_STYLE_RES);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void updateClearIcon() {
        // The icon's current state is read back from the right drawable. The early return skips
        // setting the same drawable again.
        boolean oldHasText = getRightDrawable() != null;

        if (oldHasText == hasText) return;

        Drawable newIcon = hasText
                ? clearIcon
                : null;
        setRightDrawable(newIcon);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Resources resources = getResources();

        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.CLEAR_EDIT_TEXT, defStyleAttr, defStyleRes);
            clearIcon = typedArray.getDrawable(StyleableIds.CLEAR_EDIT_TEXT_ICON);
            typedArray.recycle();
        }

        // Covers both a null AttributeSet and a style that does not define the icon.
        if (clearIcon == null) {
            clearIcon = resources.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }

        // Text set from XML is already present at this point, so the icon matches the initial
        // contents before the watcher is attached.
        hasText = length() > 0;
        updateClearIcon();

        setOnRightOpBtnClickListener(clearListener);
        addTextChangedListener(textWatcher);
    }

}
