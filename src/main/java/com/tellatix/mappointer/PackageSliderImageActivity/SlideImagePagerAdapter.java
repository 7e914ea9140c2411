/*
 * Pages through marker images in a ViewPager. Each page inflates the slide layout and decodes the
 * MarkerFile's bytes into its TouchImageView. It adds the page to the container and returns the
 * view itself as the page key, so isViewFromObject compares by identity and destroyItem removes
 * that same view.
 */
package com.tellatix.mappointer.PackageSliderImageActivity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.model.MarkerFileBundle;

import com.tellatix.mappointer.R;

import java.util.ArrayList;

public class SlideImagePagerAdapter extends PagerAdapter {


    Context context;

    LayoutInflater inflater;
    // Declare Variables
    ArrayList<MarkerFileBundle.MarkerFile> images;

    int startPosition;
    public SlideImagePagerAdapter(Context context, ArrayList<MarkerFileBundle.MarkerFile> images,int position) {
        this.context = context;
        this.images = images;
        this.startPosition = position;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because instantiateItem returns the page view itself as the key.
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so inflate returns the page view rather than the container; the
        // view is added once, below.
        View itemView = inflater.inflate(R.layout.activity_slide_image_item, container,
                false);

        TouchImageView imageView = itemView
                .findViewById(R.id.imgSlider);

            // A file with null bytes leaves the image view empty instead of decoding.
            if (images.get(position).getFile() != null) {
                byte[] image = images.get(position).getFile();
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
            }

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this position.
        container.removeView((RelativeLayout) object);
    }


}
