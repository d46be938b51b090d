/*
 * Holds one run of line points as inclusive indices into a point list, plus its valid-point count,
 * closure-check result and skip flag.
 */
package com.brivinor.lib.livi.map.helper;

public class DivisionPath {
    //分段索引排列。索引：[startIndex, endIndex]
    public int startIndex;
    public int endIndex;

    public int count;//满足的点个数
    public byte type;// 0 未计算，1/2 为闭合检测的结果

    //标记为与闭合相关，遍历时跳过
    public boolean closed;

    @Override
    public String toString() {
        return "DivisionPath{" +
                "startIndex=" + startIndex +
                ", endIndex=" + endIndex +
                ", type=" + type +
                '}';
    }
}
