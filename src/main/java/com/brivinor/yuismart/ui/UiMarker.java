/*
 * Declares an empty final class with no fields or methods.
 */
package com.brivinor.yuismart.ui;

public final class UiMarker {
}
