package com.android.pushlib.models.Dialog;

import android.os.Bundle;
import android.widget.ImageView;

import com.android.pushlib.R;
import com.android.pushlib.models.actions.MopubAd;

public class MopubActivity extends DialogAdsActivity {

    private MopubAd adModel;

    {
        // Assigned at construction, so the value is already in place when the base class runs
        // and a subclass can still choose its own layout before super.onCreate.
        layoutId = R.layout.dialog_mopub_full;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adModel = new MopubAd(this, getIntent().getExtras());
        ImageView fullImage = this.findViewById(R.id.icon);
        // The view or the decoded image may be missing; the icon then keeps whatever the layout
        // gives it.
        if (fullImage != null && adModel.image2 != null) {
            fullImage.setImageBitmap(adModel.image2);
        }
    }

}
