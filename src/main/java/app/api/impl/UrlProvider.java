/*
 * Supplies the privacy, agreement and FAQ URLs, plus per-device maintenance and manual URLs, by
 * asking static WebUrlApi methods with this instance. The A8 methods also pass the device.
 */
package app.api.impl;

import app.api.WebUrlApi;
import app.api.WebUrlService;
import app.device2.DeviceBean2;

public class UrlProvider implements WebUrlService {
    @Override
    public String getPrivacyPolicy() {
        return WebUrlApi.getPrivacyPolicyUrl(this);
    }

    @Override
    public String getUserAgreement() {
        return WebUrlApi.getUserAgreementUrl(this);
    }

    @Override
    public String getFagUrl() {
        return WebUrlApi.getFaqUrl(this);
    }

    /**
     * deviceBean2 goes to the helper as given, with no null check made here.
     */
    @Override
    public String getA8Maintain(DeviceBean2 deviceBean2) {
        return WebUrlApi.getA8MaintainUrl(this, deviceBean2);
    }

    @Override
    public String getA8UserManual(DeviceBean2 deviceBean2) {
        return WebUrlApi.getA8UserManualUrl(this, deviceBean2);
    }
}
