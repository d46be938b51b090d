/*
 * Converts the share-user records returned by the Tuya home SDK into the app's SharedUserInfoBean2
 * type, either one bean or a whole list, through a lazily created singleton. The list overload
 * sends each element through the single-bean overload, so both produce the same field mapping.
 */
package com.brivinor.lib.ty.smart.api.sharedevice;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;

import java.util.ArrayList;
import java.util.List;

import app.bean.SharedUserInfoBean2;

/**
 * 涂鸦SharedUserInfoBean转换器
 */
class ApiTransfer {

    /**
     * Declared volatile so the double-checked lock in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile ApiTransfer instance;

    private ApiTransfer() {

    }

    static ApiTransfer getInstance() {
        if (instance == null) {
            synchronized (ApiTransfer.class) {
                if (instance == null)
                    instance = new ApiTransfer();
            }
        }
        return instance;
    }

    /**
     * The output keeps the input's order and size; an empty input gives an empty list.
     */
    public List<SharedUserInfoBean2> sharedUserInfoTr(List<SharedUserInfoBean> list) {
        final int size = list.size();
        List<SharedUserInfoBean2> list2 = new ArrayList<>(size);
        for (SharedUserInfoBean bean : list) {
            list2.add(sharedUserInfoTr(bean));
        }
        return list2;
    }

    public SharedUserInfoBean2 sharedUserInfoTr(SharedUserInfoBean bean) {
        SharedUserInfoBean2 bean2 = new SharedUserInfoBean2();
        // The source getter is spelled getMemeberId; only these six fields are copied.
        bean2.setMemberId(bean.getMemeberId());
        bean2.setRemarkName(bean.getRemarkName());
        bean2.setUserName(bean.getUserName());
        bean2.setIconUrl(bean.getIconUrl());
        bean2.setMobile(bean.getMobile());
        bean2.setHomeId(bean.getHomeId());
        return bean2;
    }

}
