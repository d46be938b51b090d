/*
 * Wraps a list of MapDataBean; toString prints null when it is unset, and prints elements with
 * Object.toString, because MapDataBean does not override it.
 */
package com.brivinor.lib.livi.base.entity.keep.map;

import java.util.List;

public class MapListBean {

    private List<MapDataBean> maps;

    public List<MapDataBean> getMaps() {
        return maps;
    }

    @Override
    public String toString() {
        return "MapListBean{" +
                "maps=" + maps +
                '}';
    }

    public void setMaps(List<MapDataBean> maps) {
        this.maps = maps;
    }
}
