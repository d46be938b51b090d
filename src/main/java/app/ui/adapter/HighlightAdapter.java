/*
 * Lists countries, each with a name line and a dial-code line, and highlights the search keyword
 * where it is found. bind first searches the lower-case country name, then the country code, and
 * colours the first match through applyHighlight. Without a keyword or a match, both lines get
 * plain colours. The ViewStateController methods pass straight to ViewUtils with this adapter.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.bean.Country;
import app.listview.ItemAdapter;
import app.listview.TitledListView;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.res.ResIdsValue;
import app.ui2.ViewStateController;
import app.ui2.ViewUtils;

/**
 * 国家列表容器
 */

public class HighlightAdapter extends ItemAdapter<Country> implements ViewStateController {
    /**
     * Compared as given against lower-case names, so case-insensitive matching needs a lower-case
     * keyword. Setting it does not refresh the list; rows pick it up when next bound.
     */
    private String keyword;

    private int normalColor;
    private int highlightColor;
    private int dimColor;

    private ForegroundColorSpan normalSpan;
    private ForegroundColorSpan highlightSpan;
    /**
     * The three spans are built once from the colours and reused for every row.
     */
    private ForegroundColorSpan dimSpan;

    public HighlightAdapter(Context context, TitledListView listView) {
        super(context, listView);
        Resources resources = context.getResources();
        // Colours are resolved once here: normal is used for names, highlight for dial codes and
        // dim for a matched keyword.
        normalColor = resources.getColor(ResIdsValue.color_normal);
        highlightColor = resources.getColor(ResIdsValue.color_highlight);
        dimColor = resources.getColor(ResIdsValue.color_dim);
        normalSpan = new ForegroundColorSpan(normalColor);
        highlightSpan = new ForegroundColorSpan(highlightColor);
        dimSpan = new ForegroundColorSpan(dimColor);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected Object createViewHolder(int position, View view) {
        return new HighlightHolder(view);
    }

    @Override
    protected void bindViewHolder(int position, Object viewHolder) {
        HighlightHolder holder = (HighlightHolder) viewHolder;
        holder.bind(position);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return ResIdsLayout.item_country;
    }

    @Override
    public void setViewSelected(boolean selected, View view) {
        ViewUtils.setSelectedIfChanged(this, selected, view);
    }

    @Override
    public void setViewShow(boolean show, View view) {
        ViewUtils.setViewVisible(this, show, view);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        ViewUtils.setViewVisibility(this, view, visibility);
    }

    @Override
    public void combineViewEnabled(boolean enable, View coView, TextView... textView) {
        ViewUtils.bindEnableOnInput(this, enable, coView, textView);
    }

    private class HighlightHolder {
        TextView titleView, bodyView;
        SpannableStringBuilder spannable;

        HighlightHolder(View view) {
            titleView = view.findViewById(ResIdsDrawable.tv_name);
            bodyView = view.findViewById(ResIdsDrawable.tv_code);
        }

        private void applyHighlight(TextView view,
                                    String title, ForegroundColorSpan titleSpan, ForegroundColorSpan highlightSpan,
                                    int startIndex, String keyword) {
            // One builder per holder is reused and cleared for each row.
            if (spannable == null) {
                spannable = new SpannableStringBuilder();
            } else {
                spannable.clear();
            }
            spannable.append(title);
            // Three spans are set: the prefix in the title colour, the keyword in highlightSpan
            // and the tail in the title colour. For 'Chad' with a match at 1 of length 2, this
            // colours 'C', 'ha' and 'd'.
            spannable.setSpan(titleSpan, 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int keywordEndIndex = startIndex + keyword.length();
            spannable.setSpan(highlightSpan, startIndex, keywordEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int endIndex = title.length();
            // The tail needs a new span because setting a span object already attached to this
            // builder would only move it.
            spannable.setSpan(new ForegroundColorSpan(titleSpan.getForegroundColor()), keywordEndIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannable);
        }

        void bind(int position) {
            Country country = getValue(position);

            // With no keyword, rows get plain text and fixed colours.
            if (TextUtils.isEmpty(keyword)) {
                bodyView.setText(country.getDialCode());
                titleView.setText(country.getAreaName());
                titleView.setTextColor(normalColor);
                bodyView.setTextColor(highlightColor);
                return;
            }

            String countryName = country.getLowerAreaName();
            String countryCode = country.getCode();
            int titleIndexOf, codeIndexOf;
            if (countryName != null) {
                // The index is found in the lower-case name but applied to getAreaName, so the
                // highlight only lines up when both have the same length.
                titleIndexOf = countryName.indexOf(keyword);
                if (titleIndexOf > -1) {
                    bodyView.setTextColor(highlightColor);
                    bodyView.setText(country.getDialCode());
                    // A name match shows the dial code plainly in the highlight colour and the
                    // name with the keyword dimmed.
                    applyHighlight(titleView, country.getAreaName(),
                            normalSpan, dimSpan, titleIndexOf, keyword);
                    return;
                }
            }

            if (countryCode != null) {
                codeIndexOf = countryCode.indexOf(keyword);
                if (codeIndexOf > -1) {
                    titleView.setTextColor(normalColor);
                    titleView.setText(country.getAreaName());
                    applyHighlight(bodyView, country.getDialCode(),
                            highlightSpan, dimSpan, 1 + codeIndexOf, keyword);
                    return;
                }
            }

            // No match in either field: both lines get plain text.
            titleView.setText(country.getAreaName());
            bodyView.setText(country.getDialCode());
            titleView.setTextColor(normalColor);
            bodyView.setTextColor(highlightColor);
        }
    }
}
