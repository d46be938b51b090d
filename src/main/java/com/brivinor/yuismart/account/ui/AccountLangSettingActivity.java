/*
 * Shows a fixed list of languages with a check mark on the current choice and applies the chosen
 * one across the app. Row 0 means following the system and has a null locale; the other rows each
 * carry a fixed locale. The initial check mark comes from matching the app's saved locale. The
 * confirm button saves the choice, applies it, closes all tracked screens and reopens the main
 * module so they are rebuilt in the new language.
 */
package com.brivinor.yuismart.account.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ViewListAdapter;
import app.core2.AppContext;
import app.lifecycle.ActivityTracker;
import app.ui.ThrottledClickListener;
import app.locale.LocaleManager;
import app.prefs.AccountPrefs;
import app.res.ResIdsColor;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.router2.Module;

import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import java.util.List;
import java.util.Locale;

public class AccountLangSettingActivity extends BaseActivity {
    private LanguageAdapter languageAdapter;

    @Override
    public void cancelTranslucentStatusBarHeight(View headerView) {
        StatusBarUtil.collapseStatusBarView(this, headerView);
    }

    @Override
    public void setTranslucentStatusBarHeight(View headerView) {
        StatusBarUtil.applyStatusBarHeight(this, headerView);
    }

    @Override
    public int getLayoutId() {
        return ResIdsLayout.languageLayout;
    }

    @Override
    public void initView() {
        setTitleTxt(ResIdsColor.languageSettingTitle);
        ListView listView = findViewById(ResIdsDrawable.listId);
        languageAdapter = new LanguageAdapter(this);
        // Row 0 uses a string resource so its label follows the current language; the other rows
        // use literal names.
        languageAdapter.add2(new LanguageItem(null, ResIdsColor.systemDefaultLabel));
        languageAdapter.add2(new LanguageItem(Locale.forLanguageTag("tr"), "T\u00fcrk\u00e7e"));
        languageAdapter.add2(new LanguageItem(Locale.ROOT, "English"));
        languageAdapter.add2(new LanguageItem(Locale.SIMPLIFIED_CHINESE, "\u7b80\u4f53\u4e2d\u6587"));
        languageAdapter.add2(new LanguageItem(Locale.TRADITIONAL_CHINESE, "\u7e41\u9ad4\u4e2d\u6587"));
        Locale savedLocale = AppContext.getLocale();
        if (savedLocale != null) {
            List<LanguageItem> items = languageAdapter.getItems();
            int size = items.size();
            // 第0项为跟随系统, 从第1项开始匹配
            for (int i = 1; i < size; ++i) {
                LanguageItem languageItem = items.get(i);
                Locale locale = languageItem.locale;
                // Rows match on language and country only: e.g. a saved zh_CN matches
                // SIMPLIFIED_CHINESE, and a saved "tr" matches the Turkish row. If nothing
                // matches, no row is checked, and confirm does nothing until a row is tapped.
                if (TextUtils.equals(locale.getLanguage(), savedLocale.getLanguage())
                        && TextUtils.equals(locale.getCountry(), savedLocale.getCountry())) {
                    languageAdapter.selectedItem = languageItem;
                    break;
                }
            }
        } else {
            // No saved locale means the app follows the system, so row 0 is checked.
            languageAdapter.selectedItem = languageAdapter.getItem(0);
        }
        listView.setAdapter(languageAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                languageAdapter.selectedItem = languageAdapter.getItem(position);
                // Redraws the list so the check mark moves to the tapped row.
                languageAdapter.notifyDataSetChanged();
            }
        });

        findViewById(ResIdsDrawable.confirmId).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (languageAdapter.selectedItem == null) {
                    return;
                }
                // For row 0 this locale is null, so null is what gets saved and applied.
                Locale locale = languageAdapter.selectedItem.locale;
                AccountPrefs.getInstance().setLanguage(locale);
                LocaleManager.setLocale(locale);
                // Closing every tracked screen and opening Main again lets the whole UI be created
                // anew under the new locale.
                ActivityTracker.getInstance().finishAll();
                toActivity(Module.MAIN, "Main");
            }
        });
    }

    private static class LanguageAdapter extends ViewListAdapter<LanguageItem> {
        /**
         * Compared by reference in bindItem, so it must be one of the adapter's own items.
         */
        private LanguageItem selectedItem;

        LanguageAdapter(Context context) {
            super(context);
        }

        @Override
        protected Object createHolder(int position, View convertView) {
            return new ViewHolder(convertView);
        }

        @Override
        protected int getLayoutRes(int position) {
            return ResIdsLayout.languageItemLayout;
        }

        @Override
        protected void bindHolder(int position, Object holder) {
            ((ViewHolder) holder).bindItem(position);
        }

        private class ViewHolder {
            TextView label;
            View checkMark;

            ViewHolder(View convertView) {
                label = convertView.findViewById(ResIdsDrawable.labelId);
                checkMark = convertView.findViewById(ResIdsDrawable.checkMarkId);
            }

            void bindItem(int position) {
                LanguageItem item = getItem(position);
                // A literal name takes priority; the resource id is used only when no name was
                // given.
                String nameStr = item.name;
                if (nameStr != null) {
                    label.setText(nameStr);
                } else {
                    label.setText(item.nameRes);
                }
                setViewShow(item == selectedItem, checkMark);
            }
        }
    }

    private static final class LanguageItem {
        Locale locale;
        String name;
        int nameRes;

        LanguageItem(Locale locale, String name) {
            this.locale = locale;
            this.name = name;
        }

        LanguageItem(Locale locale, int nameRes) {
            this.locale = locale;
            this.nameRes = nameRes;
        }
    }
}
