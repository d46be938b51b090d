/*
 * Converts SDK user, country and mode values into the app's own beans and codes. AccountRunFactory
 * calls it to map verify-code modes and third-party login types, to turn parsed country entries
 * into Country objects, and to build a UserBean from a logged-in User. userTr in turn calls
 * AccountRunFactory.checkHead, so relative avatar paths are stored as full URLs. The class is a
 * lazily created singleton with no other state.
 */
package com.brivinor.lib.ty.smart.api.account;

import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.User;
import com.brivinor.lib.livi.base.entity.keep.UserBean;
import com.brivinor.lib.ty.smart.entity.TuyaCountry;

import app.bean.Country;
import bean.DomainBean;

import java.util.ArrayList;
import java.util.List;

class ApiTransfer {
    private static volatile ApiTransfer instance;

    static ApiTransfer getInstance() {
        if (instance == null) {
            synchronized (ApiTransfer.class) {
                if (instance == null) {
                    instance = new ApiTransfer();
                }
            }
        }
        return instance;
    }

    private ApiTransfer() {
    }

    // Maps the app's verify-code mode to the SDK's code type; unknown modes give 0
    public int modeToType(int mode) {
        int type = 0;
        // Modes 0 and 3 both give 3, while 1, 2 and 4 pass through unchanged.
        switch (mode) {
            case 0:
                type = 3;
                break;
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 4;
                break;
        }
        return type;
    }

    /**
     * Only type 10 has a mapping, to "gg"; every other type returns an empty string.
     */
    public String thirdTypeTr(int type) {
        String t = "";
        switch (type) {
            case 10:
                t = "gg";
                break;
        }
        return t;
    }

    /**
     * A null input gives null rather than an empty list; otherwise size and order are kept.
     */
    public List<Country> countryTr(List<TuyaCountry> list) {
        List<Country> resultList = null;
        if (list != null) {
            resultList = new ArrayList<>(list.size());
            for (TuyaCountry item : list) {
                resultList.add(countryTr(item));
            }
        }
        return resultList;
    }

    public Country countryTr(TuyaCountry item) {
        return new Country(item.getN(), item.getC(), item.getA(),
                item.getN(), item.getP(), item.getN());
    }

    public DomainBean domainTr(Domain domain) {
        return new DomainBean();
    }

    public UserBean userTr(User user) {
        UserBean userBean = new UserBean();
        userBean.setRegFrom(user.getRegFrom());
        userBean.setUsername(user.getUsername());
        userBean.setSid(user.getSid());
        userBean.setUid(user.getUid());
        userBean.setService(user.getService());
        userBean.setEcode(user.getEcode());
        userBean.setNickName(user.getNickName());
        userBean.setPhoneCode(user.getPhoneCode());
        userBean.setPartnerIdentity(user.getPartnerIdentity());
        String mobile = user.getMobile();
        userBean.setMobile(mobile);
        if (mobile != null) {
            // Splits the mobile at its first dash. For "86-13800000000" the index is 2, giving
            // code "86" and number "13800000000"; with no dash, or a dash at the start, both parts
            // stay null, and a trailing dash gives an empty number.
            int index = mobile.indexOf("-");
            String code = null, number = null;
            if (index > 0) {
                code = mobile.substring(0, index);
                if (index < mobile.length()) {
                    number = mobile.substring(index + 1);
                }
            }
            userBean.setMobileCountryCode(code);
            userBean.setMobileNumber(number);
        }
        userBean.setUserType(user.getUserType());
        userBean.setProductCount(user.getProductCount());
        userBean.setEmail(user.getEmail());
        userBean.setDomain(domainTr(user.getDomain()));
        userBean.setHeadPic(user.getHeadPic());
        // Runs after setHeadPic so that the stored avatar already carries the host prefix.
        AccountRunFactory.getInstance().checkHead(userBean);
        userBean.setTimezoneId(user.getTimezoneId());
        userBean.setDataVersion(user.getDataVersion());
        userBean.setTempUnit(user.getTempUnit());
        userBean.setSnsNickname(user.getSnsNickname());
        userBean.setExtras(user.getExtras());
        return userBean;
    }
}
