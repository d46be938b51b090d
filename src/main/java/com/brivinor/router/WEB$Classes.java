/*
 * Maps the two keys of the web library: CleanWeb to CleanWebCacheService and MainWeb to
 * WebMainWebActivity.
 */
package com.brivinor.router;

public enum WEB$Classes {
    CleanWeb("com.brivinor.lib.web.CleanWebCacheService"),
    MainWeb("com.brivinor.lib.web.WebMainWebActivity");
    private String className;

    WEB$Classes(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
