/*
 * Turns a plain View click into a call that carries a fixed position and tag. Each view gets its
 * own instance and forwards every click to one shared callback, so that callback can tell many
 * views apart.
 */
package com.it.rtovehicleinfo.utils;

import android.view.View;

/**
 * A click listener for list rows: reports the click with the row's position and a tag.
 */
public class OnClickListener implements View.OnClickListener {
    private int position;
    private OnClickCallback onClickCallback;
    private String tag;

    public OnClickListener(int position, OnClickCallback onClickCallback, String tag) {
        this.position = position;
        this.onClickCallback = onClickCallback;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        onClickCallback.onClicked(view, position, tag);
    }

    public interface OnClickCallback {
        void onClicked(View view, int position, String tag);
    }
}
