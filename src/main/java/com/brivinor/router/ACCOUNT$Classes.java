/*
 * Maps route keys of the account module to fully qualified class names of its screens, including
 * the fragment behind MyHomeFragment. Each constant keeps one string that getClassName returns
 * unchanged, and nothing here checks that the named class exists.
 */
package com.brivinor.router;

public enum ACCOUNT$Classes {
    DeviceShareInfo("com.brivinor.yuismart.account.ui.AccountDeviceShareInfoActivity"),
    Feedback("com.brivinor.yuismart.account.ui.AccountFeedbackActivity"),
    InputAccount("com.brivinor.yuismart.account.ui.AccountInputAccountActivity"),
    Login("com.brivinor.yuismart.account.ui.AccountLoginActivity"),
    Message("com.brivinor.yuismart.account.ui.AccountMessageActivity"),
    MyHomeFragment("com.brivinor.yuismart.account.ui.fragment.AccountMyHomeFragment");
    private String className;

    ACCOUNT$Classes(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
