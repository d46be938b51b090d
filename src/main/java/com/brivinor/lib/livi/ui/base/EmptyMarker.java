/*
 * Empty final class with no members.
 */
package com.brivinor.lib.livi.ui.base;

public final class EmptyMarker {
}
