package com.android.pushlib.models.Dialog;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.pushlib.Receiver.PushReceiverUtils;
import com.android.pushlib.Utility.VideoPlayer.VideoPlayer;
import com.android.pushlib.download.BitmapDownloadTask;
import com.android.pushlib.download.DownloadBytesTask;
import com.android.pushlib.models.actions.DialogModel;

//base dialog service for the dialog service
public abstract class BaseDialogService extends Service {

    //current service instance
    private static BaseDialogService instance;

    //stop the current service instance from anywhere
    public static void stopInstance() {
        try {
            // The reference is cleared even when none was set, so repeated calls do nothing.
            if (instance != null) {
                instance.finishService();
            }
            instance = null;
        } catch (Exception ignored) {
        }
    }

    //reference to the media player when available
    VideoPlayer videoPlayer;
    //full screen view
    protected RelativeLayout rootView;
    //layout inflate
    protected LayoutInflater inflater;
    //the window manager
    protected WindowManager windowManager;
    //gif view, when available
    pl.droidsonroids.gif.GifImageView gifView;
    //the intent that started the service
    private Intent intent;


    //create a floating dynamic position view
    void addFloatingView() {

        // Step 0: initialize the Windows manager
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Step 1: setup the Windows params
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        //Step 2: specify the view position
        // Note: calculate xpos & ypos based on the parsed numeric value of assigned x & y
        //           - if no x or y assigned, then the default will be 50px in x and 150px in y position
        //           - if x / y assigned with 0.[n] then it's means it's a percentge of the screen
        //	           size, so calculate regarding screen metrics
        //		   - if x/y assigned with value >= 1 then apply the absolute value

        //first check for the specified dimensions :
        params.gravity = Gravity.TOP | Gravity.LEFT;

        // Raw pixel metrics of the default display; width and height follow the current
        // orientation.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);

        //get the orientation-depending dimensions
        int windowHeight = displaymetrics.heightPixels;
        // flyX and flyY must be non-null. Text starting with "0." is a fraction of the screen:
        // "0.25" on a 1080px-wide screen gives x=270. Other text is read as an integer, and a
        // result of 0 falls back to 50 for x and 150 for y.
        int windowWidth = displaymetrics.widthPixels;

        //calculate the x and y values
        int refX = getModel().flyX.startsWith("0.") ? (int) (windowWidth * PushReceiverUtils.parseDoubleSafe(getModel().flyX)) :
                ((PushReceiverUtils.parseIntSafe(getModel().flyX) == 0) ? 50 : PushReceiverUtils.parseIntSafe(getModel().flyX));

        int refY = getModel().flyY.startsWith("0.") ? (int) (windowHeight * PushReceiverUtils.parseDoubleSafe(getModel().flyY)) :
                ((PushReceiverUtils.parseIntSafe(getModel().flyY) == 0) ? 150 : PushReceiverUtils.parseIntSafe(getModel().flyY));

        //apply the reference position
        params.x = refX;
        // Offsets are measured from the top-left corner, because of the gravity set above.
        params.y = refY;

        // Step 3 : add the view to the window
        windowManager.addView(gifView, params);

        try {

            // The drag listener gets the same params object that was added to the window.
            gifView.setOnClickListener(new FloatingCloseListener(BaseDialogService.this));

            //drag the floating view on touch
            gifView.setOnTouchListener(new WindowDragListener(BaseDialogService.this, params));

        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * a shortcut for finding a specific view by it's main id
     *
     * @param viewId the view existed id in the current selected layout
     * @param <T>    the generic compatible view type
     * @return a compatible typed view from the layout
     */
    public final <T extends View> T findView(@IdRes int viewId) {
        // Valid only after inflateLayout has set rootView. T is not checked, so a wrong type fails
        // at the caller.
        return rootView.findViewById(viewId);
    }

    /**
     * show a bitmap view in the layout
     *
     * @param bitmap source bitmap
     */
    protected abstract void showBanner(Bitmap bitmap);

    /**
     * @return The current dialog model
     */
    protected abstract DialogModel getModel();

    /**
     * Apply specific colors to the loaded dialog
     */
    protected abstract void applyColors();

    /**
     * Create a window manager layout params
     */
    protected abstract WindowManager.LayoutParams createLayoutParams();

    /**
     * Load the dialog using inflator based on the current style
     */
    protected abstract void inflateLayout();

    /**
     * Apply background effect and styling to the apper layout view
     */
    protected abstract void applyBackground();

    /**
     * inflate all views, and apply changes, setup listeners and handlers
     * summary of this step:
     * - create view & add it to windows
     * - set close and tap click listeners
     * - apply the background and watch media ( video, gif, image )
     * - apply title & description texts and colors
     * each step will be done by a certain method so it can be overridden
     */
    protected abstract void setupViews();

    /**
     * finish the dialog and destroy it
     */
    protected final void finishService() {
        // instance is cleared first. stopSelf does not end this method, so the windows are still
        // removed after it.
        try {

            // close instance
            instance = null;
            //end the service
            stopSelf();
            //remove windows
            if (rootView != null) {
                // Both removals share one try, so if the first throws, the gif view stays
                // attached.
                windowManager.removeView(rootView);
            }
            if (gifView != null) {
                windowManager.removeView(gifView);
            }

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * @return the current intent
     */
    public final Intent getIntent() {
        // Null until onStartCommand or onBind has received a non-null intent.
        return intent;
    }

    //used to create the service interface, but we don't have any, so null is returned
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        //save
        if (intent != null) {
            // A null intent keeps the one stored earlier.
            this.intent = intent;
        }
        return null;
    }

    //destroy the service
    @Override
    public void onDestroy() {
        try {
            // This may run after stopInstance has already removed the views; a second removal
            // throws and is caught inside finishService.
            finishService();
        } catch (Exception e) {
            e.getMessage();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A null intent keeps the one stored earlier, so getModel still has extras to read.
            this.intent = intent;
        }
        //install the crash handler
        Thread.setDefaultUncaughtExceptionHandler(new ServiceCrashHandler(this));

        //setup the current instance
        instance = this;

        // Step 0: initialize the Windows manager
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        //get a reference to the layout inflator
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //check if the dialog is a static or a dynamic
        if (PushReceiverUtils.isNullOrEmpty(getModel().flyIcon)) {
            // No floating view selected:
            //setup
            setupViews();
        } else {
            // Only fly icons starting with http are loaded; any other non-empty value shows
            // nothing.
            if (PushReceiverUtils.normalize(getModel().flyIcon).startsWith("http")) {

                // The text after the last dot picks the loader: .gif goes to the byte loader,
                // anything else to the bitmap loader, which falls back to the plain dialog on
                // failure.
                if (PushReceiverUtils.equalsNormalized(getModel().flyIcon.substring(getModel().flyIcon.lastIndexOf(".")), ".gif")) {
                    //Fly icon is GIF Loader
                    DownloadBytesTask downloadbm = new DownloadBytesTask();
                    downloadbm.setCallback(new GifBytesListener(this));
                    downloadbm.execute(getModel().flyIcon);

                } else {

                    BitmapDownloadTask downloadbm = new BitmapDownloadTask();
                    downloadbm.setCallback(new ServiceImageListener(this));
                    downloadbm.execute(getModel().flyIcon);

                }
            }
        }
        // The base return value decides whether the system restarts the service after it is
        // killed.
        return super.onStartCommand(intent, flags, startId);
    }


}
