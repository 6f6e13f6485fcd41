/*
 * Declares two integer view-type values, one for ad rows, one for content rows.
 */
package com.it.rtovehicleinfo;

public class AppConstants {
    int ITEM_AD_VIEW = 0;
    int ITEM_CONTENT_VIEW = 1;
}
