/*
 * Shows a map by handing drawing and touches to the overlay host its MapParams currently holds.
 * The constructor creates the MapParams with map type 0, so a host is requested before the first
 * draw or touch. When the hosting activity is a LifeOwner, its lifecycle drives the params: start
 * refreshes the map, stop reloads it and releases the bitmap, and destroy stops any animation.
 * setMap and applyMap store new map data and can refresh it.
 */
package com.brivinor.lib.livi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.bean.MapBean;
import app.codec.MapDrawProvider;
import app.codec.Writer2;
import app.log.ContextUtils;
import app.log.Logger2;
import app.map.overlay.OverlayHost;

import com.brivinor.lib.base.life.LifeCallback;
import com.brivinor.lib.base.life.LifeOwner;

import java.util.Arrays;

/**
 * 地图容器类，用于管理地图数据并且将其展示
 */

public class MapView extends View implements MapDrawProvider {

    private MapParams mapParams;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle, int defStyle2) {
        mapParams = new MapParams(this);
        mapParams.setMapType(0);

        setOnTouchListener(touchListener);
        Context activity = ContextUtils.findActivity(context);
        if (activity instanceof LifeOwner) {
            ((LifeOwner) activity).registerCallback(new LifeCallback() {

                @Override
                public void onStart() {
                    Logger2.logMessage("MapView onStart");
                    mapParams.refreshMap();
                }

                @Override
                public void onStop() {
                    mapParams.reload();
                }

                @Override
                public void onDestroy() {
                    mapParams.stopAnimation();
                }
            });
        }
    }

    public MapParams getMapParms() {
        return mapParams;
    }

    /**
     * Every touch goes to the current host and is reported as handled, even when there is no host,
     * so the view keeps receiving the rest of each gesture.
     */
    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            OverlayHost host = mapParams.getCurrentDraw();
            if (host != null) {
                host.onTouch(v, event);
            }
            return true;
        }
    };

    public void refreshMap() {
        // Exceptions thrown while refreshing are caught and logged with their stack trace instead
        // of reaching the caller.
        try {
            mapParams.refreshMap();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logErrorObjects("updateMap Exception ", Arrays.toString(e.getStackTrace()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        OverlayHost host = mapParams.getCurrentDraw();
        if (host != null) {
            host.drawOverlay(canvas);
        }
    }

    /**
     * 设置数据，如果要重新刷新的就设置reload
     * 
     * @param map 新的数据
     * @param reload 是否要刷新重新绘制地图
     */
    public void applyMap(MapBean map, boolean reload) {
        Logger2.logObjects("MapView setMap ", map);
        // map must not be null: MapParams.setMap reads its data time here, outside the try in
        // refreshMap.
        mapParams.setMap(map);
        if (reload) {
            refreshMap();
        }
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
        Logger2.logObjects("postInvalidate:", mapParams.getMap());
    }

    /**
     * 设置地图数据并刷新
     */
    public void setMap(MapBean map) {
        applyMap(map, true);
    }

    public void setMapTouchListener(Writer2 listener) {
        mapParams.setTouchListener(listener);
    }

    /**
     * 切换地图风格类型
     */
    public void setMapType(int mapType) {
        mapParams.setMapType(mapType);
    }

    /**
     * 是否重置房间信息，默认是重置状态
     */
    public void setResetRoom(boolean reset) {
        // Turns marker drawing on or off; passing true means markers are drawn.
        mapParams.setDrawMarkers(reset);
    }
}
