/*
 * Keys for the separate router tables and class caches in ClassRouter.
 */
package app.router2;

public enum  Module {
    LIB_HOME,
    LIB_DEVICE,
    LIB_A8,
    LIB_A5,
    MAIN,
    COMMON,
    DEVICE,
    ACCOUNT,
    PUSH,
    WEB,
    THIRD_LOGIN,  //第三方登录的
    TUYA_UI
}
