/*
 * Maps keys of the app module to class names. A key and its simple name can differ: Main resolves
 * to Main2Activity and Login to LoginMainActivity.
 */
package com.brivinor.router;

public enum MAIN$Classes {
    AboutUs("com.brivinor.yuismart.ui.AboutUsActivity"),
    Login("com.brivinor.yuismart.ui.LoginMainActivity"),
    Main("com.brivinor.yuismart.ui.Main2Activity"),
    Splash("com.brivinor.yuismart.ui.SplashActivity"),
    WebUrlApiImpl("com.brivinor.yuismart.WebUrlApiImpl");
    private String className;

    MAIN$Classes(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
