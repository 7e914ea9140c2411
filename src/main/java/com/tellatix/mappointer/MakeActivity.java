/*
 * Lets the user pick one kind of user-defined marker data and hands the choice back to the calling
 * screen. The MarkerGroup passed in under "myobject" decides the mode by its name: "1" icons, "2"
 * colors, "3" categories. That same object is shared by every adapter and menu handler. Picking an
 * icon or color writes the row's id and title into it and returns it at once under "Obj".
 * Categories instead add or remove MarkerTag entries in its item list and are returned through the
 * accept action. Each load swaps the ListView adapter, and onRestart reloads the list so that
 * edits made in MakeActionActivity appear.
 */
package com.tellatix.mappointer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.state.ValueBox;
import app.state.ValueHolder;
import app.model.MarkerGroup;
import app.model.MarkerTagBundle.MarkerTag;
import app.model.UserMarkerSetBundle.UserMarkerSet;
import app.model.UserMarkerStepBundle.UserMarkerStep;
import app.model.UserMarkerTypeBundle.UserMarkerType;
import app.db.MarkerStore;

import java.util.ArrayList;
import java.util.Iterator;

public class MakeActivity extends AppCompatActivity
{
    /**
     * The one ListView shared by all three modes; each load replaces its adapter.
     */
    private ListView listView;
    /**
     * Shown in place of the list when the loaded list is empty, and hidden otherwise.
     */
    private LinearLayout messageLayout;
    /**
     * Created in onCreate before any load runs; every load method queries it for a fresh list.
     */
    private MarkerStore loader;

    /**
     * The adapters read these holders on each getCount and getView call, so whichever list the
     * latest load stored is the one drawn.
     */
    private ValueHolder<ArrayList<UserMarkerSet>> iconList;
    private ValueHolder<ArrayList<UserMarkerStep>> colorList;
    private ValueHolder<ArrayList<UserMarkerType>> categoryList;

    /**
     * Comes from the launching intent and is changed in place by row clicks, so the object
     * returned under "Obj" carries those changes.
     */
    MarkerGroup selection;
    /**
     * Kept so that category clicks, which happen outside the menu callbacks, can show or hide the
     * accept item.
     */
    private Menu optionsMenu;


    private void initListView()
    {
        listView = findViewById(R.id.listAction);
    }

    private void loadIcons()
    {
        final ValueBox<String> stateMessage = new ValueBox<>();
        stateMessage.setValue("");
        iconList = loader.getAllUserMarkerSets(stateMessage);
        // An empty list shows the message layout instead. Set 1 is kept, so this list is never
        // empty; an empty category list also drops its adapter.
        if (iconList.getValue().size() > 0)
        {
            // INVISIBLE hides the message but keeps its space in the layout.
            messageLayout.setVisibility(View.INVISIBLE);
            IconAdapter adapter = new IconAdapter();
            listView.setAdapter(adapter);
        }
        else
        {
            messageLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadColors()
    {
        final ValueBox<String> stateMessage = new ValueBox<>();
        stateMessage.setValue("");
        colorList = loader.getAllUserMarkerTypes(stateMessage);
        if (colorList.getValue().size() > 0)
        {
            messageLayout.setVisibility(View.INVISIBLE);
            ColorAdapter adapter = new ColorAdapter();
            listView.setAdapter(adapter);
        }
        else
        {
            messageLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadCategories()
    {
        final ValueBox<String> stateMessage = new ValueBox<>();
        stateMessage.setValue("");
        categoryList = loader.getAllUserMarkerSteps(stateMessage);
        if (categoryList.getValue().size() > 0)
        {
            messageLayout.setVisibility(View.INVISIBLE);
            CategoryAdapter adapter = new CategoryAdapter();
            listView.setAdapter(adapter);
        }
        else
        {
            messageLayout.setVisibility(View.VISIBLE);
            // Only the category load clears the adapter here, so no rows from an earlier category
            // list stay on screen next to the message.
            listView.setAdapter(null);
        }
    }


    /**
     * The order matters: the store, the message layout and the list view must all exist before a
     * load method touches them. A name other than "1", "2" or "3" loads nothing and leaves the
     * default title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        loader = new MarkerStore(this);

        messageLayout = findViewById(R.id.layout_message);
        messageLayout.setVisibility(View.INVISIBLE);

        initListView();

        if (getIntent().getExtras() != null)
        {
            // The cast assumes the caller put a MarkerGroup under "myobject"; any other type
            // throws ClassCastException here.
            this.selection = (MarkerGroup) getIntent().getExtras().getSerializable("myobject");
            switch (this.selection.getName())
            {
                case "1":  //Icons
                    getSupportActionBar().setTitle(R.string.maker_title_Icon);
                    loadIcons();
                    break;
                case "2":  //Colors
                    getSupportActionBar().setTitle(R.string.maker_title_Color);
                    loadColors();
                    break;
                case "3": //Categories
                    getSupportActionBar().setTitle(R.string.maker_title_Category);
                    loadCategories();
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.make, menu);
        // Stored so that the category adapter can change the accept item after the menu is built.
        this.optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Create opens the editor with value "0", while the edit buttons pass a real item id.
        // Accept returns selection with whatever tags were toggled.
        switch (id)
        {
            case R.id.action_create:
                Intent intent = new Intent(getApplicationContext(), MakeActionActivity.class);
                intent.putExtra("type", this.selection.getName());
                intent.putExtra("value", "0");
                startActivity(intent);
                return true;

            case R.id.action_accept:
                Intent i = new Intent();
                i.putExtra("Obj", this.selection);
                setResult(Activity.RESULT_OK, i);
                finish();
                return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Accept is shown only in category mode, and only when at least one tag is selected. For
        // example, two tags leave it visible, and zero tags keep it hidden.
        switch (this.selection.getName())
        {
            case "1":  //Icons
                menu.findItem(R.id.action_accept).setVisible(false);
                break;
            case "2":  //Colors
                menu.findItem(R.id.action_accept).setVisible(false);
                break;
            case "3": //Categories
                menu.findItem(R.id.action_accept).setVisible(false);
                if (this.selection.getItems().size() > 0)
                    menu.findItem(R.id.action_accept).setVisible(true);
                break;
        }
        return true;
    }

    /**
     * Runs when the user comes back from MakeActionActivity, so any newly created or edited item
     * appears without rebuilding the activity.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        switch (this.selection.getName())
        {
            case "1":  //Icons
                loadIcons();
                break;
            case "2":  //Colors
                loadColors();
                break;
            case "3": //Categories
                loadCategories();
                break;
        }

    }

    /**
     * Override to change the Up navigation behaviour.
     **/
    @Override
    public boolean onSupportNavigateUp()
    {
        finish();  // close this activity as oppose to navigating up
        return true;
    }

    /**
     * Single-choice list of icons. getItem and getItemId return placeholders, because each row
     * captures its own id and title for its listeners.
     */
    class IconAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return iconList.getValue().size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call and convertView is ignored, so each row gets
            // fresh listeners bound to its own position.
            View view = getLayoutInflater().inflate(R.layout.activity_make_list, null);

            final LinearLayout masterLayout=view.findViewById(R.id.layout_master);
            final ImageView img = view.findViewById(R.id.lay_color);
            final TextView txt_name = view.findViewById(R.id.txt_title);
            final TextView txt_details = view.findViewById(R.id.txt_comment);

            final ImageView img_edit = view.findViewById(R.id.img_edit);
            // The image is looked up by resource name, "drawable/" plus the item's icon string.
            // getIdentifier returns 0 when no drawable has that name.
            img.setImageResource(getResources().getIdentifier("drawable/" + iconList.getValue().get(position).getIcon(), null, getPackageName()));
            txt_name.setText(iconList.getValue().get(position).getTitle());
            // TextUtils.isEmpty treats both null and "" as empty, so a missing comment shows as
            // "-".
            txt_details.setText((TextUtils.isEmpty(iconList.getValue().get(position).getComment())) ? "-" :iconList.getValue().get(position).getComment());

            final long itemId = iconList.getValue().get(position).getId();
            final String itemTitle = iconList.getValue().get(position).getTitle();

            // A tap commits at once: the type id (narrowed from long to int) and the title are
            // written into selection, which is returned with RESULT_OK before the activity closes.
            masterLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    selection.setTypeId((int) itemId);
                    selection.setComment(itemTitle);

                    Intent i = new Intent();
                    i.putExtra("Obj", selection);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            });

            // Opens the editor for this row's id, passed as a string. The edited list is reloaded
            // in onRestart.
            img_edit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(getApplicationContext(), MakeActionActivity.class);
                    intent.putExtra("type", selection.getName());
                    intent.putExtra("value", String.valueOf(itemId));
                    startActivity(intent);
                }
            });

            return view;
        }

    }

    /**
     * Multi-choice list. Each tick adds or removes a MarkerTag in selection's item list instead of
     * closing the screen.
     */
    class CategoryAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return categoryList.getValue().size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = getLayoutInflater().inflate(R.layout.activity_make_list, null);

            final LinearLayout masterLayout=view.findViewById(R.id.layout_master);
            final CheckBox chb_details= view.findViewById(R.id.chb_tag);
            final ImageView img = view.findViewById(R.id.lay_color);
            final TextView txt_name = view.findViewById(R.id.txt_title);
            final TextView txt_details = view.findViewById(R.id.txt_comment);

            final ImageView img_edit = view.findViewById(R.id.img_edit);
            // Every category row shows the same fixed picture, unlike icons and colors, which draw
            // per-item images.
            img.setImageResource(getResources().getIdentifier("drawable/ico_z_pic" + "00", null, getPackageName()));
            txt_name.setText(categoryList.getValue().get(position).getTitle());
            txt_details.setText((TextUtils.isEmpty(categoryList.getValue().get(position).getComment())) ? "-" :categoryList.getValue().get(position).getComment());

            final long itemId = categoryList.getValue().get(position).getId();
            final String itemTitle = categoryList.getValue().get(position).getTitle();


            // The checkbox is part of the shared row layout, and only this adapter makes it
            // visible.
            chb_details.setVisibility((View.VISIBLE));

            // A row starts ticked when selection already has a tag with the same id, so reopening
            // the screen restores earlier choices.
            for (MarkerTag i : selection.getItems())
            {
                if (i.getId() == categoryList.getValue().get(position).getId())
                {
                    chb_details.setChecked(true);
                    break;
                }
            }

            // The row and its checkbox share this listener. A row tap sees the old checked state,
            // but a checkbox tap sees the new one. Take a ticked row: tapping the row reads true
            // and removes the tag, while tapping the box reads false, which is negated to true,
            // and also removes it.
            View.OnClickListener clickListener=new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // a click on the checkbox itself has already toggled it
                    if(  view instanceof CheckBox ? !(chb_details.isChecked()) : (chb_details.isChecked()))
                    {
                        chb_details.setChecked(false);
                        // Only the first tag with a matching id is removed, then the loop stops.
                        // Iterator.remove avoids a ConcurrentModificationException.
                        for (Iterator<MarkerTag> iter = selection.getItems().iterator(); iter.hasNext(); )
                        {
                            MarkerTag i = iter.next();
                            if (itemId == i.getId())
                            {
                                iter.remove();
                                break;
                            }
                        }
                    }else{
                        chb_details.setChecked(true);
                        // The new tag takes its id and label from the row. Code and weight are set
                        // to 0 and the description to an empty string.
                        MarkerTag item=new MarkerTag();
                        item.setCode(0);
                        item.setWeight(0);
                        item.setId(itemId);
                        item.setLabel(itemTitle);
                        item.setDescription("");
                        selection.getItems().add(item);
                    }

                    // Uses the same rule as onPrepareOptionsMenu, so the accept item's visibility
                    // tracks the tag count after every toggle.
                    optionsMenu.findItem(R.id.action_accept).setVisible(false);
                    if( selection.getItems().size()>0)
                        optionsMenu.findItem(R.id.action_accept).setVisible(true);
                }
            };

            // Both views need the listener so that a tap anywhere on the row toggles the tag.
            view.setOnClickListener(clickListener);
            chb_details.setOnClickListener(clickListener);

            img_edit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(getApplicationContext(), MakeActionActivity.class);
                    intent.putExtra("type", selection.getName());
                    intent.putExtra("value", String.valueOf(itemId));
                    startActivity(intent);
                }
            });

            return view;
        }

    }

    /**
     * Single-choice list of colors. Each item's icon string is parsed as a color to tint one
     * shared base picture.
     */
    class ColorAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return colorList.getValue().size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = getLayoutInflater().inflate(R.layout.activity_make_list, null);

            final LinearLayout masterLayout=view.findViewById(R.id.layout_master);
            final ImageView img = view.findViewById(R.id.lay_color);
            final TextView txt_name = view.findViewById(R.id.txt_title);
            final TextView txt_details = view.findViewById(R.id.txt_comment);

            final ImageView img_edit = view.findViewById(R.id.img_edit);

            // The base drawable is copied from its constant state and mutated, so tinting this row
            // does not tint the same drawable in other rows.
            int id = getResources().getIdentifier("drawable/ico_z_pic", null, getPackageName());
            Drawable unwrappedDrawable = getResources().getDrawable(id).getConstantState().newDrawable().mutate();
            // Color.parseColor throws IllegalArgumentException on text it cannot read, such as a
            // value without "#". Using the color as both multiply and add, "#FF0000" maps every
            // channel to R = R*1 + 255 (clamped to 255), G = 0, B = 0, so the opaque pixels turn
            // solid red.
            unwrappedDrawable.setColorFilter(new LightingColorFilter(Color.parseColor(colorList.getValue().get(position).getIcon()), Color.parseColor(colorList.getValue().get(position).getIcon())));
            img.setImageDrawable(unwrappedDrawable);

            txt_name.setText(colorList.getValue().get(position).getTitle());
            txt_details.setText((TextUtils.isEmpty(colorList.getValue().get(position).getComment())) ? "-" :colorList.getValue().get(position).getComment());

            final long itemId = colorList.getValue().get(position).getId();
            final String itemTitle = colorList.getValue().get(position).getTitle();

            // Behaves like an icon tap: the row's id and title go into selection, which is
            // returned at once.
            masterLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {


                    selection.setTypeId((int) itemId);
                    selection.setComment(itemTitle);

                    Intent i = new Intent();
                    i.putExtra("Obj", selection);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            });

            // Opens the editor for this color by id. The list is reloaded when the user returns.
            img_edit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(getApplicationContext(), MakeActionActivity.class);
                    intent.putExtra("type", selection.getName());
                    intent.putExtra("value", String.valueOf(itemId));
                    startActivity(intent);
                }
            });

            return view;
        }

    }
}
