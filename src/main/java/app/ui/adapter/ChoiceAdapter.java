/*
 * Shows a list of messages in which HeaderItem rows act as section titles between ordinary message
 * rows, with two view types chosen by an instanceof check. Both holder classes implement
 * RowBinder, so bindHolder can bind rows through one call. Content rows tag their clickable views
 * with the row position, and one shared click listener reads that tag to pass the item to an
 * OnRowActionListener. Selection mode slides content rows sideways and enables a check view whose
 * state is read from selectedNames, a list of message ids. setMode must be called before holders
 * are created, because the content holder constructor reads mode to lay out the menu.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ViewListAdapter;
import app.bean.MessageBean2;
import app.device2.DeviceBean2;
import app.res.ResIdsColor;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.session3.DeviceManager;
import app.ui.ThrottledClickListener;
import app.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAdapter extends ViewListAdapter<MessageBean2> {
    /**
     * Value 1 shows the menu view and adds the source device name to the detail line; any other
     * value hides the menu and clears the content's bottom margin.
     */
    private int mode;
    private OnRowActionListener rowListener;
    /**
     * Message ids of checked rows; bind reads it to set each check view, and getSelectedNames
     * hands out this same list.
     */
    private List<String> selectedNames = new ArrayList<>();
    private boolean selectionMode = false;
    /**
     * Counts non-header items added through addItem; reset sets it back to 0, and isAllSelected
     * compares it with the number of selected ids.
     */
    private int selectedCount = 0;
    /**
     * Main-thread handler that bind uses to post the slide animations, so they run after the
     * current bind call returns.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sideways offset used in selection mode: 50dp converted to pixels once, when the adapter is
     * built.
     */
    private int animOffset = DimenUtil.dpToPx(50);

    /**
     * Common bind entry for both holder types, so bindHolder can dispatch without knowing which
     * holder it has.
     */
    private interface RowBinder {
        void bind(int position);
    }

    /**
     * Marker type for section title rows; instanceof checks on it pick view type 1 and keep these
     * rows out of the count, the id lookups and the selection.
     */
    public static class HeaderItem extends MessageBean2 {}

    public ChoiceAdapter(Context context) {
        super(context);
    }

    @Override
    protected Object createHolder(int position, View convertView) {
        // Type 1 (a HeaderItem) gets a TitleHolder; every other row gets a ContentHolder.
        int index = getItemViewType(position);
        if (index == 1) {
            return new TitleHolder(convertView);
        }
        return new ContentHolder(convertView);
    }

    public void setSelectionMode(boolean isCheck){
        this.selectionMode = isCheck;
        // Rebinding every row is what makes each content row slide and switch its check view on or
        // off.
        notifyDataSetChanged();
    }

    /**
     * Selects all: the list is cleared and then refilled with the id of every non-header item. It
     * does not notify the list, so visible check states only change on the next bind.
     */
    public void refreshSelected(){
        selectedNames.clear();
        getItems();
        for (MessageBean2 item : getItems()){
            if(item instanceof HeaderItem){
                continue;
            }
            selectedNames.add(item.getMessageId());
        }

    }

    public boolean isAllSelected(){
        // Compares sizes only: with 3 items added through addItem and 3 ids in selectedNames this
        // is true, whichever ids those are.
        return selectedNames.size() == selectedCount ;
    }

    @Override
    public void reset(boolean notify) {
        // Only the counter is cleared here; selectedNames keeps its ids until refreshSelected runs
        // or a caller clears it.
        super.reset(notify);
        selectedCount = 0 ;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public List<String> getSelectedNames() {
        // Returns the live list, so a caller that adds or removes ids changes what rows show as
        // checked and what isAllSelected reports.
        return selectedNames;
    }

    public boolean containsItem(MessageBean2 item){
        // Matches by message id rather than by object, skipping headers; TextUtils.equals also
        // counts two null ids as equal.
        for(MessageBean2 messageBean2 : getItems()){
            if(messageBean2 instanceof HeaderItem){
                continue ;
            }
            if(TextUtils.equals(item.getMessageId() , messageBean2.getMessageId())){
                return true ;
            }
        }
        return false;
    }

    public void addItem(MessageBean2 item){
        // Only items added here are counted, and header items are added without being counted.
        super.add2(item);
        if(!( item instanceof HeaderItem)){
            selectedCount ++ ;
        }
    }

    public void setRowListener(OnRowActionListener rowListener) {
        this.rowListener = rowListener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected int getLayoutRes(int position) {
        return getItemViewType(position) == 1 ? ResIdsLayout.item_message_header : ResIdsLayout.item_message;
    }

    @Override
    public int getItemViewType(int position) {
        MessageBean2 item = getItem(position);
        if (item instanceof HeaderItem) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values that getItemViewType returns: 0 for messages and 1 for headers.
        return 2;
    }

    @Override
    protected void bindHolder(int position, Object holder) {
        RowBinder binder = (RowBinder) holder;
        binder.bind(position);
    }

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (rowListener == null) return;
            // The position comes from the tag set in ContentHolder.bind, so it names the row as it
            // was last bound.
            int position = (int) v.getTag(ResIdsDrawable.tag_position);
            int id = v.getId();
            // The check view reports onItemClick and the content area reports onActionClick; in
            // selection mode the content view is disabled, so only the check view delivers clicks
            // then.
            if(id == ResIdsDrawable.iv_check) {
                rowListener.onItemClick(getItem(position));
            }else if(id == ResIdsDrawable.layout_content) {
                rowListener.onActionClick(getItem(position));
            }
        }
    };

    private class ContentHolder extends RecyclerView.ViewHolder implements RowBinder {
        TextView titleView, detailView, summaryView ;
        View checkView, leftView, contentView, menuView;

        public ContentHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResIdsDrawable.tv_title);
            detailView = itemView.findViewById(ResIdsDrawable.tv_subtitle);
            summaryView = itemView.findViewById(ResIdsDrawable.tv_content);
            leftView = itemView.findViewById(ResIdsDrawable.view_left);
            contentView = itemView.findViewById(ResIdsDrawable.layout_content);
            checkView = itemView.findViewById(ResIdsDrawable.iv_check);
            menuView = itemView.findViewById(ResIdsDrawable.layout_menu);

            contentView.setOnClickListener(clickListener);
            checkView.setOnClickListener(clickListener);

            // Mode is read once here, so a holder keeps the menu visibility and margin it was
            // built with even if setMode changes later.
            if (mode == 1) {
                setViewShow(true, menuView);
            } else {
                setViewShow(false, menuView);
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                // The bottom margin is only cleared when the parent supplies margin layout
                // parameters.
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                    marginParams.setMargins(marginParams.leftMargin, marginParams.topMargin,
                            marginParams.rightMargin, 0);
                    contentView.setLayoutParams(marginParams);
                }
            }
        }

        private void slideOut() {
            // Moves the content right by animOffset over 100 ms; in mode 1 the menu moves with it,
            // and slideBack returns both to 0.
            contentView.animate().setDuration(100).translationX(animOffset);
            if (mode == 1) {
                menuView.animate().setDuration(100).translationX(animOffset);
            }
        }

        private void slideBack() {
            contentView.animate().setDuration(100).translationX(0);
            if (mode == 1) {
                menuView.animate().setDuration(100).translationX(0);
            }
        }

        public void bind(int position) {
            contentView.setTag(ResIdsDrawable.tag_position, position);
            checkView.setTag(ResIdsDrawable.tag_position, position);
            MessageBean2 bean = getItem(position);
            String title = bean.getMsgTypeContent(), content = bean.getMsgContent();

            Resources resource = context.getResources();
            // Messages of the formatted type have their body rebuilt from two parts: the text
            // between the first start marker and the last end marker, and the text after the end
            // marker. With markers '[' and ']', for example, 'a[b]c' gives 'b' and 'c', which are
            // passed to the format string.
            if (TextUtils.equals(title, resource.getString(ResIdsColor.msg_type_formatted))) {
                String stb = resource.getString(ResIdsColor.msg_content_start), endtb = resource.getString(ResIdsColor
                        .msg_content_end);
                if (content != null) {
                    int start = content.indexOf(stb);
                    int end = content.lastIndexOf(endtb);
                    // The end marker must begin at or after the end of the start marker, otherwise
                    // substring would get a reversed range; when this fails, the content is shown
                    // unchanged.
                    if (start >= 0 && end >= start + stb.length()) {
                        String x = content.substring(start + stb.length(), end), y = content
                                .substring(end + endtb.length());
                        content = resource.getString(ResIdsColor.msg_content_format, x, y);
                    }
                }
            }

            titleView.setText(title);
            summaryView.setText(content);

            // The left view is hidden on every bind, whatever the mode.
            setViewShow(false, leftView);
            if (selectionMode) {
                handler.post(this::slideOut);
                setViewEnabled(checkView, true);
                // Check state comes from whether this message's id is in selectedNames.
                checkView.setSelected(selectedNames.contains(bean.getMessageId()));
                contentView.setEnabled(false);
            } else {
                handler.post(this::slideBack);
                setViewEnabled(checkView, false);
                contentView.setEnabled(true);
            }

            if (mode == 1) {
                DeviceBean2 deviceBean2 = DeviceManager.getInstance().findDevice(bean.getMsgSrcId());
                // Falls back to 'DID:' plus the source id when the device manager finds no device
                // for it.
                String deviceName = (deviceBean2 == null) ? "DID:" + bean.getMsgSrcId() : deviceBean2.getName();
                detailView.setText(bean.getSceneId() + "  |  " + deviceName);
            } else {
                detailView.setText(bean.getSceneId());
            }
        }
    }

    private class TitleHolder extends RecyclerView.ViewHolder implements RowBinder {
        TextView titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResIdsDrawable.tv_header);
        }

        public void bind(int position) {
            MessageBean2 bean = getItem(position);
            // Header rows show only the scene name of their HeaderItem.
            titleView.setText(bean.getSceneName());
        }
    }

    public interface OnRowActionListener {
        void onItemClick(MessageBean2 messageBean);
        void onActionClick(MessageBean2 messageBean) ;
    }
}
