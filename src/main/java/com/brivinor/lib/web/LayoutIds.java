/*
 * Holds the layout id that WebMainWebActivity returns from getLayoutId.
 */
package com.brivinor.lib.web;

public
final class LayoutIds {

    public static final int webActivityLayout = 2131427515;

}
