/*
 * Contract for objects that can be reset and can report whether they have been reset.
 */
package com.brivinor.lib.basex.base;

public interface Resettable {

    /**
     * 是否已经重置过
     *
     * @return boolean
     */
    boolean isReset();

    void reset();
}
