package com.android.pushlib.models.Dialog;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pushlib.R;
import com.android.pushlib.Receiver.PushReceiverUtils;
import com.android.pushlib.Utility.ColorParser;
import com.android.pushlib.download.BitmapDownloadTask;
import com.android.pushlib.models.actions.DialogModel;
import com.android.pushlib.options.AfterAction;

/**
 * Overlay dialog that a service adds to the window manager. It is built from a DialogModel read
 * from the start intent's extras, and setupViews fixes the order of the steps.
 */
public class Window1 extends BaseDialogService {

    protected ColorParser colorHelper = new ColorParser();
    private DialogModel model = null;

    /**
     * -10 means the push left this value unset, so the fallback is used. Any other value,
     * including 0, is kept as given.
     */
    private static int valueOrDefault(int current, int fallback) {
        return current == ColorParser.NOT_GIVEN ? fallback : current;
    }

    /**
     * apply a background color over drawable
     * @param vRes drawable resource id
     * @param view target view
     * @param color tint color from the push
     */
    public final void tintBackground(int vRes, View view, int color) {
        if (color != ColorParser.NOT_GIVEN) {
            // A missing drawable or any other failure is swallowed, and the view keeps its
            // existing background.
            try {
                // mutate() keeps the tint to this view, not every view that shares the drawable.
                Drawable draw = getResources().getDrawable(vRes).mutate();

                // View.setBackground needs API 16, so on older devices no tint is applied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    draw.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    view.setBackground(draw);
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * display a bitmap image in the imgBanner view
     * @param bitmap
     */
    @Override
    protected void showBanner(Bitmap bitmap) {
        ImageView imgBanner = findView(R.id.imgBanner);
        imgBanner.setVisibility(View.VISIBLE);
        // The view is made visible here whatever the layout set.
        imgBanner.setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    @Override
    protected DialogModel getModel() {
        // Built on first use and cached, so every step reads and changes the same instance.
        // applyColors writes fallback colors back into it.
        if (model == null) {
            model = new DialogModel(this, getIntent().getExtras());
        }
        return model;
    }

    /**
     * apply custom colors to the views
     */
    @Override
    protected void applyColors() {
        // An invalid exit color falls back to the title color resource and is stored in the model.
        if (!ColorParser.isValidColor(getModel().closeColorValue)) {
            getModel().closeColorValue = getResources().getColor(R.color.title_dialog1);
        }

        ImageView exit = findView(R.id.exit);
        exit.setColorFilter(getModel().closeColorValue);
    }

    /**
     *
     * @return a new created layout params
     */
    @Override
    protected WindowManager.LayoutParams createLayoutParams() {
        // Wraps its content, centred, and never takes key focus. TYPE_PHONE needs the
        // draw-over-other-apps permission.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * inflate the dialog layout depending on it's style
     */
    @Override
    protected void inflateLayout() {
        rootView = (RelativeLayout) inflater.inflate(R.layout.activity_dialog1, null);
    }

    /**
     * apply the background based on the its style
     */
    @Override
    protected void applyBackground() {

        LinearLayout backLayout = findView(R.id.backLayout);

        int bRes = R.drawable.back_dialog1;
        // getDialogSize minus one indexes the table, so the size must be at least 1 and within its
        // length. An unmatched entry keeps the default drawable.
        switch (SizeSwitchMap.typeMap[getDialogSize() - 1]) {
            case 1:
                bRes = R.drawable.back_dialog1;
                break;
            case 2:
                bRes = R.drawable.back_dialog1_small;
                break;
            case 3:
                bRes = R.drawable.back_dialog1_tablet;
                break;
            default:
                break;
        }

        tintBackground(bRes, backLayout, getModel().backColorValue);
    }

    /**
     * inflate all views, and apply changes, setup listeners and handlers
     * summary of this step:
     *      - create view & add it to windows
     *      - set close and tap click listeners
     *      - apply the background and watch media ( video, gif, image )
     *      - apply title & description texts and colors
     * each step will be done by a certain method so it can be overriden
     */
    @Override
    protected void setupViews() {

        //step 1 : inflate the layout and add it to window
        inflateLayout();

        // Each style places its own window: WindowFull keeps its top right corner.
        WindowManager.LayoutParams params = createLayoutParams();
        // rootView must already be inflated, because every findView call below reads from it.
        windowManager.addView(rootView, params);

        videoPlayer = findView(R.id.videoPlayer);

        //step 2 : setup click listeners
        if (rootView != null) {
            // A tap anywhere on the dialog goes to the action listener.
            rootView.setOnClickListener(new ActionClickListener2(this));
        }

        //step 3 : add background and handle the media, video or image
        applyBackground();

        // A video wins over an image: when both URLs are set, the image is never loaded.
        if (!PushReceiverUtils.isNullOrEmpty(getModel().videoUrl)) {
            // show and play the video
            findView(R.id.imgBanner).setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            // With AfterFinish the exit view is hidden and handed to the playback callback, so the
            // dialog cannot be closed from it at first.
            if (getModel().afterAction == AfterAction.AfterFinish) {
                ImageView exit = findView(R.id.exit);
                exit.setVisibility(View.INVISIBLE);
                videoPlayer.setPlaybackCallback(new VideoReadyListener(this, exit));
            }
            videoPlayer.play(getModel().videoUrl, getModel().maxVideoLoop);
        }
        else if (!PushReceiverUtils.isNullOrEmpty(getModel().image1Url)) {
            // download and show the image
            BitmapDownloadTask downloadbm = new BitmapDownloadTask();
            // The download is asynchronous, so the banner appears only after setupViews has
            // returned.
            downloadbm.setCallback(new WindowBannerListener(this));
            downloadbm.execute(getModel().image1Url);
        }

        // Step 4 : fill the title
        TextView tv = findView(R.id.txtTitle);
        tv.setText(getModel().title);
        // A title color of -10 keeps the text color from the layout.
        tv.setTextColor(Window1.valueOrDefault(getModel().titleColorValue, tv.getCurrentTextColor()));

        // refill the description
        tv = findView(R.id.txtDesc);
        tv.setText(getModel().desc);
        tv.setTextColor(Window1.valueOrDefault(getModel().descColorValue, tv.getCurrentTextColor()));

        ImageView exit = findView(R.id.exit);
        // When force is set, the exit view gets no listener and tapping it does nothing.
        if (!getModel().force) {
            exit.setOnClickListener(new CloseClickListener2(this));
        }

        // step 5 : apply the colors
        applyColors();

    }

    protected final int getDialogSize() {
        // Every dialog layout's root must carry a content description naming its size. An unknown
        // name counts as NORMAL.
        String contentDescription = rootView.getContentDescription().toString();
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

}
