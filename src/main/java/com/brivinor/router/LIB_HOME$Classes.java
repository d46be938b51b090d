/*
 * Maps six keys to fully qualified names of API implementation classes, one each for account,
 * common, livirobo, message, device sharing and verify. Each key equals its simple class name, and
 * getClassName returns the stored string.
 */
package com.brivinor.router;

public enum LIB_HOME$Classes {

    AccountApiImpl("com.brivinor.lib.ty.smart.api.account.AccountApiImpl"),
    CommonApiImpl("com.brivinor.lib.ty.smart.api.common.CommonApiImpl"),
    LiviroboApiImpl("com.brivinor.lib.ty.smart.api.livirobo.LiviroboApiImpl"),
    MessageApiImpl("com.brivinor.lib.ty.smart.api.message.MessageApiImpl"),
    ShareDeviceApiImpl("com.brivinor.lib.ty.smart.api.sharedevice.ShareDeviceApiImpl"),
    VerifyApiImpl("com.brivinor.lib.ty.smart.api.verify.VerifyApiImpl");
    private String className;

    LIB_HOME$Classes(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
