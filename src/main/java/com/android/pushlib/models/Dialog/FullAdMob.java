/*
 * Runs MopubActivity with the dialog_fulladmob layout.
 */
package com.android.pushlib.models.Dialog;

import android.os.Bundle;

import com.android.pushlib.R;

public class FullAdMob extends MopubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Set before super.onCreate, so the inherited onCreate already sees this layout.
        layoutId = R.layout.dialog_fulladmob;


        super.onCreate(savedInstanceState);
    }
}
