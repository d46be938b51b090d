package com.brivinor.lib.ty.smart.entity;

/**
 * One entry of the country list asset (R.string.livi_country_list_json_file), read with Gson:
 * n is the country's name, c its calling code, a its short code and p the text it is sorted by.
 */
public class TuyaCountry {
    private String n;
    private String c;
    private String a;
    private String p;

    public String getN() {
        return n;
    }

    public String getC() {
        return c;
    }

    public String getA() {
        return a;
    }

    public String getP() {
        return p;
    }
}
