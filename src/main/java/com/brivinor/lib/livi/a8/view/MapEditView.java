/*
 * A vertical strip of four map-edit buttons that forwards their clicks to a MapEditClickListener,
 * gated by three flags: saveMap, readOnly and editing. setEditState and setSaveMap only store the
 * flags and ask for a redraw. draw then dims the buttons to half opacity when the flags disallow
 * them, and the click handler checks the same flags before calling the listener. Whether the
 * delete button shows at all is decided once, at inflation.
 */
package com.brivinor.lib.livi.a8.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import resources.LayoutRes;
import app.res3.ViewIds;
import app.parcel.VersionCompare;
import app.session3.DeviceManager;

import com.brivinor.lib.livi.device.api.CleanConfigProvider;

public class MapEditView extends LinearLayout {

    private View editButton;
    private View addButton;
    private View deleteButton;
    private View moveButton;

    private boolean readOnly;
    private boolean editing;
    private boolean saveMap;
    private MapEditClickListener mapEditListener;

    public MapEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle, 0);
    }

    public MapEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        setOrientation(LinearLayout.VERTICAL);

        inflate(context, LayoutRes.view_map_edit, this);
        addButton = findViewById(ViewIds.btn_map_add);
        deleteButton = findViewById(ViewIds.btn_map_delete);
        moveButton = findViewById(ViewIds.btn_map_move);
        editButton = findViewById(ViewIds.btn_map_edit);

        addButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        moveButton.setOnClickListener(clickListener);
        editButton.setOnClickListener(clickListener);

        // Checked only at inflation: when the provider reports hidden, or the firmware compares
        // below "1.8.0", the delete button and its spacers become INVISIBLE and keep their space,
        // while the extra view is removed from the layout with GONE.
        if (CleanConfigProvider.getInstance().isHidden() || VersionCompare.compareVersions(DeviceManager.getInstance().getFirmwareVersion(), "1.8.0") < 0) {
            findViewById(ViewIds.map_delete_space).setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
            findViewById(ViewIds.map_edit_space).setVisibility(View.INVISIBLE);
            findViewById(ViewIds.map_edit_more).setVisibility(View.GONE);
        }
    }

    /**
     * Both flags are stored together; postInvalidate allows calls from outside the UI thread, and
     * the alphas are recomputed in draw.
     */
    public void setEditState(boolean readOnly, boolean isEditing) {
        this.readOnly = readOnly;
        editing = isEditing;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Full opacity only when saveMap is on, the view is not read-only and editing is on;
        // otherwise the alpha is 0.5.
        float deletorAlpha = isSaveMap() && !readOnly && editing ? 1.0f : 0.5f;
        deleteButton.setAlpha(deletorAlpha);
        // Unlike the other two, the move button ignores readOnly, so it stays fully opaque while
        // editing in read-only mode.
        float moveAlpha = isSaveMap() && editing ? 1.0f : 0.5f;
        moveButton.setAlpha(moveAlpha);
        editButton.setAlpha(deletorAlpha);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener, every click is dropped, including add.
            if (mapEditListener == null) {
                return;
            }
            int id = v.getId();
            // Add is the only button whose click does not depend on the flags.
            if (id == ViewIds.btn_map_add) {
                mapEditListener.onAddClick();
            } else if (id == ViewIds.btn_map_move && isSaveMap() && editing) {
                mapEditListener.onDeleteClick();
            }
            if (isSaveMap() && !readOnly && editing) {
                if (id == ViewIds.btn_map_delete) {
                    mapEditListener.onSaveClick();
                } else if (id == ViewIds.btn_map_edit) {
                    mapEditListener.onCancelClick();
                }
            }
        }
    };

    public boolean isSaveMap() {
        return saveMap;
    }

    public void setMapEditClickListener(MapEditClickListener listener) {
        mapEditListener = listener;
    }

    /**
     * Alpha depends on this flag, so the view redraws after it changes.
     */
    public void setSaveMap(boolean save) {
        this.saveMap = save;
        postInvalidate();
    }

    public interface MapEditClickListener {
        void onSaveClick();

        void onCancelClick();

        void onAddClick();

        void onDeleteClick();
    }

}
