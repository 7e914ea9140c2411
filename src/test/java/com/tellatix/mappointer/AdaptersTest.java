/*
 * Tests two adapters with native graphics, so bitmaps decode and image matrices are really
 * computed. The pager test builds one page and lays it out at 400 × 400. It checks the fitted
 * image matrix, then feeds a two-finger gesture and compares the new scale with the fitted one.
 * The picker test builds swatch rows in icon mode and colour mode. It checks which row carries the
 * selection tag and padding frame, both before and after a click.
 */
package com.tellatix.mappointer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellatix.mappointer.PackageSliderImageActivity.SlideImagePagerAdapter;
import com.tellatix.mappointer.PackageSliderImageActivity.TouchImageView;
import com.tellatix.mappointer.picker.ItemPickerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import app.model.MarkerFileBundle.MarkerFile;

/** The image pager and the swatch grid, with views from the app's own layouts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a multi-pointer event from x,y pairs: pointer i gets id i and the i-th pair, and an
     * odd trailing value is dropped by the halving. The remaining obtain arguments set meta and
     * button state to 0, both precisions to 1, and device, edge flags, source and flags to 0.
     */
    private static MotionEvent touch(long down, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pagerShowsEachImageAndZoomsOnPinch() {
        ArrayList<MarkerFile> files = new ArrayList<>();
        // Both images are 750 high; page 1 uses the 1000-wide one, which is wider than the 400 px
        // page.
        for (int width : new int[]{20, 1000}) {
            MarkerFile file = new MarkerFile();
            file.setFile(MarkActivityTest.image(width, 750, Bitmap.CompressFormat.PNG));
            files.add(file);
        }
        ViewPager pager = new ViewPager(context);
        SlideImagePagerAdapter adapter = new SlideImagePagerAdapter(context, files, 0);
        assertEquals(2, adapter.getCount());

        // Instantiating the page adds its view to the pager, and the child count checks near the
        // end rely on this.
        View page = (View) adapter.instantiateItem(pager, 1);
        assertTrue(adapter.isViewFromObject(page, page));
        TouchImageView image = page.findViewById(R.id.imgSlider);
        assertEquals(1000, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Measuring and laying out at 400 × 400 gives the image view its size before its matrix is
        // read.
        page.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 400, 400);
        // A photo larger than the page is shown whole, fitted and centred, before any pinch.
        RectF drawn = new RectF(0, 0, 1000, 750);
        image.getImageMatrix().mapRect(drawn);
        // Scale 400 / 1000 = 0.4 turns 1000 × 750 into 400 × 300, and centring leaves (400 − 300)
        // / 2 = 50 px above and below.
        assertEquals(new RectF(0, 50, 400, 350).toShortString(), drawn.toShortString());
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // Keeping the fitted scale lets the pinch be checked as a ratio, so the check does not
        // depend on the fit.
        float fitted = values[Matrix.MSCALE_X];
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 100, 100));
        // The action carries pointer index 1 in its index bits, so this event is the second finger
        // landing at (200, 200).
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 200));
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 50, 50, 250, 250));
        // The finger spacing is about 141 px at the touch, 283 px after the first move and 424 px
        // after the second. The expected 1.5 equals the spread between the two moves, not the
        // factor of 3 measured from the first touch.
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 0, 0, 300, 300));
        image.getImageMatrix().getValues(values);
        assertEquals(1.5f, values[Matrix.MSCALE_X] / fitted, 0.01f);

        assertEquals(1, pager.getChildCount());
        // Destroying the page removes its view from the pager again.
        adapter.destroyItem(pager, 1, page);
        assertEquals(0, pager.getChildCount());
    }

    @Test
    public void pickerFramesSelectedSwatchAndMovesFrameOnClick() {
        LinearLayout grid = new LinearLayout(context);
        // Mode 1 treats the strings as drawable names and preselects the second one.
        ItemPickerAdapter icons = new ItemPickerAdapter(1, context,
                new ArrayList<>(Arrays.asList("ico_z_pic1", "ico_z_pic2", "ico_z_pic3")), "ico_z_pic2");
        View first = icons.getView(0, null, grid);
        View second = icons.getView(1, null, grid);
        grid.addView(first);
        grid.addView(second);
        assertEquals(R.drawable.ico_z_pic1,
                shadowOf(((ImageView) ((LinearLayout) first).getChildAt(0)).getDrawable()).getCreatedFromResId());
        // Unselected rows are tagged "0", while the selected row is tagged with its own name and
        // padded by toPx(5) as a frame.
        assertEquals("0", first.getTag());
        assertEquals("ico_z_pic2", second.getTag());
        assertEquals(icons.toPx(5), second.getPaddingLeft());

        // A click moves the selection: the clicked row takes its name as tag and the padding, and
        // the old row drops to "0" with no padding.
        first.performClick();
        assertEquals("ico_z_pic1", first.getTag());
        assertEquals(icons.toPx(5), first.getPaddingLeft());
        assertEquals("0", second.getTag());
        assertEquals(0, second.getPaddingLeft());
        // The grid holds only the swatches on screen; one built later, as on a scroll, shows the click.
        assertEquals("ico_z_pic1", icons.getView(0, null, grid).getTag());
        assertEquals("0", icons.getView(1, null, grid).getTag());

        // Mode 2 reads the strings as colours, and an empty selection leaves the row tagged "0".
        ItemPickerAdapter colors = new ItemPickerAdapter(2, context, new ArrayList<>(Arrays.asList("#ff1e88e5")), "");
        LinearLayout swatch = (LinearLayout) colors.getView(0, null, grid);
        assertEquals(Color.parseColor("#ff1e88e5"), ((ColorDrawable) swatch.getChildAt(0).getBackground()).getColor());
        assertEquals("0", swatch.getTag());
    }
}
