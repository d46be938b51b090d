/*
 * Presents a bottom sheet for choosing a set of seven boolean flags, held in one shared
 * selectedFlags array and matched against the day presets from UpgradeStrategy. The selector bar
 * offers four presets plus a custom entry. Picking a preset reports a copy of its flags to the
 * FilterListener and dismisses, while the custom entry reveals a list whose rows toggle entries of
 * the same array. Confirm reports the current array and cancel only dismisses. Each show() resets
 * the panels and moves the selector to the preset that matches the flags, or to custom.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecyclerListAdapter;
import com.brivinor.yuismart.R;
import app.resource.ids.ArrayIds;
import app.resource.ids.ItemIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.StyleIds;
import app.timing.MainHandler;
import app.ui.ThrottledClickListener;
import app.upgrade.schedule.UpgradeStrategy;
import com.brivinor.lib.view.ChildSelector;
import ui.dialog.BottomSheetDialog;

import java.util.Arrays;

public class FilterDialog extends BottomSheetDialog {

    private RecyclerView recyclerView;
    private ChildSelector filterView;
    private LinearLayout filterBar;
    private View loadingView, contentView;
    private OptionAdapter adapter;
    /**
     * Seven flags owned by the dialog. setSelectedFlags copies into this array and the list rows
     * toggle it in place, so the array object is never replaced after initView.
     */
    private boolean[] selectedFlags;
    private FilterListener listener;

    public interface FilterListener {
        void onFlagsChanged(boolean[] flags);
    }

    public FilterDialog(Context context) {
        super(context, StyleIds.bottomSheetStyle, LayoutIds.filterLayout);
        initView();
    }

    /**
     * Indexes 0 to 3 pick a preset and end the dialog, 4 switches to the custom list without
     * reporting anything, and any other index is ignored. For index 2 with force true, the
     * weekdays preset is copied into selectedFlags and the selector is resynced before the
     * listener is told.
     */
    private ChildSelector.OnSelectListener filterCallback = new ChildSelector.OnSelectListener() {
        @Override
        public void onSelect(boolean force, int index) {
            boolean[] flags;
            switch (index) {
                default: {
                    return;
                }
                case 0: {
                    flags = UpgradeStrategy.noDays;
                    break;
                }
                case 1: {
                    flags = UpgradeStrategy.allDays;
                    break;
                }
                case 2: {
                    flags = UpgradeStrategy.weekdays;
                    break;
                }
                case 3: {
                    flags = UpgradeStrategy.weekends;
                    break;
                }
                case 4: {
                    // Custom selection: switch to the per-day option list
                    adapter.refresh();
                    // Hiding loadingView and showing contentView lasts only until the next show(),
                    // which restores the opposite state.
                    loadingView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // Only a forced selection overwrites selectedFlags. Otherwise the preset is reported
            // but the stored flags stay as they were.
            if (force) {
                setSelectedFlags(flags);
                updateFilterView();
            }
            if (listener != null) {
                // Passing a copy keeps the listener from altering the shared preset arrays.
                listener.onFlagsChanged(Arrays.copyOf(flags, flags.length));
            }
            // Dismissal is posted rather than done inline, so it runs after this selection
            // callback has returned.
            MainHandler.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    };

    /**
     * Maps selectedFlags back to a selector index by exact array equality. Any combination equal
     * to none of the four presets falls to the custom index 4.
     */
    private void updateFilterView() {
        int index;
        if (Arrays.equals(selectedFlags, UpgradeStrategy.noDays)) {
            index = 0;
        } else if (Arrays.equals(selectedFlags, UpgradeStrategy.allDays)) {
            index = 1;
        } else if (Arrays.equals(selectedFlags, UpgradeStrategy.weekdays)) {
            index = 2;
        } else if (Arrays.equals(selectedFlags, UpgradeStrategy.weekends)) {
            index = 3;
        } else {
            index = 4;
        }
        filterView.setSelectedIndex(index);
    }

    private void initView() {
        // The length fixed here, seven, is the length setSelectedFlags requires and the number of
        // rows OptionAdapter can bind.
        selectedFlags = new boolean[7];
        Arrays.fill(selectedFlags, false);
        TextView titleView = findViewById(ItemIds.titleView);
        titleView.getPaint().setFakeBoldText(true);
        loadingView = findViewById(ItemIds.loadingView);
        filterBar = findViewById(ItemIds.filterBar);
        contentView = findViewById(ItemIds.contentView);

        filterView = new ChildSelector(-1, filterBar);
        filterView.setSelectionListener(filterCallback);

        recyclerView = findViewById(ItemIds.recyclerView);
        adapter = new OptionAdapter(context);
        // Row labels come from a string array, and each row position indexes selectedFlags, so the
        // array must hold at most seven entries.
        String[] array = context.getResources().getStringArray(ArrayIds.filterOptions);
        adapter.addAll(array);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        findViewById(ItemIds.cancelButton).setOnClickListener(clickListener);
        findViewById(ItemIds.confirmButton).setOnClickListener(clickListener);
    }

    /**
     * The confirm case has no break, so after reporting a copy of the flags it falls through to
     * dismiss, just as cancel does.
     */
    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.confirmButton: {
                    if (listener != null) {
                        listener.onFlagsChanged(Arrays.copyOf(selectedFlags, selectedFlags.length));
                    }
                }
                case R.id.cancelButton: {
                    dismiss();
                }
            }
        }
    };

    /**
     * Copies element by element into the existing array, so the caller's array is not kept. An
     * array whose length differs from seven is ignored without notice.
     */
    public void setSelectedFlags(boolean[] flags) {
        int length = selectedFlags.length;
        if (length != flags.length) {
            return;
        }
        for (int i = 0; i < length; i++) {
            selectedFlags[i] = flags[i];
        }
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Each show starts with loadingView visible and the custom list hidden, then moves the
        // selector to match the current flags.
        super.show();
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        updateFilterView();
    }

    /**
     * Binds one row per label, with its check shown while the matching entry of selectedFlags is
     * true.
     */
    private class OptionAdapter extends RecyclerListAdapter<String> {

        public OptionAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutRes(int viewType) {
            return LayoutIds.filterOptionLayout;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View productView, int viewType) {
            return new OptionHolder(productView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            OptionHolder h = (OptionHolder) holder;
            h.bind(position);
        }

        // Toggles the flag of the tapped option
        private ThrottledClickListener itemClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The tag set in bind is the row position. Tapping row 3 flips selectedFlags[3],
                // and notifyItemChanged rebinds only that row to show the new state.
                int k = (int) v.getTag();
                selectedFlags[k] = !selectedFlags[k];
                notifyItemChanged(k);
            }
        };

        private class OptionHolder extends RecyclerView.ViewHolder {

            TextView labelView;
            View checkView;

            public OptionHolder(View itemView) {
                super(itemView);
                labelView = itemView.findViewById(ItemIds.labelView);
                checkView = itemView.findViewById(ItemIds.checkView);
                itemView.setOnClickListener(itemClickListener);
            }

            void bind(int position) {
                // The position is stored as the tag because one listener serves every row and
                // needs to know which flag to flip.
                itemView.setTag(position);
                labelView.setText(getItemAt(position));
                labelView.setSelected(selectedFlags[position]);
                checkView.setVisibility(selectedFlags[position] ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
