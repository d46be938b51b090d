/*
 * Supplies fixed agreement and privacy pages, takes the FAQ address from WebUrlApi and returns
 * null for both A8 device pages. Context, resources and strings all come from AppContextUtil, and
 * each call passes this instance.
 */
package com.brivinor.yuismart;

import android.content.Context;
import android.content.res.Resources;

import app.api.WebUrlApi;
import app.device.AppStringProvider;
import app.core.AppContextUtil;
import app.device2.DeviceBean2;

public class WebUrlApiImpl extends AppStringProvider {

    @Override
    public String getUserAgreement() {
        return "https://www.brand.example/sayfa/kullanici-servis-sozlesmesi";
    }

    @Override
    public String getPrivacyPolicy() {
        return "https://www.brand.example/sayfa/mobil-gizlilik-politikasi";
    }

    @Override
    public String getFagUrl() {
        // getFagUrl returns the FAQ URL resolved by WebUrlApi; no page of its own is set here.
        return WebUrlApi.getFaqUrl(this);
    }



    @Override
    public String getA8UserManual(DeviceBean2 deviceBean) {
        return null;
    }

    @Override
    public String getA8Maintain(DeviceBean2 deviceBean) {
        return null;
    }

    @Override
    public Context getAppContext() {
        // The application context is fetched through AppContextUtil on every call rather than kept
        // in a field.
        return AppContextUtil.getApplicationContext(this);
    }

    @Override
    public String getAppString(int resId) {
        return AppContextUtil.getString(this, resId);
    }

    @Override
    public String getAppString(int resId, Object... args) {
        return AppContextUtil.getString(this, resId, args);
    }

    /**
     * getSupportContext and getAppResources are not overrides, and they also delegate to
     * AppContextUtil with this instance.
     */
    public Context getSupportContext() {
        return AppContextUtil.getSupportContext(this);
    }

    public Resources getAppResources() {
        return AppContextUtil.getResources(this);
    }


}
