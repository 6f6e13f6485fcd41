/*
 * Integer view-type codes: 0 for an ad row, 1 for a content row.
 */
package com.it.rtovehicleinfo.utils;

public interface AppConstants {

    public static final int ITEM_AD_VIEW = 0;
    public static final int ITEM_CONTENT_VIEW = 1;

}
