/*
 * Shows an ad as a dialog-style activity whose layout, size, colors, texts and banner all come
 * from a DialogAd built from the intent extras. The content view is chosen first: either the
 * default or a layout id passed in the Layout extra. Each view is then filled in from the model
 * and given a click listener. Back only dismisses the ad when it is not forced.
 */
package com.android.pushlib.models.Dialog;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pushlib.R;
import com.android.pushlib.Receiver.PushReceiverUtils;
import com.android.pushlib.download.BitmapDownloadTask;
import com.android.pushlib.models.actions.DialogAd;

public class DialogAdsActivity extends Activity {

    DialogAd adData;

    /**
     * Default layout, replaced before setContentView when the Layout extra is present.
     */
    public int layoutId = R.layout.dialog_carbonl;

    @Override

    public void onBackPressed() {
        // A null adData also blocks back, though onCreate always sets it before the activity is
        // shown.
        if (adData != null && !adData.force) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Requested before setContentView, since window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }


        adData = new DialogAd(this, getIntent().getExtras());

        // Must run before setContentView below, because the layout cannot change after inflation.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("Layout")) {
            layoutId = getIntent().getExtras().getInt("Layout");
        }

        setContentView(layoutId);

        ViewGroup nlayout = findViewById(R.id.notifyParent);
        ViewGroup header = findViewById(R.id.pnlHeader);
        findViewById(R.id.imgBanner);

        ImageView close = findViewById(R.id.imgClose);

        TextView txtTitle = findViewById(R.id.txtTitle);
        TextView txtDesc = findViewById(R.id.txtDesc);
        Button btnAction = findViewById(R.id.btnAction);


        nlayout.setBackgroundColor(adData.backColorValue);
        // Only header is null-checked; the other views must exist in whichever layout is used.
        if (header != null)
            header.setBackgroundColor(adData.titleBackColorValue);


        // The banner is only fetched when an image URL is given, and BannerImageListener gets the
        // bitmap on the UI thread.
        if (!PushReceiverUtils.isNullOrEmpty(adData.image1Url)) {
            BitmapDownloadTask task = new BitmapDownloadTask();
            task.setCallback(new BannerImageListener(this));
            task.execute(adData.image1Url);
        }



        txtTitle.setText(adData.title);
        txtTitle.setTextColor(adData.titleColorValue);

        txtDesc.setText(adData.desc);
        txtDesc.setTextColor(adData.descColorValue);


        // Sizes the ad panel in pixels taken from the model.
        ViewGroup.LayoutParams params = nlayout.getLayoutParams();
        params.width = adData.getWidthPx();

        params.height = adData.getHeightPx();
        nlayout.setLayoutParams(params);


        // A height of zero or less adds a rule placing the action button below txtDesc; positive
        // heights keep the layout's own placement.
        if (adData.getHeightPx() <= 0) {
            RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) btnAction.getLayoutParams();
            ps.addRule(RelativeLayout.BELOW, R.id.txtDesc);
        }


        btnAction.setText(adData.button1Text);
        btnAction.setTextColor(adData.button1TextColorValue);
        btnAction.setBackgroundColor(adData.button1BackColorValue);


        // Close, panel and button clicks each go to a separate listener that is given this
        // activity.
        close.setOnClickListener(new FinishClickListener(this));
        nlayout.setOnClickListener(new AdCloseListener(this));
        btnAction.setOnClickListener(new AdDismissListener(this));


    }
}
