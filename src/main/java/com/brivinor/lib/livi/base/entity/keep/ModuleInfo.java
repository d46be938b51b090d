/*
 * Describes a module by pId, type, model, name and style. Three constructors chain together, each
 * filling in defaults for the values it omits.
 */
package com.brivinor.lib.livi.base.entity.keep;

public class ModuleInfo {

    private int type;
    private String model;
    private String name;
    private int style;
    private String pId;

    /**
     * Hands off to the five-argument constructor with style 0.
     */
    public ModuleInfo(String pId, int type, String model, String name) {
        this(pId, type, model, name, 0);
    }

    /**
     * Fills model with the fixed value "A8", and the four-argument constructor then adds style 0.
     * So new ModuleInfo(p, 2, n) stores the same values as new ModuleInfo(p, 2, "A8", n, 0).
     */
    public ModuleInfo(String pId, int type, String name) {
        this(pId, type, "A8", name);
    }

    public ModuleInfo(String pId, int type, String model, String name, int style) {
        this.pId = pId;
        this.type = type;
        this.model = model;
        this.name = name;
        this.style = style;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public int getStyle() {
        return style;
    }

    public int getType() {
        return type;
    }

    public String getpId() {
        return pId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }
}
