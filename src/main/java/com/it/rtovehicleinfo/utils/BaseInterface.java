/*
 * Shared constants: application id strings for several apps, check and uncheck strings, click tag
 * strings, and integer codes for menu actions and drawer items.
 */
package com.it.rtovehicleinfo.utils;

public interface BaseInterface {
    String AAP_ID_BANK_INFORMATION = "com.it.bankinformation";
    String AAP_ID_GST_CALCULATOR = "com.it.gstcalculator";
    String AAP_ID_PIN_CODE_INFORMATION = "com.it.pincodeinformation";
    String APPID_BANKFINDER = "com.iit.bankfinder";
    String APPID_RTO = "com.it.rtovehicleinfo";
    String APPID_ATMFINDER = "com.iit.atmfinder";
    String APPID_VOTERONLINE = "com.it.voteronlineservice";
    String APPID_GST_GUIDE = "com.it.gstguide";
    String GST_HSN_CODE = "com.it.gsthsncode";
    String CHECK = "check";
    String UNCHECK = "uncheck";
    /**
     * ITEM and ITEM_VIEW equal the tags that SuggestionListAdapter gives its button and row
     * listeners.
     */
    String ITEM = "item";
    String ITEM_VIEW = "item_view";
    int RATE_APP = 1;
    int SHARE = 2;
    int CONTACT_US = 3;
    int FAVORITES = 4;
    int CALCULATOR = 5;
    int PRIVACY_POLICCY = 6;
    int CODE = 0;
    int NAV_DRAWER_ITEM1 = 1;
    int NAV_DRAWER_ITEM2 = 2;
}
