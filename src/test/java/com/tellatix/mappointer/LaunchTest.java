/*
 * Starts the app as the launcher would and checks the date label of the new marker. It then draws
 * the whole window into a bitmap and writes the bitmap out as a PNG.
 */
package com.tellatix.mappointer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's start: the manifest's MAIN/LAUNCHER intent opens MarkActivity on a new marker. The
 * README's start command runs this test, which saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void launcherOpensNewMarkerDatedToday() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tellatix.mappointer");
        // setup() carries the activity through create, start and resume and makes it visible, so
        // its views are laid out and sized before the drawing below.
        Activity activity = Robolectric.buildActivity(MarkActivity.class, launcher).setup().get();

        TextView date = activity.findViewById(R.id.lbl_Date_Selected);
        assertEquals(new SimpleDateFormat("MM-dd-yyyy").format(new Date()), date.getText().toString());

        View screen = activity.getWindow().getDecorView().getRootView();
        // The bitmap takes the decor view's laid-out size, so the whole window fits on it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist; otherwise the stream constructor throws
        // FileNotFoundException and the test fails.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
