/*
 * Shows a list dialog of two fixed modes, each carrying an id, title, description and icon
 * resource. A static list, built on the first getModes call, feeds both the lookup by id and the
 * adapter created for each dialog. For each row the adapter binds the title and description,
 * passes false to setViewShow for the divider on row 0 and true on the others, and marks the row
 * whose id matches the adapter's selectedItem with a check icon and the selected state.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.dialog.ListDialog;
import app.dialog.SelectableAdapter;
import app.resources.AppIntIds;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class ModePickerView extends ListDialog<ModePickerView.ModeItem> {

    /**
     * Built on the first getModes call and then reused; every caller gets this same list object,
     * so a change made through one caller is seen by every later lookup and adapter.
     */
    private static List<ModeItem> modes;

    /**
     * Linear search by the private id field that returns the first match, or null when nothing
     * matches; for example, findModeById(3) returns null because only ids 1 and 2 exist.
     */
    public static ModeItem findModeById(int id) {
        for (ModeItem element : getModes()) {
            if (element.id == id) {
                return element;
            }
        }
        return null;
    }

    public static List<ModeItem> getModes() {
        if (modes == null) {
            modes = new ArrayList<>();
            // The list order sets the row order, so mode 1 is row 0 and has no divider shown.
            modes.add(new ModeItem(1, ResourceIds2.modeOneTitle, ResourceIds2.modeOneDesc, ResourceIds2.modeOneIcon));
            modes.add(new ModeItem(2, ResourceIds2.modeTwoTitle, ResourceIds2.modeTwoDesc, ResourceIds2.modeTwoIcon));
        }
        return modes;
    }

    public ModePickerView(Context context) {
        super(context, LegacyResourceIds.dialogModePicker);
        setTitleRes(ResourceIds2.modePickerTitle);
    }

    @Override
    protected SelectableAdapter createAdapter(Context context) {
        ModeAdapter adapter = new ModeAdapter(context);
        // Each dialog gets a new adapter, but all of them share the one static list.
        adapter.setItems(getModes());
        return adapter;
    }

    private static class ModeAdapter extends SelectableAdapter<ModeItem> {

        ModeAdapter(Context context) {
            super(context);
        }

        @Override
        protected Object createHolder(int position, View convertView) {
            return new ModeItemHolder(convertView);
        }

        @Override
        protected int getLayoutRes(int position) {
            return LegacyResourceIds.itemModePicker;
        }

        @Override
        protected void bindHolder(int position, Object holder) {
            ModeItemHolder castHolder = (ModeItemHolder) holder;
            castHolder.bind(position);
        }

        class ModeItemHolder {

            View rootView;
            TextView titleView;
            TextView descView;

            ModeItemHolder(View contentView) {
                // rootView holds the divider child rather than the row's root view.
                this.rootView = contentView.findViewById(ViewIds.divider);
                this.titleView = (TextView) contentView.findViewById(ViewIds.title);
                this.descView = (TextView) contentView.findViewById(ViewIds.description);
            }

            void bind(int position) {
                ModeItem entry = getItem(position);
                setViewShow(position != 0, this.rootView);

                this.titleView.setText(entry.titleRes);
                this.descView.setText(entry.descRes);
                // selectedItem comes from SelectableAdapter and is compared by id, so a different
                // ModeItem with the same id still matches; while it is null, no row is checked.
                if ((selectedItem != null) && (selectedItem.id == entry.id)) {
                    this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppIntIds.checkIcon, 0);
                    this.titleView.setSelected(true);

                } else {
                    // All four drawables are cleared and the selected state reset, so a reused row
                    // view does not keep the check icon from an earlier bind.
                    this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    this.titleView.setSelected(false);
                }
            }
        }
    }


    /**
     * Plain holder of resource ids whose fields are set only in the constructor; iconRes has no
     * getter here.
     */
    public static class ModeItem {

        private int id;
        private int titleRes;
        private int descRes;
        private int iconRes;


        public ModeItem(int modeId, int titleRes, int descRes, int icon) {
            this.id = modeId;
            this.titleRes = titleRes;
            this.descRes = descRes;
            this.iconRes = icon;
        }

        public int getId() {
            return id;
        }

        public int getDescRes() {
            return this.descRes;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }
}
