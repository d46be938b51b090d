package com.brivinor.lib.livi.ui.base;

import android.content.Context;

/**
 * 按资源名获取资源id
 */
public interface ResourceProvider {
    /**
     * @param defType 定义类型，如：layout、drawable、id等
     * @param salt    资源名
     * @return 资源id，找不到时为0
     */
    int getR(String defType, String salt);

    /**
     * 获取一个上下文
     *
     * @return 上下文
     */
    Context getRContext();

    /**
     * 获取控件id
     *
     * @param rId 控件id名
     * @return 资源id
     */
    int getRId(String rId);

    /**
     * @param layoutId 布局文件名
     * @return id值
     * @see #getR(String, String)
     */
    int getRLayout(String layoutId);
}
