/*
 * Wraps one private SharedPreferences file that holds strings under caller-chosen keys, a string
 * under the key Add, a set of favourite ids and a logged-in flag. Every setter writes with commit,
 * so the value is on disk before the method returns.
 */
package com.it.rtovehicleinfo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class AppSession {
    /**
     * Name of the preference file that every instance opens.
     */
    private static String SHARED = "com.it.gk";
    private Context _context;
    private boolean loggedIn = false;
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    public AppSession(Context context) {
        this._context = context;
        sharedPref = _context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
        editor = sharedPref.edit();
    }

    /**
     * Only the userDTO key is removed; the favourites, the Add value and the logged-in flag
     * remain.
     */
    public void clearAppSession() {
        sharedPref = _context
                .getSharedPreferences(SHARED, Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.remove("userDTO");
        editor.commit();
    }

    /**
     * Returns null when nothing has been stored under the key.
     */
    public String getImag(String isitem) {

        return sharedPref.getString(isitem, null);
    }

    /**
     * The first argument is the value and the second is the key.
     */
    public void setImg(String Item, String isItem) {
        Log.e(getClass().getName(), "save==============================");
        editor.putString(isItem, Item);
        editor.commit();
    }

    public String getAdd() {

        return sharedPref.getString("Add", null);

    }

    public void setAdd(String add) {
        Log.e(getClass().getName(), "save==============================");
        editor.putString("Add", add);
        editor.commit();
    }

    public void setFavIds(String favId) {
        // The stored set is copied before adding because the instance returned by getStringSet
        // must not be modified, and putting a new set also makes the change persist. Adding an id
        // that is already present leaves the set unchanged.
        Set<String> validItems = sharedPref.getStringSet("FavIds", null);
        if (validItems != null) {
            validItems = new HashSet<String>(validItems);
            validItems.add(favId);
        } else {
            validItems = new HashSet<String>();
            validItems.add(favId);
        }

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putStringSet("FavIds", validItems);
        editor.commit();
    }

    /**
     * Returns null until the first favourite is saved.
     */
    public Set<String> getFavIds() {
        return sharedPref.getStringSet("FavIds", null);
    }

    public void removeFavIds(String favId) {
        Set<String> validItems = new HashSet<String>(sharedPref.getStringSet("FavIds", null));
        validItems.remove(favId);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putStringSet("FavIds", validItems);
        editor.commit();
    }

    /**
     * Reads the stored flag on each call, defaulting to false, and caches it in the field.
     */
    public boolean isLoggedIn() {
        loggedIn = sharedPref.getBoolean("loggedIn", false);
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("loggedIn", loggedIn);
        editor.commit();
    }
}
