/*
 * Holds a fixed array of four theme attribute resource ids in a set order.
 */
package com.galmelor.poslib;

public abstract class AttrIds {
    public static final int[] attrIds = new int[]{
            R.attr.contentLight,
            R.attr.contentLightDisabled,
            R.attr.contentDisabled,
            R.attr.crateDividerToday
    };
}
