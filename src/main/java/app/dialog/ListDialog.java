/*
 * Shows items in a bottom-sheet list with an optional bold title and an optional confirm button,
 * both hidden at first. registerWithBridge finds the views, installs the adapter from
 * createAdapter and hides the extras. The fluent setters then fill items, selection, title and
 * listeners, so those views must be bound before any setter is called. Item clicks are ignored
 * until 300 ms after onStart: a main-looper Handler posts the runnable that sets ready. onStop
 * clears the flag and drops pending callbacks, so each showing restarts the delay.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import app.resource.ItemLayoutIds;
import app.resource.ThemeIds;
import app.resource.ViewIds;
import app.ui.ThrottledClickListener;
import app.ui2.ViewStateController;
import app.ui2.ViewUtils;
import ui.dialog.BottomSheetDialog;

/**
 * Modal dialog with a vertical list for single-item selection.
 * Displays a list from SelectableAdapter; supports title and confirm button.
 */
public class ListDialog<T> extends BottomSheetDialog implements ViewStateController {

    /**
     * Receives the clicked position and its adapter item after the dialog has already been
     * dismissed.
     */
    public interface ItemClickListener<T> {
        void onItemClick2(int index, T item);
    }

    private TextView confirmButton;
    private ListView listView;
    private SelectableAdapter<T> adapter;
    private TextView titleView;
    private View buttonBar;
    /**
     * Bound to the main looper, so enableRunnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * False from construction and again after onStop; only enableRunnable sets it to true.
     */
    private boolean ready;
    private Runnable enableRunnable = new Runnable() {
        @Override
        public void run() {
            ready = true;
        }
    };

    public ListDialog(Context context) {
        super(context, ThemeIds.listDialog, ItemLayoutIds.listDialog);
    }

    public ListDialog(Context context, int listDialogLayout) {
        super(context, ThemeIds.listDialog, listDialogLayout);
    }

    /**
     * Reveals the button bar and the confirm button; a null buttonText keeps the button's current
     * label. The click dismisses first and then calls the listener, which may be null.
     */
    public ListDialog<T> setConfirmButton(String buttonText, final View.OnClickListener listener) {
        setViewsVisible(true, buttonBar, confirmButton);
        if (buttonText != null) {
            confirmButton.setText(buttonText);
        }
        confirmButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

        return this;
    }

    @Override
    public void combineViewEnabled(boolean enable, View target, TextView... views) {
        ViewUtils.bindEnableOnInput(this, enable, target, views);
    }

    /**
     * Hides the title, the confirm button and the button bar.
     */
    public void initView() {
        setViewsVisible(false, titleView, confirmButton, buttonBar);
    }

    /**
     * Subclasses override this to supply another SelectableAdapter; registerWithBridge calls it
     * before any items are set.
     */
    protected SelectableAdapter<T> createAdapter(Context context) {
        return new SimpleTextAdapter<T>(context);
    }

    @Override
    public void registerWithBridge() {
        titleView = (TextView)findViewById(ViewIds.title);
        listView = (ListView)findViewById(ViewIds.listView);
        adapter = createAdapter(context);
        listView.setAdapter(adapter);
        // The confirm button field is bound to the actionButton id, and setConfirmButton is what
        // reveals it.
        confirmButton = (TextView)findViewById(ViewIds.actionButton);
        buttonBar = findViewById(ViewIds.buttonBar);

        // Because of this hiding, the title appears only after setTitleText or setTitleRes, and
        // the button only after setConfirmButton.
        initView();
    }

    public ListDialog<T> setTitleText(CharSequence title) {
        setViewShow(true, titleView);
        titleView.setText(title);
        // Fake bold thickens the glyphs through the Paint, so no bold typeface is needed.
        titleView.getPaint().setFakeBoldText(true);
        return this;
    }

    public ListDialog<T> setTitleRes(int titleResId) {
        setViewShow(true, titleView);
        titleView.setText(titleResId);
        titleView.getPaint().setFakeBoldText(true);
        return this;
    }

    public ListDialog<T> setItemList(List<T> items) {
        adapter.setItems(items);
        return this;
    }

    /**
     * Arrays.asList wraps the varargs array in a fixed-size list backed by that array.
     */
    public ListDialog<T> setItemArray(T... items) {
        adapter.setItems(Arrays.asList(items));
        return this;
    }

    public ListDialog<T> setOnItemClickListener(final ItemClickListener<T> listener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps in the first 300 ms after onStart, or any tap after onStop, return here
                // without dismissing.
                if (!ready) {
                    return;
                }
                // Dismissing happens before the null check, so a tap still closes the dialog when
                // no listener was given.
                dismiss();
                if (listener == null) {
                    return;
                }
                T item = adapter.getItem(position);
                listener.onItemClick2(position, item);
            }
        });

        return this;
    }

    /**
     * Selection is stored as the item itself. When the item is null or no item equals it, position
     * is -1 and the list does not scroll.
     */
    public ListDialog<T> selectItem(T item) {
        adapter.setSelectedItem(item);
        int position = adapter.getSelectedPosition();
        if (position >= 0) {
            listView.setSelection(position);
        }
        return this;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Resolves the index to an item through the adapter, then scrolls to the first item equal to
     * it, which is not the given index when an earlier item is equal. Example: with items [a, b,
     * a], selectIndex(2) selects a and scrolls to position 0.
     */
    public ListDialog<T> selectIndex(int index) {
        adapter.selectPosition(index);
        int position = adapter.getSelectedPosition();
        if (position >= 0) {
            listView.setSelection(position);
        }
        return this;
    }

    @Override
    public void setViewSelected(boolean enabled, View view) {
        ViewUtils.setSelectedIfChanged(this, enabled, view);
    }

    @Override
    public void setViewShow(boolean viewShow, View view) {
        ViewUtils.setViewVisible(this, viewShow, view);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        ViewUtils.setViewVisibility(this, view, visibility);
    }

    public void setViewsVisible(boolean visible, View... views) {
        ViewUtils.setViewsVisible(this, visible, views);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ready = false;
        // Passing null removes every pending runnable and message, so a dialog stopped within 300
        // ms does not become ready from the old post.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start posts one delayed enable, and onStop cancels it if it is still pending.
        handler.postDelayed(enableRunnable, 300);
    }
}
