/*
 * Builds 40dp square swatches for choosing one string from a list: in mode 1 each string names a
 * drawable, in mode 2 it is a color string. The selected field holds the current choice. getView
 * frames the matching swatch with 5dp padding, a grey background and a tag equal to the item. A
 * click clears the frame from the sibling views in the parent grid, frames the clicked swatch and
 * stores its item as the new selection. A tag of "0" marks a swatch that is not selected.
 */
package com.tellatix.mappointer.picker;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ItemPickerAdapter extends BaseAdapter {

    private Context context;

    /**
     * 1 means drawable names and 2 means color strings; any other value leaves the image blank.
     */
    private int mode;

    private ArrayList<String> items;

    private String selected;

    public ItemPickerAdapter(int mode, Context context, ArrayList<String> items , String selected){
        this.mode = mode;
        this.context = context;
        this.items = items;
        this.selected = selected;

        Log.d ("strPicker" , selected);

    }

    /**
     * Converts dp to pixels by screen density, rounding to the nearest pixel: 40 at density 2.0
     * gives 80, and 5 at 1.5 gives 7.5, which rounds to 8.
     */
    public int toPx(int input){
        return Math.round(input * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

            // A new view is built on every call, so each swatch's frame is worked out again from
            // selected.
            LinearLayout rootView = new LinearLayout (context);
            ImageView imageView = new ImageView(context);


            rootView.setLayoutParams(new AbsListView.LayoutParams( toPx(40) ,  toPx(40)));
            rootView.setPadding( toPx(0) ,  toPx(0) ,  toPx(0) ,  toPx(0) );
            rootView.setTag("0");



            switch (mode){

                // items are drawable names
                case 1:
                    // Looks up "drawable/<item>" in the app's own package, so an item "ic_star"
                    // resolves to that drawable's id.
                    int iconId = context.getResources().getIdentifier("drawable/" + items.get(position), null, context.getPackageName());
                    imageView.setImageDrawable(context.getResources().getDrawable(iconId));
                    break;

                // items are color strings
                case 2:
                    // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB"; "#FF0000"
                    // fills the swatch red.
                    imageView.setBackgroundColor( Color.parseColor( items.get(position) ));
                    break;
            }

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // MATCH_PARENT makes the image fill the cell inside any padding, so a 5dp padding
            // leaves a grey ring visible.
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));


            // An empty selection frames nothing; otherwise only the swatch whose string equals
            // selected gets the frame.
            if (!"".equals(selected) && TextUtils.equals(items.get(position), selected)){
                rootView.setPadding( toPx(5) ,  toPx(5) ,  toPx(5) ,  toPx(5) );
                rootView.setTag( items.get(position));
                rootView.setBackgroundColor(Color.parseColor("#D1D6D9"));
            }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the frame and tag from the swatches the grid holds now (those on screen)
                // before framing the clicked swatch. Only one swatch is marked after a click, and
                // views built later frame it too.
                for (int i = 0 ; i < parent.getChildCount(); i++){
                    parent.getChildAt( i ).setPadding( toPx(0) ,  toPx(0) ,  toPx(0) ,  toPx(0) );
                    parent.getChildAt( i ).setTag("0");
                    parent.getChildAt( i ).setBackgroundColor( Color.TRANSPARENT );
                }
                view.setPadding( toPx(5) ,  toPx(5) ,  toPx(5) ,  toPx(5) );
                // The tag changes from "0" to the item string, so the chosen swatch can be found
                // among the views.
                view.setTag( items.get(position) );
                view.setBackgroundColor(Color.parseColor("#D1D6D9"));
                selected = items.get(position);
            }
        });

        rootView.addView(imageView);

        return rootView;
    }
}
