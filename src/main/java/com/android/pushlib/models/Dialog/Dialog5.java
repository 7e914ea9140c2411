/*
 * Styles the button dialog with a two-part background and a rounded banner. The top and bottom
 * views get the same drawable, chosen by size category and tinted with the model's background
 * color. The banner image is shown with corners rounded by a per-size radius given in dp. The exit
 * button is always tinted with the button_watching color.
 */
package com.android.pushlib.models.Dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.pushlib.R;
import com.android.pushlib.Utility.ColorParser;

public class Dialog5 extends Dialog2 {

    /**
     * cornerRadius is in dp and is converted with the display density, e.g. 20 dp at a density of
     * 2.0 becomes 40 px.
     */
    private void applyRoundedBitmap(ImageView imgBanner, Bitmap bitmap, Context context, int cornerRadius) {
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        int roundRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, context.getResources().getDisplayMetrics());

        roundedBitmapDrawable.setCornerRadius(roundRadius);
        imgBanner.setImageDrawable(roundedBitmapDrawable);
    }

    @Override
    protected final void showBanner(Bitmap bmp) {

        ImageView imageView = null;
        int curv = 0;
        // Every category uses the same imgBanner view; only the radius differs: 20 for NORMAL, 7
        // for SMALL, 5 for LARGE.
        switch (getSizeCategory()) {
            case DialogSize.NORMAL:
                imageView = findViewById(R.id.imgBanner);
                curv = 20;
                break;
            case DialogSize.SMALL:
                imageView = findViewById(R.id.imgBanner);
                curv = 7;
                break;
            case DialogSize.LARGE:
                imageView = findViewById(R.id.imgBanner);
                curv = 5;
                break;
        }
        if (imageView != null) {
            // Sets the image drawable, whereas Dialog1 sets the banner as the view's background.
            applyRoundedBitmap(imageView, bmp, this, curv);
        }


    }


    @Override
    protected final void prepareViews() {
        if (!ColorParser.isValidColor(getDialogData().closeColorValue)) {
            getDialogData().closeColorValue = getResources().getColor(R.color.button_watching);
        }
        // Unlike Dialog2, button1Color gets no fallback here, so a NOT_GIVEN value leaves the
        // action button untouched by applyBackground.
        applyBackground(R.drawable.back_exit_btn, findViewById(R.id.btnAction), getDialogData().button1Color);
        // The exit tint comes from the button_watching resource every time, not from
        // closeColorValue.
        applyBackground(R.drawable.new_only_crosshairs, findViewById(R.id.exit), getResources().getColor(R.color.button_watching));

    }

    @Override
    protected final void applyColors() {
        setContentView(R.layout.activity_dialog5);
    }

    @Override
    protected final void createLayoutParams() {
        ViewGroup mainView = findViewById(R.id.topViewdialogHalfCircle);

        int id = R.drawable.back_dialog5;

        // NORMAL gets the tablet drawable, while SMALL and LARGE share back_dialog5.
        switch (getSizeCategory()) {
            case DialogSize.NORMAL:
                id = R.drawable.back_dialog5_tablet;
                break;
            case DialogSize.SMALL:
            case DialogSize.LARGE:
                id = R.drawable.back_dialog5;
                break;
        }


        applyBackground(id, mainView, getDialogData().backColorValue);

        // The bottom half repeats the same choice, so both halves match.
        mainView = findViewById(R.id.downViewdialogHalfCircle);

        id = R.drawable.back_dialog5;

        switch (getSizeCategory()) {
            case DialogSize.NORMAL:
                id = R.drawable.back_dialog5_tablet;
                break;
            case DialogSize.SMALL:
            case DialogSize.LARGE:
                id = R.drawable.back_dialog5;
                break;
        }


        applyBackground(id, mainView, getDialogData().backColorValue);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
