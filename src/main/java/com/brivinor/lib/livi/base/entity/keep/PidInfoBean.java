/*
 * Plain holder for type, model, pName, modelName and style; PidsBean uses it as the value type of
 * its map. Each field has a getter and a setter, and toString prints all five fields.
 */
package com.brivinor.lib.livi.base.entity.keep;

public class PidInfoBean {

    /**
     * Numeric fields default to 0 and strings to null until their setters run.
     */
    private int type;
    private String model;
    private String pName;
    private String modelName;
    private int style;

    public String getModel() {
        return model;
    }

    public String getModelName() {
        return modelName;
    }

    public int getStyle() {
        return style;
    }

    public int getType() {
        return type;
    }

    /**
     * The accessor keeps the lowercase letter after get, as in getpName and setpName.
     */
    public String getpName() {
        return pName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    @Override
    public String toString() {
        return "PidInfoBean{" +
                "type=" + type +
                ", model='" + model + '\'' +
                ", pName='" + pName + '\'' +
                ", modelName='" + modelName + '\'' +
                ", style='" + style + '\'' +
                '}';
    }
}
