/*
 * Lists the device's maps as thumbnail cards, leaving out the map with id 1, and returns the
 * chosen map's id to the caller. onMapListLoaded filters the list into MapListAdapter. The
 * adapter's holders draw each map into a MapView and tag their select button with the bound
 * position. A tap on that button resolves the map through the tag and passes it to the activity's
 * Consumer, which sets RESULT_OK with the id and closes the screen.
 */
package com.brivinor.lib.livi.a8.ui.timerui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivinor.lib.livi.map.MapView;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import app.adapter.RecyclerListAdapter;
import app.bean.MapBean;
import app.device.DeviceUtils;
import app.map2.MapListActivity;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;
import app.ui.Consumer;
import app.ui.ThrottledClickListener;
import app.ui2.IntentBuilder;

import app.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图列表
 */
public class DeviceTimerSelectMapActivity extends MapListActivity {

    /** 列表 */
    private RecyclerView recyclerView;
    /** 适配器 */
    private MapListAdapter adapter;

    @Override
    public int getLayoutId() {
        return LegacyResourceIds.layoutTimerMap;
    }

    @Override
    public void onDeviceReady() {
        setLightMode();
        setTitleTxt(ResourceIds2.titleMapSelect);
        recyclerView = (RecyclerView) findViewById(ViewIds.viewRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reports a selection through itemClickListener, which ends this screen.
        adapter = new MapListAdapter(this, itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onMapListLoaded(List<MapBean> mapList) {
        // The filter writes to a new list, so the mapList passed in is not changed.
        List<MapBean> localList = new ArrayList<>();
        for (MapBean map : mapList) {
            if (map.getId() == 1) {
                // id 为 1 的地图不显示
                continue;
            }
            localList.add(map);
        }
        adapter.setItems(localList);
    }

    private Consumer<MapBean> itemClickListener = new Consumer<MapBean>() {
        @Override
        public void accept(MapBean map) {
            // The result carries only the map id, which the location and zone screens read back
            // under request code 1.
            setResult(RESULT_OK, IntentBuilder.newBuilder().putMode(map.getId()).toIntent());
            finish();
        }
    };

    @Override
    public void cancelTranslucentStatusBarHeight(View statusBar) {
        StatusBarUtil.collapseStatusBarView(this, statusBar);
    }

    @Override
    public void setTranslucentStatusBarHeight(View statusBar) {
        StatusBarUtil.applyStatusBarHeight(this, statusBar);
    }

    /**
     * Uses a single view type, and a click listener that every holder shares.
     */
    private static class MapListAdapter extends RecyclerListAdapter<MapBean> {

        private Consumer<MapBean> selectListener;

        private int mapPadding;

        MapListAdapter(Context context, Consumer<MapBean> listener) {
            super(context);
            selectListener = listener;
            // 116 dp is converted to pixels once and caps each thumbnail's map size.
            mapPadding = DimenUtil.dpToPx(116);
        }

        @Override
        protected int getLayoutRes(int viewType) {
            return LegacyResourceIds.itemMapLayout;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
            return new MapItemHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MapItemHolder itemHolder = (MapItemHolder) holder;
            itemHolder.bind(position);
        }

        private ThrottledClickListener itemClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The tag is reset on every bind, so a recycled holder reports the position it
                // shows now and not the one it was created for.
                int position = (Integer) v.getTag();
                MapBean map = getItemAt(position);
                selectListener.accept(map);
            }
        };

        private class MapItemHolder extends RecyclerView.ViewHolder {

            MapView mapView;
            TextView nameText;
            TextView statusText;
            View selectButton;

            /**
             * Setup that does not depend on the item runs once per inflated view: the map type,
             * the size cap and the click listener.
             */
            MapItemHolder(View v) {
                super(v);
                mapView = (MapView) v.findViewById(ViewIds.viewMap);
                mapView.setMapType(11);
                mapView.getMapParms().setMaxSize(mapPadding, mapPadding);
                nameText = (TextView) v.findViewById(ViewIds.viewMapName);
                statusText = (TextView) v.findViewById(ViewIds.viewMapStatus);
                selectButton = v.findViewById(ViewIds.viewMapSelect);
                selectButton.setOnClickListener(itemClickListener);
            }

            public void bind(int position) {
                selectButton.setTag(position);
                MapBean map = getItemAt(position);
                // A recycled MapView may still hold another map, so a room reset is asked for
                // before each setMap.
                mapView.setResetRoom(true);
                mapView.setMap(map);
                nameText.setText(DeviceUtils.getRobotApi().getMapName(map));
                if (map.getId() == 1) {
                    statusText.setText(ResourceIds2.defaultMapName);
                } else {
                    statusText.setText(map.getCacheDockArea());
                }
            }
        }
    }

}
