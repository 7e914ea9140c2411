/*
 * Rounded-banner variant of Window2 that inflates activity_dialog5, whose two half-circle
 * backgrounds and banner corners depend on the dialog size read from the layout's content
 * description. Window1.setupViews drives the flow, calling this class's inflateLayout,
 * applyBackground and applyColors in that order, and Window2 fills the button text afterwards.
 * Size cases come from AltSizeSwitchMap, where case 1 is the slot set in its LARGE block.
 */
package com.android.pushlib.models.Dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.pushlib.R;
import com.android.pushlib.Utility.ColorParser;

public class Window5 extends Window2 {

    private void roundCorners(ImageView img, Bitmap image, Context ctx, int cornerDips) {
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(ctx.getResources(), image);

        // Converts dips to pixels with the display density and truncates, e.g. 20dp at density 2.0
        // gives 40px, and 7dp at 1.5 gives 10px (10.5 truncated).
        int cornerRadius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                cornerDips, ctx.getResources().getDisplayMetrics());

        roundedBitmapDrawable.setCornerRadius(cornerRadius);
        img.setImageDrawable(roundedBitmapDrawable);
    }

    @Override
    protected final void showBanner(Bitmap bitmap) {
        ImageView img;
        // Case 1 uses a 20dp radius, case 2 7dp and case 3 5dp; an unmapped slot (0) hits default
        // and leaves the banner unset. The image goes in as the view's drawable and visibility is
        // left as the layout has it.
        switch (AltSizeSwitchMap.typeMap[getDialogSize() - 1]) {
            case 1:
                img = findView(R.id.imgBanner);
                roundCorners(img, bitmap, Window5.this, 20);
                break;
            case 2:
                img = findView(R.id.imgBanner);
                roundCorners(img, bitmap, Window5.this, 7);
                break;
            case 3:
                roundCorners(findView(R.id.imgBanner), bitmap, Window5.this, 5);
                break;
            default:
                break;
        }
    }

    @Override
    protected final void applyColors() {
        if (!ColorParser.isValidColor(getSecondaryModel().closeColorValue)) {
            // Only the close color gets a default; button1Color goes through as is, and
            // tintBackground leaves a view untouched when its color is ColorParser.NOT_GIVEN.
            getSecondaryModel().closeColorValue = getResources().getColor(R.color.button_watching);
        }

        tintBackground(R.drawable.back_exit_btn, findView(R.id.btnAction), getSecondaryModel().button1Color);
        tintBackground(R.drawable.new_only_crosshairs, findView(R.id.exit), getSecondaryModel().closeColorValue);
    }

    @Override
    protected final void inflateLayout() {
        rootView = (RelativeLayout) inflater.inflate(R.layout.activity_dialog5, null);
    }

    @Override
    protected final void applyBackground() {
        ViewGroup backLayout = findView(R.id.topViewdialogHalfCircle);
        int bRes = R.drawable.back_dialog5;
        int sizeIndex = getDialogSize() - 1;
        // Case 1 takes the tablet drawable; cases 2 and 3, and the default, keep back_dialog5.
        switch (AltSizeSwitchMap.typeMap[sizeIndex]) {
            case 1:
                bRes = R.drawable.back_dialog5_tablet;
                break;
            case 2:
            case 3:
                bRes = R.drawable.back_dialog5;
                break;
            default:
                break;
        }
        tintBackground(bRes, backLayout, getSecondaryModel().backColorValue);
        // The lower half repeats the same choice and tint, so both halves get the same drawable
        // and color.
        backLayout = findView(R.id.downViewdialogHalfCircle);

        bRes = R.drawable.back_dialog5;
        switch (AltSizeSwitchMap.typeMap[sizeIndex]) {
            case 1:
                bRes = R.drawable.back_dialog5_tablet;
                break;
            case 2:
            case 3:
                bRes = R.drawable.back_dialog5;
                break;
            default:
                break;
        }
        tintBackground(bRes, backLayout, getSecondaryModel().backColorValue);
    }

    /**
     * inflate all views, and apply changes, setup listeners and handlers
     *  summary of this step:
     *      - create view & add it to windows
     *      - set close and tap click listeners
     *      - apply the background and watch media ( video, gif, image )
     *      - apply title & description texts and colors
     * each step will be done by a certain method so it can be overriden
     */
    @Override
    protected final void setupViews() {
        super.setupViews();
    }
}
