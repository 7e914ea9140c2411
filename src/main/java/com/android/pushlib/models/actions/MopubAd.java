package com.android.pushlib.models.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

/** An ad that also carries an image of its own, "image2", as Base64 text. */
public class MopubAd extends DialogAd {

    public Bitmap image2;

    public MopubAd(Context context, Bundle extras) {
        super(context, extras);
        byte[] image = Base64.decode(text("image2"), Base64.DEFAULT);
        image2 = BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
