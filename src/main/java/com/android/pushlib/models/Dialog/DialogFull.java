/*
 * Full-screen variant of Dialog1 that swaps in the fullscreen layout and keeps the screen on while
 * shown.
 */
package com.android.pushlib.models.Dialog;

import android.os.Bundle;
import android.view.WindowManager;

import com.android.pushlib.R;

public class DialogFull extends Dialog1 {


    @Override
    protected final void applyColors() {
        setContentView(R.layout.activity_fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate, so the flag is already on the window when the content view
        // is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

}
