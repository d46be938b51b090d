/*
 * Declares string getters for device-specific A8 links and for several app-wide page links.
 */
package app.api;

import app.device2.DeviceBean2;

/**
 * 网页链接提供接口
 */
public interface WebUrlService {

    String getA8Maintain(DeviceBean2 deviceInfo);

    String getA8UserManual(DeviceBean2 deviceInfo);

    String getPrivacyPolicy();

    String getFagUrl();

    String getUserAgreement();

}
