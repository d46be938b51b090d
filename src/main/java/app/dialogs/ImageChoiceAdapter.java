package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecyclerListAdapter;
import app.bean.ValueHolder;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds;
import app.res3.ViewIds;
import app.ui.Consumer;
import app.ui.ThrottledClickListener;
import app.ui2.DrawableCache;

import java.util.List;

/**
 * Image grid in which at most one position is highlighted and only a range of positions is
 * enabled. Clicks only report the position; the highlight moves only through selectById.
 */
public class ImageChoiceAdapter extends RecyclerListAdapter<ValueHolder> {

    /**
     * Provides a listener for item selection events.
     */
    private Consumer<Integer> listener;
    /**
     * Stores the currently selected position.
     */
    private int selectedPosition = -1;
    /**
     * Defines the minimum selectable position.
     */
    private int minSelectable = 0;
    /**
     * Defines the maximum selectable position.
     */
    private int maxSelectable = Integer.MAX_VALUE;

    /**
     * Initializes a new instance of the ImageChoiceAdapter class.
     *
     * @param context The context for this adapter.
     */
    public ImageChoiceAdapter(Context context) {
        super(context);
    }

    /**
     * Retrieves the layout resource for the given position.
     *
     * @param position The position of the item.
     * @return The layout resource ID for the item.
     */
    @Override
    protected int getLayoutRes(int position) {
        return LegacyResourceIds.itemImageChoice;
    }

    /**
     * Creates a view holder for the given view and position.
     *
     * @param view     The view to be used by the view holder.
     * @param position The position of the item in the adapter.
     * @return A new view holder instance.
     */
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int position) {
        return new ImageViewHolder(view);
    }

    /**
     * Retrieves the currently selected item from the adapter.
     *
     * @return The selected item as a ValueHolder.
     */
    public ValueHolder getSelectedItem() {
        return getItemAt(selectedPosition);
    }

    /**
     * Returns the currently selected position in the adapter.
     *
     * @return The position of the selected item, or -1 if no item is selected.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Sets the selectable range for the adapter.
     *
     * @param min The minimum selectable position.
     * @param max The maximum selectable position.
     */
    public void setRange(int min, int max) {
        // Everything is rebound only when a bound changes. Both bounds are inclusive: with min 2
        // and max 4, rows 2, 3 and 4 are enabled.
        if (min != this.minSelectable || max != this.maxSelectable) {
            this.minSelectable = min;
            this.maxSelectable = max;
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the listener for item selection events.
     *
     * @param listener The listener to be notified of selection changes.
     */
    public void setSelectionListener(Consumer<Integer> listener) {
        this.listener = listener;
    }

    /**
     * Selects an item by its unique kind.
     *
     * @param kind The unique kind of the item to be selected.
     */
    public void selectById(int kind) {
        // Matches on getKind and takes the first match. With no match the selection becomes -1 and
        // only the old row is rebound; otherwise just the old and new rows are rebound.
        List<ValueHolder> items = getItems();
        int size = items.size();
        int targetIndex = -1;
        for (int i = 0; i < size; i++) {
            if (items.get(i).getKind() == kind) {
                targetIndex = i;
                break;
            }
        }

        int previous = selectedPosition;
        selectedPosition = targetIndex;
        if (previous >= 0) {
            notifyItemChanged(previous);
        }
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Binds data to the view holder for a specific position.
     *
     * @param holder   The view holder to be bound.
     * @param position The position of the item in the adapter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        imageHolder.bind(position);
    }

    private ThrottledClickListener clickListener = new ThrottledClickListener() {

        @Override
        public void onThrottledClick(View v) {
            // With no listener set, clicks are dropped.
            if (listener == null) {
                return;
            }
            // bind always sets this tag, so it holds the row's current position. A disabled view
            // does not fire the click at all.
            int position = (int) v.getTag(ViewIds.positionTag);
            listener.accept(position);
        }
    };

    private class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        /**
         * Initializes a new instance of the ImageViewHolder class.
         *
         * @param itemView The root view for the view holder.
         */
        public ImageViewHolder(View itemView) {
            super(itemView);
            // The layout root must itself be an ImageView.
            this.imageView = (ImageView) itemView;
            this.imageView.setOnClickListener(clickListener);
        }

        /**
         * Updates the image view at the given position.
         */
        void bind(int position) {
            this.imageView.setTag(ViewIds.positionTag, position);

            // Rows outside the range are disabled and drawn at half opacity.
            boolean isWithinRange = position >= minSelectable && position <= maxSelectable;
            this.imageView.setEnabled(isWithinRange);
            this.imageView.setAlpha(isWithinRange ? 1.0f : 0.5f);

            ValueHolder item = getItemAt(position);
            // The image comes from getId, while selection goes by getKind.
            int tintRes = (position == selectedPosition) ? ResourceIds.selectedTint : ResourceIds.normalTint;

            // Set the image for the view with the tint color
            DrawableCache.getInstance().setImageTinted(context, this.imageView, item.getId(), tintRes);
        }
    }
}
