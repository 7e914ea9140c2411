/*
 * Shows a dialog-style activity built from a DialogModel read from the intent extras: a title, a
 * description, and either a looping video or a banner image downloaded in the background. onCreate
 * drives the hooks in a fixed order. applyColors sets the content view, createLayoutParams tints
 * the background by size category, the text views are filled, and prepareViews tints the exit
 * button. Subclasses change layout and styling by overriding those hooks and getModel. The model's
 * force flag keeps both the exit button and back from dismissing the dialog.
 */
package com.android.pushlib.models.Dialog;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pushlib.R;
import com.android.pushlib.Receiver.PushReceiverUtils;
import com.android.pushlib.Utility.ColorParser;
import com.android.pushlib.Utility.VideoPlayer.VideoPlayer;
import com.android.pushlib.download.BitmapDownloadTask;
import com.android.pushlib.models.actions.DialogModel;
import com.android.pushlib.options.AfterAction;

public class Dialog1 extends BaseDialogActivity {

    private RelativeLayout dialogParent;
    private ImageView exitButton;
    VideoPlayer videoPlayer;
    protected ColorParser styleHelper = new ColorParser();


    /**
     * Built lazily on the first getModel call, from the intent extras.
     */
    private DialogModel dialogData = null;

    protected DialogModel getModel() {
        if (dialogData == null)
            dialogData = new DialogModel(this, getIntent().getExtras());
        return dialogData;
    }

    /**
     * Tints a mutated copy of drawable id with color and sets it as the view's background. A
     * NOT_GIVEN color leaves the view untouched, below Jelly Bean nothing is applied, and any
     * exception, such as a missing resource, is swallowed.
     */
    public final void applyBackground(int id, View view, int color) {

        if (color == ColorParser.NOT_GIVEN) {
            return;
        }
        try {
            // mutate() keeps the tint to this view, not every view that shares the drawable.
            Drawable drawable = getResources().getDrawable(id).mutate();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                view.setBackground(drawable);
            }

        } catch (Exception e) {
        }

    }

    /**
     * Lets an absent color keep the view's current one, e.g. NOT_GIVEN with a layout text color
     * returns the layout color unchanged.
     */
    private static int pickValueOrDefault(int value, int defValue) {
        if (value == ColorParser.NOT_GIVEN)
            return defValue;
        else
            return value;
    }

    @Override
    protected void showBanner(Bitmap bmp) {
        ImageView imgBanner = findViewById(R.id.imgBanner);
        imgBanner.setVisibility(View.VISIBLE);
        imgBanner.setBackground(new BitmapDrawable(getResources(), bmp));
    }

    @Override
    protected void prepareViews() {
        // An invalid close color is replaced by the title_dialog1 resource before tinting; this
        // uses exitButton, so it must run after onCreate has found that view.
        if(!ColorParser.isValidColor(getModel().closeColorValue))
        {
            getModel().closeColorValue = getResources().getColor(R.color.title_dialog1);
        }
        exitButton.setColorFilter(getModel().closeColorValue);

    }

    @Override
    protected void applyColors() {
        // Despite the name, this only sets the layout, and it must run before any findViewById.
        setContentView(R.layout.activity_dialog1);
    }

    @Override
    protected void createLayoutParams() {

        LinearLayout back = findViewById(R.id.backLayout);
        int id = R.drawable.back_dialog1;

        // Chooses the background drawable that matches the size category read from the parent
        // view.
        switch (getSizeCategory()) {
            case DialogSize.NORMAL:
                id = R.drawable.back_dialog1;
                break;
            case DialogSize.SMALL:
                id = R.drawable.back_dialog1_small;
                break;
            case DialogSize.LARGE:
                id = R.drawable.back_dialog1_tablet;
                break;
        }
        applyBackground(id, back, getModel().backColorValue);

    }

    protected final int getSizeCategory() {
        // Any text other than normal, small or large maps to NORMAL; dialogParent must already be
        // set.
        String contentDescription = dialogParent.getContentDescription().toString();
        if (PushReceiverUtils.equalsNormalized(contentDescription, "normal")) {
            return DialogSize.NORMAL;
        }
        if (PushReceiverUtils.equalsNormalized(contentDescription, "small")) {
            return DialogSize.SMALL;
        }
        if (PushReceiverUtils.equalsNormalized(contentDescription, "large")) {
            return DialogSize.LARGE;
        }

        return DialogSize.NORMAL;
    }


    @Override
    public void onBackPressed() {
        // Back is ignored when the dialog is forced, or while the exit button is not visible, e.g.
        // when it is hidden during a video under AfterFinish.
        if (getModel() != null && !getModel().force) {

            if (exitButton.getVisibility() == View.VISIBLE) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede setContentView inside applyColors, since window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Touching outside the dialog window does not finish it.
            setFinishOnTouchOutside(false);
        }


        applyColors();

        videoPlayer = findViewById(R.id.videoPlayer);
        // Must be found before createLayoutParams, which reads its content description through
        // getSizeCategory.
        dialogParent = findViewById(R.id.dialogParent);
        if (dialogParent != null)
            dialogParent.setOnClickListener(new ActionClickListener(this));

        createLayoutParams();

        if (hasVideo()) {
            findViewById(R.id.imgBanner).setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            // Under AfterFinish the exit icon starts INVISIBLE and is handed to VideoReadyListener
            // along with this activity.
            if (getModel().afterAction == AfterAction.AfterFinish) {
                ImageView ivActionButton = findViewById(R.id.exit);
                ivActionButton.setVisibility(View.INVISIBLE);
                videoPlayer.setPlaybackCallback(new VideoReadyListener(this, ivActionButton));
            }
            videoPlayer.play(getModel().videoUrl, getModel().maxVideoLoop);
        } else {
            // Without a video, the banner loads asynchronously, and BannerLoadListener receives
            // the result on the UI thread.
            BitmapDownloadTask task = new BitmapDownloadTask();
            task.setCallback(new BannerLoadListener(this));
            task.execute(getModel().image1Url);
        }
        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(getModel().title);
        txtTitle.setTextColor(pickValueOrDefault(getModel().titleColorValue, txtTitle.getCurrentTextColor()));

        TextView txtDesc = findViewById(R.id.txtDesc);
        txtDesc.setText(getModel().desc);
        txtDesc.setTextColor(pickValueOrDefault(getModel().descColorValue, txtDesc.getCurrentTextColor()));

        // Found only here, so no step before this line may touch exitButton.
        exitButton = findViewById(R.id.exit);
        // A forced dialog gets no close listener, so tapping the exit icon does nothing.
        if (!getModel().force) {
            exitButton.setOnClickListener(new CloseClickListener(this));
        }

        // Runs last, so the exit button and text views already exist.
        prepareViews();
    }

    @Override
    protected void onDestroy() {

        // findViewById returns null when the layout has no videoPlayer view, so the check covers
        // layouts without one.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        super.onDestroy();
    }


}
