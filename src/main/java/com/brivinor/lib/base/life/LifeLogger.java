/*
 * Switch and sink that LifeLogUtil uses to decide on and write life logs.
 */
package com.brivinor.lib.base.life;

public interface LifeLogger {
    boolean showLifeLog();
    void lifeLog(Object gotLogObj,String log);
}
