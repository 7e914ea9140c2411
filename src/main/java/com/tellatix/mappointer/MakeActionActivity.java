package com.tellatix.mappointer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import app.db.MarkerStore;
import app.model.UserMarkerSetBundle.UserMarkerSet;
import app.model.UserMarkerStepBundle.UserMarkerStep;
import app.model.UserMarkerTypeBundle.UserMarkerType;
import app.state.ValueBox;

import com.tellatix.mappointer.picker.ItemPickerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Creates or edits one item for MakeActivity. The "type" extra "1", "2" or "3" names an icon set,
 * a colour or a category, and "value" is "0" for a new item, otherwise the id of the item to edit.
 * Sets and colours choose their icon name or colour string in a grid, where the chosen swatch is
 * the child whose tag is not "0"; a category has no swatch.
 */
public class MakeActionActivity extends AppCompatActivity
{
    private EditText titleField, commentField;
    private GridView grid;
    private MarkerStore loader;

    private String type;
    private ValueBox<Integer> itemId = new ValueBox<>();
    private String swatch;

    // The item as loaded: MarkerStore's blank template when "value" is "0". Colours travel as
    // UserMarkerStep and categories as UserMarkerType, as MarkerStore's methods take them.
    private UserMarkerSet set;
    private UserMarkerStep color;
    private UserMarkerType category;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_action);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loader = new MarkerStore(this);
        titleField = findViewById(R.id.txt_title);
        commentField = findViewById(R.id.txt_comment);
        grid = findViewById(R.id.grid_items);

        type = getIntent().getStringExtra("type");
        itemId.setValue(Integer.parseInt(getIntent().getStringExtra("value")));

        switch (type)
        {
            case "1":  //Icons
                set = loader.getUserMarkerSet(itemId).getValue();
                showItem(set.getTitle(), set.getComment());
                showSwatches(1, R.array.set_icons, set.getIcon());
                break;
            case "2":  //Colors
                color = loader.getUserMarkerType(itemId).getValue();
                showItem(color.getTitle(), color.getComment());
                showSwatches(2, R.array.type_colors, color.getIcon());
                break;
            case "3": //Categories
                category = loader.getUserMarkerStep(itemId).getValue();
                showItem(category.getTitle(), category.getComment());
                grid.setVisibility(View.GONE);
                break;
        }
    }

    private void showItem(String title, String comment)
    {
        titleField.setText(title);
        commentField.setText(comment);
    }

    /**
     * A new item starts on the first swatch, so a saved colour always parses.
     */
    private void showSwatches(int mode, int itemsId, String selected)
    {
        ArrayList<String> items = new ArrayList<>(Arrays.asList(getResources().getStringArray(itemsId)));
        swatch = TextUtils.isEmpty(selected) ? items.get(0) : selected;
        grid.setAdapter(new ItemPickerAdapter(mode, this, items, swatch));
    }

    private String chosenSwatch()
    {
        for (int i = 0; i < grid.getChildCount(); i++)
        {
            if (!"0".equals(grid.getChildAt(i).getTag()))
                swatch = (String) grid.getChildAt(i).getTag();
        }
        return swatch;
    }

    private void save()
    {
        String title = titleField.getText().toString();
        String comment = commentField.getText().toString();
        switch (type)
        {
            case "1":
                set.setTitle(title);
                set.setComment(comment);
                set.setIcon(chosenSwatch());
                ValueBox<UserMarkerSet> setBox = new ValueBox<>();
                setBox.setValue(set);
                if (set.getId() == 0)
                    loader.insertUserMarkerSet(setBox);
                else
                    loader.updateUserMarkerSet(setBox);
                break;
            case "2":
                color.setTitle(title);
                color.setComment(comment);
                color.setIcon(chosenSwatch());
                ValueBox<UserMarkerStep> colorBox = new ValueBox<>();
                colorBox.setValue(color);
                if (color.getId() == 0)
                    loader.insertUserMarkerType(colorBox);
                else
                    loader.updateUserMarkerType(colorBox);
                break;
            case "3":
                category.setTitle(title);
                category.setComment(comment);
                ValueBox<UserMarkerType> categoryBox = new ValueBox<>();
                categoryBox.setValue(category);
                if (category.getId() == 0)
                    loader.insertUserMarkerStep(categoryBox);
                else
                    loader.updateUserMarkerStep(categoryBox);
                break;
        }
        finish();
    }

    /**
     * MarkerStore keeps set 1 and colour 1: the screen stays open and says so.
     */
    private void delete()
    {
        boolean deleted;
        switch (type)
        {
            case "1":
                deleted = loader.deleteUserMarkerSet(itemId).getValue();
                break;
            case "2":
                deleted = loader.deleteUserMarkerType(itemId).getValue();
                break;
            default:
                deleted = loader.deleteUserMarkerStep(itemId).getValue();
                break;
        }
        if (deleted)
            finish();
        else
            Toast.makeText(this, R.string.delete_refused, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.make_action, menu);
        // Only an existing item can be deleted.
        menu.findItem(R.id.action_delete).setVisible(itemId.getValue() != 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_accept:
                save();
                return true;
            case R.id.action_delete:
                delete();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return true;
    }
}
