/*
 * Hooks a lifecycle owner calls when it starts, stops and is destroyed.
 */
package com.brivinor.lib.base.life;

/**
 * 生命周期回调，
 * 通过套路，一些获取不到生命周期的类
 * 可在这里获得回调
 */
abstract public interface LifeCallback {
    public void onStart();
    public void onStop();
    public void onDestroy();

}
