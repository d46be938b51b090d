package com.brivinor.lib.livi.ui.base;

/**
 * 空的
 */
public final class BaseMarker {
}
