/*
 * Holds a single key, PushApiImpl, mapped to the class name of the push library's implementation.
 */
package com.brivinor.router;

public enum PUSH$Classes {
    PushApiImpl("com.brivinor.lib.push.api.PushApiImpl");
    private String className;

    PUSH$Classes(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
