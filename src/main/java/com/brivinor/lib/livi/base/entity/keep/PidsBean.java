/*
 * Wraps a map from string keys to PidInfoBean entries, together with an int version and a boolean
 * update flag, all exposed through plain accessors.
 */
package com.brivinor.lib.livi.base.entity.keep;

import java.util.Map;

public class PidsBean {

    private int version;
    private boolean update;
    /**
     * Null until setPids runs; the map reference passed in is kept and returned as is.
     */
    private Map<String, PidInfoBean> pids ;

    public Map<String, PidInfoBean> getPids() {
        return pids;
    }

    public int getVersion() {
        return version;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setPids(Map<String, PidInfoBean> pids) {
        this.pids = pids;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "PidsBean{" +
                "version=" + version +
                ", update=" + update +
                ", pids=" + pids +
                '}';
    }
}
