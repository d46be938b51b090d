/*
 * Shows a country list fetched from the account API, lets the user filter it from a search panel,
 * and returns the tapped country to the calling screen. The fetched list is wrapped and sorted
 * once into countryList, and every refresh goes through filterCountries, which either shows that
 * whole list with section titles or refills the adapter with the matches. Search mode is held in
 * isSearching: the search button turns it on, while the cancel button and the back key turn it off
 * through resetSearch. Picking a country passes it to the user session and then back as a
 * parcelable result.
 */
package com.brivinor.yuismart.account.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import app.ui.adapter.HighlightAdapter;
import app.api.AccountApiFacade;
import app.bean.Country;
import app.ui2.IntentBuilder;
import app.listview.ListItem;
import app.res.ResIdsColor;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.session3.UserSession;
import app.ui.SimpleTextWatcher;
import app.ui.ThrottledClickListener;

import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.view.SiderBarTitleListView;

import java.util.List;

public class AccountCountryListActivity extends BaseActivity {

    private SiderBarTitleListView siderBar;
    private View searchPanel;
    private EditText searchEdit;

    private HighlightAdapter countryAdapter;

    /**
     * True while the search panel is shown; onBackPressed then leaves search mode instead of
     * closing the screen.
     */
    private boolean isSearching;

    /**
     * Stays null until the country request returns a non-null result, so filtering does nothing
     * before the data arrives.
     */
    private List<ListItem<Country>> countryList;

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int vId = v.getId();
            if (vId == ResIdsDrawable.default_market_address_search_btn) {
                // Entering search mode shows the panel, refilters with the current text and opens
                // the keyboard on the search field.
                isSearching = true;
                setView();
                showKeyBord(searchEdit);
            } else if (vId == ResIdsDrawable.default_market_address_episode_cancel) {
                resetSearch();
            }
        }
    };

    @Override
    public void cancelTranslucentStatusBarHeight(View statusView) {
        StatusBarUtil.collapseStatusBarView(this, statusView);
    }

    @Override
    public int getLayoutId() {
        return ResIdsLayout.ACCOUNT_COUNTRY_LIST;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(ResIdsColor.TITLE_COUNTRY_LIST);

        searchPanel = findViewById(ResIdsDrawable.default_market_address_new_address_title_rl);
        searchEdit = findViewById(ResIdsDrawable.default_market_address_detail_address_edt);
        siderBar = findViewById(ResIdsDrawable.default_shop_info_fuction_scrollview);
        countryAdapter = new HighlightAdapter(this, siderBar.getTitleListView());
        siderBar.setAdapter(countryAdapter);

        siderBar.getTitleListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListItem<Country> item = countryAdapter.getItem(position);
                // Header rows carry no country to choose, so taps on them are ignored.
                if (item.isHeader()) {
                    return;
                }

                // The chosen country is passed to the session before backResultEnd hands it back
                // in a bundle.
                UserSession.getInstance().setDeviceInfo(item.getValue());
                backResultEnd(IntentBuilder.newBuilder()
                        .putParcelableValue(item.getValue())
                        .getBundle());
            }
        });

        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the search text refilters the list at once.
                filterCountries();
            }
        });

        setViewsClickListener(clickListener, this, ResIdsDrawable.default_market_address_search_btn,
                searchPanel, ResIdsDrawable.default_market_address_episode_cancel);

        // The dialog stays up until onCountryListLoaded hides it, whatever the request returns.
        showProgressDialog();
        AccountApiFacade.getAccountApiFor(this)
                .getCountryList((code, message, result) -> {
                    onCountryListLoaded(code, message, result);
                });
    }

    private void onCountryListLoaded(int code, String message, List<Country> result) {
        hideProgressDialog();
        // A null result closes the dialog but leaves countryList null, so the list stays empty.
        if (result != null) {
            countryList = ListItem.wrapAndSort(result);
            filterCountries();
        }
    }

    @Override
    public void setTranslucentStatusBarHeight(View statusView) {
        StatusBarUtil.applyStatusBarHeight(this, statusView);
    }

    @Override
    public void onBackPressed() {
        if (isSearching) {
            resetSearch();
        } else {
            super.onBackPressed();
        }
    }

    private void resetSearch() {
        isSearching = false;
        searchEdit.setText("");
        hideIMM();
        setView();
    }

    private void setView() {
        setViewShow(isSearching, searchPanel);
        filterCountries();
    }

    private void filterCountries() {
        if (countryList == null) {
            return;
        }

        String keyword = searchEdit.getText().toString().trim();
        // An empty or all-space keyword restores the full list with section titles; any other
        // keyword hides the titles and shows only the matches.
        if (TextUtils.isEmpty(keyword)) {
            countryAdapter.setKeyword(keyword);
            siderBar.setShowSiderBarTitle(true);
            siderBar.setItems(countryList);
        } else {
            siderBar.setShowSiderBarTitle(false);
            countryAdapter.clear(false);
            // The keyword is lowercased to match against the lowercase area name, so typing "GER"
            // becomes "ger".
            keyword = keyword.toLowerCase();
            for (ListItem<Country> item : countryList) {
                if (matchesCountry(item, keyword)) {
                    countryAdapter.addItem(item);
                }
            }
            countryAdapter.setKeyword(keyword);
            countryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The title must equal the whole keyword, ignoring case, while the area name or code need only
     * contain it; with keyword "ger", an area name "germany" matches but a title "G" does not.
     */
    private boolean matchesCountry(ListItem<Country> item, String keyword) {
        Country country = item.getValue();
        String areaName = country.getLowerAreaName();
        String code = country.getCode();
        return item.getTitle().equalsIgnoreCase(keyword)
                || (areaName != null && areaName.contains(keyword))
                || (code != null && code.contains(keyword));
    }
}
