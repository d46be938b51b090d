/*
 * Serves app strings and web links by delegation. Context and string lookups go to AppContextUtil
 * with this object as host, and the FAQ, privacy and agreement links come from WebUrlApi. The A8
 * links are built by formatting a string resource with device and language values.
 */
package app.device;

import android.content.Context;

import app.api.LiviroboApiHelper;
import app.api.RobotApiHelper;
import app.api.WebUrlApi;
import app.api.WebUrlService;
import app.device2.DeviceBean2;
import app.core.AppContextUtil;
import app.core.AppHost;
import app.resources.ResourceIds2;

public class AppStringProvider implements WebUrlService, AppHost {

    @Override
    public Context getAppContext() {
        return AppContextUtil.getAppContext(this);
    }

    public String getAppString(int resId){
        return AppContextUtil.getAppString(this,resId);
    }

    public String getAppString(int resId, Object... args){
        return AppContextUtil.getAppString(this,resId,args);
    }

    @Override
    public String getFagUrl() {
        return WebUrlApi.getFaqUrl(this);
    }

    @Override
    public String getPrivacyPolicy() {
        return WebUrlApi.getPrivacyPolicyUrl(this);
    }

    @Override
    public String getUserAgreement() {
        return WebUrlApi.getUserAgreementUrl(this);
    }

    @Override
    public String getA8Maintain(DeviceBean2 deviceData) {
        // The format resource receives three arguments in this order: the device model from the
        // robot API, the current language, and the a8UrlParam string. The user-manual link below
        // uses the same order, so both resources need matching placeholders.
        return getAppString(ResourceIds2.a8MaintainUrl, RobotApiHelper.getRobotApi().getModel(deviceData), LiviroboApiHelper.getLiviroboApi().getLanguage(), getAppString(ResourceIds2.a8UrlParam));
    }

    @Override
    public String getA8UserManual(DeviceBean2 deviceData) {
        return getAppString(ResourceIds2.a8UserManualUrl, RobotApiHelper.getRobotApi().getModel(deviceData), LiviroboApiHelper.getLiviroboApi().getLanguage(), getAppString(ResourceIds2.a8UrlParam));
    }
}
