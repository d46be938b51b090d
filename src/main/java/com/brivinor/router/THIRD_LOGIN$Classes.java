/*
 * Holds one key, ThirdLoginApiImpl, whose getClassName returns the fully qualified name of the
 * third-party login implementation.
 */
package com.brivinor.router;

public enum THIRD_LOGIN$Classes {
    ThirdLoginApiImpl("com.brivinor.lib.third_login.api.ThirdLoginApiImpl");
    private String className;

    THIRD_LOGIN$Classes(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
