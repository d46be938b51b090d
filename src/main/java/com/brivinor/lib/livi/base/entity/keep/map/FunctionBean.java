package com.brivinor.lib.livi.base.entity.keep.map;

/**
 * The one field every map message carries: {"function": "map" | "anyone" | "path" | "mapList"}.
 */
public class FunctionBean {
    private String function;

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }
}
