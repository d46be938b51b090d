/*
 * Holds one room's settings as int fields plus one String, each with a plain getter and setter and
 * no checks; MapDataBean keeps these in its roomInfo array.
 */
package com.brivinor.lib.livi.base.entity.keep.map;

public class RoomInfoBean {

    private int clean;
    private int count;
    /**
     * The only String field, and so the only one that can be null; every other field is an int
     * that defaults to 0.
     */
    private String diyname;
    private int fan;
    private int id;
    private int mop;
    /**
     * An int, not text, while diyname holds a String.
     */
    private int name;
    private int order;
    private int spray;

    public int getClean() {
        return clean;
    }

    public int getCount() {
        return count;
    }

    public String getDiyname() {
        return diyname;
    }

    public int getFan() {
        return fan;
    }

    public int getId() {
        return id;
    }

    public int getMop() {
        return mop;
    }

    public int getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public int getSpray() {
        return spray;
    }

    public void setClean(int clean) {
        this.clean = clean;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDiyname(String diyname) {
        this.diyname = diyname;
    }

    public void setFan(int fan) {
        this.fan = fan;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMop(int mop) {
        this.mop = mop;
    }

    public void setName(int name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSpray(int spray) {
        this.spray = spray;
    }
}
