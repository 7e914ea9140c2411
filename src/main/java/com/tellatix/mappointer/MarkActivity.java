/*
 * Edits one marker record (title, comment, address, date, set, type, tag steps, phone numbers,
 * audio clips and images) and then saves it. onCreate binds the views, reads the intent extras,
 * wires the listeners and calls loadMark, which fetches the record from MarkerStore into the
 * shared `pin` field and fills the form. Every section changes `pin` in place. The list sections
 * rebuild their rows from pin's lists, and MakeActivity, the speech recognizer, the camera and the
 * gallery all report back through onActivityResult, told apart by request code. The create menu
 * action copies the form into `pin`, inserts it when the key is 0 and updates it otherwise,
 * returns the key and coordinates as the result, and finishes.
 */
package com.tellatix.mappointer;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.db.MarkerStore;
import app.io.FileIo;
import app.state.ValueBox;
import app.state.ValueHolder;
import app.model.MarkerBundle;
import app.model.MarkerFileBundle;
import app.model.MarkerGroup;
import app.model.MarkerPhoneBundle;
import app.model.MarkerTagBundle;
import app.model.UserMarkerSetBundle;
import app.model.UserMarkerStepBundle;

import com.google.android.gms.maps.model.LatLng;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The screen's date dialog reports through the dateSetListener field, which onCreateDialog passes
 * to the dialog; the interface's own onDateSet below has an empty body.
 */
public class MarkActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Free-text fields, read back into `pin` only by saveMark and updateMark; each has a speech
     * button that appends recognized text to it.
     */
    private EditText titleField, commentField, addressField;
    /**
     * Clickable rows: the date row opens the date dialog, and the sets and type rows launch
     * MakeActivity to pick a value.
     */
    private LinearLayout setsRow, typeRow, dateRow;
    private TextView setsLabel, typeLabel, dateLabel;
    private ImageView setsIcon, typeIcon, dateIcon;
    private ImageView titleSpeechButton, commentSpeechButton, addressSpeechButton;

    /**
     * recorder is non-null only between a successful setup in startRecording and the next
     * stopRecording; player is non-null only while a clip is playing.
     */
    private MediaRecorder recorder;
    private MediaPlayer player;
    /**
     * recordTimer is the chronometer in the main layout; playingTimer points at the chronometer in
     * the row of the clip now playing, and is null when nothing plays.
     */
    private Chronometer recordTimer, playingTimer;
    /**
     * playingButton is the play button of the playing clip's row, kept so stopPlayback can reset
     * it. Each play button's tag is 0 when idle and 1 when playing.
     */
    private ImageView recordButton, stopButton, playingButton;

    // Audio List
    private LinearLayout audioList;

    // Image List
    private GridLayout imageList;

    // Phone List
    private LinearLayout phoneList;

    // Steps
    private LinearLayout stepList;

    // Accodion
    private LinearLayout expandHead1, expandHead2, expandHead3, expandHead4;
    /**
     * Header arrows and bodies of the four accordion sections; bindExpandHeaders pairs each header
     * with its arrow and body by number.
     */
    private ImageView expandHeadImage1, expandHeadImage2, expandHeadImage3, expandHeadImage4;
    private LinearLayout expandBody1, expandBody2, expandBody3, expandBody4;


    /**
     * Written by dateSetListener with the picker's zero-based month. Save reads the date label,
     * not these fields.
     */
    private int day, month, year;
    /**
     * Guards stopRecording: the recorder is stopped and released only when this is true, so
     * calling stopRecording while idle just resets the buttons.
     */
    private boolean recording = false;
    // Camera
    private Bitmap photo;

    //region variables
    private ImageView imageAddButton, phoneAddButton, stepAddButton;

    /**
     * Created in onCreate with this activity as context; every load, lookup, insert and update
     * goes through it.
     */
    private MarkerStore pinRepository;
    /**
     * The record being edited. loadMark sets it, every section changes it in place, and saveMark
     * or updateMark writes it out. Most methods dereference it without a null check, so they need
     * loadMark to have run first.
     */
    private MarkerBundle.MarkerRecord pin;

    /**
     * Reads a finished recording into bytes, and writes a stored clip's bytes back to audioPath
     * before playback.
     */
    private FileIo audioHelper;
    /**
     * Set in setupVoiceButtons to myaudio.3gp under external storage. This single scratch file is
     * the recorder's output and the player's source, so only one clip is ever recording or playing
     * from it.
     */
    private String audioPath;
    /**
     * The media store entry created just before the camera launches. Request 10 loads the captured
     * photo from this Uri rather than from the result intent.
     */
    private Uri cameraUri;

    /**
     * Parsed from the string extra "key". 0 means a new marker, which is inserted; any other value
     * is updated.
     */
    int markId;
    /**
     * From the "isPosition" extra. When true, loadMark keeps the coordinates passed in the intent
     * instead of the stored ones.
     */
    boolean positionMode;
    /**
     * Start from the intent's latitude and longitude extras. Used for geocoding, and narrowed to
     * float when the marker is saved.
     */
    double latitude, longitude;
    String address;

    ArrayList<String> labels = new ArrayList<String>();
    private File tempFile = null;
    private String tempPath = null;
    //endregion

    private void loadMark(Integer markerId) {
        // getMarker takes its id wrapped in a ValueBox.
        ValueBox<Integer> id = new ValueBox<>();
        id.setValue(markerId);

        // The result is dereferenced straight away, so this relies on getMarker returning a record
        // even for id 0.
        ValueHolder<MarkerBundle.MarkerRecord> mark = pinRepository.getMarker(id);
        pin = mark.getValue();

        // Set and type ids are read as long and narrowed to int because the lookups and the
        // pickers work with int ids.
        showSets((int) pin.getMarkerSetId());
        showType((int) pin.getTypeId());

        // datetimeCreate holds the marker's date as "MM-dd-yyyy". It replaces today's default
        // label only when it parses, and parsing then formatting normalises it to zero-padded
        // form.
        if (!TextUtils.isEmpty(pin.getDatetimeCreate())) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
            try {
                Date d = sdf.parse(pin.getDatetimeCreate());
                dateLabel.setText(sdf.format(d));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        // In position mode the coordinates passed in the intent win over the stored ones. This
        // lets a marker be moved to a new point. A new marker has none stored and keeps them too.
        if (!positionMode && pin.getId() != 0) {
            latitude = pin.getLatitude();
            longitude = pin.getLongitude();
        }

        titleField.setText(pin.getTitle());
        commentField.setText(pin.getComment());
        // A stored address wins. When it is empty, the current coordinates are geocoded in the
        // background and the field fills in when the task finishes. Without a geocoder the field
        // stays empty.
        if (TextUtils.isEmpty(pin.getAddress())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Geocoder.isPresent()) {
                LatLng position = new LatLng(latitude, longitude);
                new GeocodeTask(this).execute(position);
            }
        } else {
            addressField.setText(pin.getAddress());
        }

        // Each list is drawn only when it has entries; otherwise its container keeps whatever the
        // layout inflated.
        if (pin.getFiles() != null && pin.getFiles().size() > 0)
            refreshAudios();

        if (pin.getExtraFiles() != null && pin.getExtraFiles().size() > 0)
            refreshImages();

        if (pin.getPhones() != null && pin.getPhones().size() > 0)
            refreshPhones();

        if (pin.getTags() != null && pin.getTags().size() > 0)
            refreshSteps();
    }


    /**
     * Looks up the set by id and shows its title, plus an icon from the drawable whose name is the
     * set's icon string. If no set is found, the label and icon are left as they were.
     */
    private void showSets(int setId) {
        ValueBox<Integer> id = new ValueBox<>();
        id.setValue(setId);

        ValueHolder<UserMarkerSetBundle.UserMarkerSet> set = pinRepository.getUserMarkerSet(id);

        if (set.getValue() != null) {
            setsLabel.setText(set.getValue().getTitle());
            // getIdentifier resolves "drawable/<name>" within this package, so the icon string
            // must be the bare name of a drawable resource.
            int resId = getResources().getIdentifier("drawable/" + set.getValue().getIcon(), null, getPackageName());
            setsIcon.setImageResource(resId);
        }
    }

    /**
     * Looks up the type by id and shows its comment as the label. Its icon field holds a color
     * string, used to tint the shared ico_z_pic drawable.
     */
    private void showType(int typeId) {
        ValueBox<Integer> id = new ValueBox<>();
        id.setValue(typeId);

        ValueHolder<UserMarkerStepBundle.UserMarkerStep> type = pinRepository.getUserMarkerType(id);

        if (type.getValue() != null) {
            typeLabel.setText(type.getValue().getComment());
            int resId = getResources().getIdentifier("drawable/ico_z_pic", null, getPackageName());
            // newDrawable().mutate() gives this view its own drawable state, so the color filter
            // doesn't spread to other uses of ico_z_pic.
            Drawable icon = getResources().getDrawable(resId).getConstantState().newDrawable().mutate();
            // Using the same color for multiply and add pushes each channel toward that color.
            // With "#FF0000", red becomes r*1+255, clamped to 255, while green and blue become
            // x*0+0 = 0, so every pixel turns pure red and keeps its alpha.
            LightingColorFilter colorFilter = new LightingColorFilter(
                    Color.parseColor(type.getValue().getIcon()),
                    Color.parseColor(type.getValue().getIcon()));
            icon.setColorFilter(colorFilter);
            typeIcon.setImageDrawable(icon);

        }
    }

    /**
     * Wires four identical accordion sections. Each header's tag records its state, "0" for
     * collapsed and "1" for expanded, so the layout must give every header an initial tag of 0 or
     * 1. Any other tag makes clicks do nothing.
     */
    private void bindExpandHeaders() {
        expandHead1 = findViewById(R.id.Expand_Head_1);
        expandHeadImage1 = findViewById(R.id.Expand_Head_img_1);
        expandBody1 = findViewById(R.id.Expand_Body_1);

        expandHead2 = findViewById(R.id.Expand_Head_2);
        expandHeadImage2 = findViewById(R.id.Expand_Head_img_2);
        expandBody2 = findViewById(R.id.Expand_Body_2);

        expandHead3 = findViewById(R.id.Expand_Head_3);
        expandHeadImage3 = findViewById(R.id.Expand_Head_img_3);
        expandBody3 = findViewById(R.id.Expand_Body_3);

        expandHead4 = findViewById(R.id.Expand_Head_4);
        expandHeadImage4 = findViewById(R.id.Expand_Head_img_4);
        expandBody4 = findViewById(R.id.Expand_Body_4);

        expandHead1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // String.valueOf makes the tag match both the string "0" or "1" from the layout
                // and the Integer 0 or 1 set here after a click.
                switch (String.valueOf(view.getTag())) {
                    case "0":
                        // Expanding: the tag flips to 1, the arrow turns down, and the body is
                        // shown from the right edge (offset by its own width) and transparent,
                        // then slides in to 0 while fading in.
                        expandHead1.setTag(1);
                        expandHeadImage1.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_arrow_down));
                        expandBody1.setVisibility(View.VISIBLE);

                        //Show Animation Here
                        expandBody1.setAlpha(0);
                        expandBody1.setTranslationX(expandBody1.getWidth());
                        // setListener(null) removes the hide listener left on this view's animator
                        // by an earlier collapse; otherwise that listener would set the body to
                        // GONE when the show animation ends.
                        expandBody1.animate().translationX(0).alpha(1).setListener(null);
                        break;

                    // Collapsing: the body stays visible while it slides out and fades, and
                    // becomes GONE only in onAnimationEnd.
                    case "1":
                        expandHead1.setTag(0);
                        expandHeadImage1.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_arrow_up));


                        //Hide Animation Here
                        expandBody1.animate()
                                .translationX(expandBody1.getWidth())
                                .alpha(0)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        expandBody1.setVisibility(View.GONE);
                                    }
                                });
                        break;
                }
            }
        });

        // Same toggle as the first section, applied to the second header, arrow and body.
        expandHead2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (String.valueOf(view.getTag())) {
                    case "0":
                        expandHead2.setTag(1);
                        expandHeadImage2.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_arrow_down));
                        expandBody2.setVisibility(View.VISIBLE);

                        //Show Animation Here
                        expandBody2.setAlpha(0);
                        expandBody2.setTranslationX(expandBody2.getWidth());
                        expandBody2.animate().translationX(0).alpha(1).setListener(null);
                        break;

                    case "1":
                        expandHead2.setTag(0);
                        expandHeadImage2.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_arrow_up));


                        //Hide Animation Here
                        expandBody2.animate()
                                .translationX(expandBody2.getWidth())
                                .alpha(0)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        expandBody2.setVisibility(View.GONE);
                                    }
                                });

                        break;
                }
            }
        });

        // Same toggle as the first section, applied to the third header, arrow and body.
        expandHead3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (String.valueOf(view.getTag())) {
                    case "0":
                        expandHead3.setTag(1);
                        expandHeadImage3.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_arrow_down));
                        expandBody3.setVisibility(View.VISIBLE);

                        //Show Animation Here
                        expandBody3.setAlpha(0);
                        expandBody3.setTranslationX(expandBody3.getWidth());
                        expandBody3.animate().translationX(0).alpha(1).setListener(null);
                        break;

                    case "1":
                        expandHead3.setTag(0);
                        expandHeadImage3.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_arrow_up));


                        //Hide Animation Here
                        expandBody3.animate()
                                .translationX(expandBody3.getWidth())
                                .alpha(0)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        expandBody3.setVisibility(View.GONE);
                                    }
                                });
                        break;
                }
            }
        });

        // Same toggle as the first section, applied to the fourth header, arrow and body.
        expandHead4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (String.valueOf(view.getTag())) {
                    case "0":
                        expandHead4.setTag(1);
                        expandHeadImage4.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_arrow_down));
                        expandBody4.setVisibility(View.VISIBLE);

                        //Show Animation Here
                        expandBody4.setAlpha(0);
                        expandBody4.setTranslationX(expandBody4.getWidth());
                        expandBody4.animate().translationX(0).alpha(1).setListener(null);
                        break;

                    case "1":
                        expandHead4.setTag(0);
                        expandHeadImage4.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_arrow_up));


                        //Hide Animation Here
                        expandBody4.animate()
                                .translationX(expandBody4.getWidth())
                                .alpha(0)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        expandBody4.setVisibility(View.GONE);
                                    }
                                });
                        break;
                }
            }
        });
    }

    /**
     * Looks up every form view and sets the date label to today, so a new marker has a date even
     * if none is picked. It also deletes any myaudio.3gp left over at the scratch path that
     * setupVoiceButtons later assigns to audioPath.
     */
    private void bindViews() {
        dateRow = findViewById(R.id.lbl_Date);
        dateIcon = findViewById(R.id.img_Date);
        dateLabel = findViewById(R.id.lbl_Date_Selected);
        titleField = findViewById(R.id.txt_title);
        commentField = findViewById(R.id.txt_comment);
        addressField = findViewById(R.id.txt_address);
        titleSpeechButton = findViewById(R.id.btn_titleSpech);
        commentSpeechButton = findViewById(R.id.btn_commentSpech);
        addressSpeechButton = findViewById(R.id.btn_addressSpech);

        setsRow = findViewById(R.id.lbl_Sets);
        typeRow = findViewById(R.id.lbl_Type);
        setsLabel = findViewById(R.id.lbl_Sets_Selected);
        typeLabel = findViewById(R.id.lbl_Type_Selected);
        setsIcon = findViewById(R.id.img_Sets_Selected);
        typeIcon = findViewById(R.id.img_Type_Selected);

        //Get Current Date
        Calendar c = Calendar.getInstance();
        // "MM-dd-yyyy" is the one format this screen uses: loadMark, saveMark, updateMark and
        // dateSetListener all parse or format with it, and onCreateDialog splits the label on "-"
        // expecting this order.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        String formattedDate = sdf.format(c.getTime());
        dateLabel.setText(formattedDate);

        // Record
        recordTimer = findViewById(R.id.chronometer);
        recordButton = findViewById(R.id.btnVoiceRecord);
        stopButton = findViewById(R.id.btnVoiceStop);
        audioList = findViewById(R.id.listAudio);

        // Images
        imageAddButton = findViewById(R.id.btnImageAdd);
        imageList = findViewById(R.id.listImage);

        // Phones
        phoneAddButton = findViewById(R.id.btnPhoneAdd);
        phoneList = findViewById(R.id.listPhone);

        // Steps
        stepAddButton = findViewById(R.id.btnStepAdd);
        stepList = findViewById(R.id.listStep);

        File outFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/myaudio.3gp");
        if (outFile.exists()) {
            outFile.delete();
        }
    }

    private void setListeners() {

        dateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog built by onCreateDialog, seeded from the current label; the
                // one built for an earlier opening is dropped first.
                removeDialog(0);
                showDialog(0);
            }
        });

        // Tapping the date icon resets the label to today's date in the same format.
        dateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Get Current Date
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                String formattedDate = sdf.format(c.getTime());
                dateLabel.setText(formattedDate);
            }
        });

        // Request codes 1000, 1001 and 1002 send recognized speech to the title, comment and
        // address fields in onActivityResult. If no recognizer is installed, the launch throws and
        // a toast is shown.
        titleSpeechButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
                try {
                    startActivityForResult(intent, 1000);
                } catch (ActivityNotFoundException a) {
                    Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
                }
            }
        });

        commentSpeechButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
                try {
                    startActivityForResult(intent, 1001);
                } catch (ActivityNotFoundException a) {
                    Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
                }
            }
        });


        addressSpeechButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
                try {
                    startActivityForResult(intent, 1002);
                } catch (ActivityNotFoundException a) {
                    Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // All three MakeActivity launches share request code 1. onActivityResult tells them apart
        // by the returned group's name: "1" for sets, "2" for type, "3" for steps.
        setsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MarkerGroup gr = new MarkerGroup();
                gr.setName("1");
                gr.setTypeId(0);
                gr.setComment("");
                gr.setGuid("");
                gr.setItems(null);

                Intent i = new Intent(getApplicationContext(), MakeActivity.class);
                i.putExtra("myobject", gr);
                startActivityForResult(i, 1);
            }
        });

        typeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MarkerGroup gr = new MarkerGroup();
                gr.setName("2");
                gr.setTypeId(0);
                gr.setComment("");
                gr.setGuid("");
                gr.setItems(null);

                Intent i = new Intent(getApplicationContext(), MakeActivity.class);
                i.putExtra("myobject", gr);
                startActivityForResult(i, 1);
            }
        });

        // The tag list is created first when missing, so the picker always gets the current tags
        // as items; the list it returns replaces pin's tags.
        stepAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pin.getTags() == null)
                    pin.setTags(new ArrayList<MarkerTagBundle.MarkerTag>());

                MarkerGroup gr = new MarkerGroup();
                gr.setName("3");
                gr.setTypeId(0);
                gr.setComment("");
                gr.setGuid("");
                gr.setItems(pin.getTags());

                Intent i = new Intent(getApplicationContext(), MakeActivity.class);
                i.putExtra("myobject", gr);
                startActivityForResult(i, 1);
            }
        });

        // Voice
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("recordButton", "recordButton");

                Dexter.withActivity(MarkActivity.this)
                        .withPermissions(
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            try {
                                startRecording();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).check();

            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopRecording();
            }
        });


        // Images
        imageAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("imageButton", "imageButton");


                Dexter.withActivity(MarkActivity.this)
                        .withPermissions(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            openCameraPicker();

                        }
                    }
                }).check();

            }
        });

        // Phones
        phoneAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("phoneButton", "phoneButton");
                addPhone();
            }
        });
    }

    /**
     * Checks the camera permission again, then shows a chooser built from camera_selection_items.
     * Index 0 starts a capture (request 10), 1 opens the gallery (request 11) and 2 just closes
     * the dialog, so the array must keep that order. Any exception shows the permission toast.
     */
    private void openCameraPicker() {
        try {
            int hasCameraPermission = getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName());

            if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                final String[] items = getResources().getStringArray(R.array.camera_selection_items);
                final AlertDialog.Builder builder = new AlertDialog.Builder(MarkActivity.this);
                builder.setTitle(R.string.camera_selection_title);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        Intent cameraIntent;
                        switch (item) {
                            case 0:
                                dialog.dismiss();

                                // Create a media store entry the camera writes the photo into
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.TITLE, "New Picture");
                                values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                                // The inserted entry's Uri is kept in cameraUri and passed as
                                // EXTRA_OUTPUT, so the camera writes the full photo there.
                                cameraUri = getContentResolver().insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                                startActivityForResult(cameraIntent, 10);
                                break;

                            case 1:
                                dialog.dismiss();

                                cameraIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(cameraIntent, 11);
                                break;

                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                });

                builder.show();

            } else {
                Toast.makeText(MarkActivity.this, R.string.permission_camera, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(MarkActivity.this, R.string.permission_camera, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Appends a blank phone (id 0, type 1, status 1, empty number) and rebuilds the rows so its
     * empty field appears. Type 1 maps to spinner index 0 in refreshPhones.
     */
    private void addPhone() {
        MarkerPhoneBundle.MarkerPhone ph = new MarkerPhoneBundle.MarkerPhone();
        ph.setId(0L);
        ph.setType(1);
        ph.setStatus(1);
        ph.setPhone("");

        ArrayList<MarkerPhoneBundle.MarkerPhone> list = null;
        if (pin.getPhones() == null)
            list = new ArrayList<>();
        else
            list = pin.getPhones();

        list.add(ph);
        pin.setPhones(list);
        refreshPhones();
    }

    /**
     * Used for a new marker (key 0). Copies the form into `pin`, inserts it, and returns "key"
     * with the saved latitude and longitude as an OK result before finishing.
     */
    private void saveMark() {
        ValueBox<MarkerBundle.MarkerRecord> p = new ValueBox<>();

        pin.setTitle(titleField.getText().toString());
        pin.setComment(commentField.getText().toString());
        pin.setAddress(addressField.getText().toString());
        // The narrowing to float keeps about seven significant digits, so 12.3456789 is stored as
        // about 12.345679.
        pin.setLatitude((float) latitude);
        pin.setLongitude((float) longitude);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        // The label is parsed and formatted again so a valid date is stored zero-padded; if the
        // label doesn't parse, datetimeCreate keeps its earlier value.
        try {
            Date d = sdf.parse(dateLabel.getText().toString());
            pin.setDatetimeCreate(sdf.format(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        p.setValue(pin);
        pinRepository.insertMarker(p);

        Intent data = new Intent();
        data.putExtra("key", markId);
        data.putExtra("latitude", pin.getLatitude());
        data.putExtra("longitude", pin.getLongitude());

        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Used for an existing marker (key not 0). Copies the form the same way saveMark does, calls
     * updateMarker instead of insertMarker, and returns the same result extras.
     */
    private void updateMark() {
        ValueBox<MarkerBundle.MarkerRecord> p = new ValueBox<>();

        pin.setTitle(titleField.getText().toString());
        pin.setComment(commentField.getText().toString());
        pin.setAddress(addressField.getText().toString());
        pin.setLatitude((float) latitude);
        pin.setLongitude((float) longitude);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        try {
            Date d = sdf.parse(dateLabel.getText().toString());
            pin.setDatetimeCreate(sdf.format(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        p.setValue(pin);
        pinRepository.updateMarker(p);

        Intent data = new Intent();
        data.putExtra("key", markId);
        data.putExtra("latitude", pin.getLatitude());
        data.putExtra("longitude", pin.getLongitude());

        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Stop starts disabled in both branches, and record is disabled as well when the device
     * reports no microphone. audioPath is set here, so this must run before any recording or
     * playback.
     */
    private void setupVoiceButtons() {
        if (!hasMicrophone()) {
            stopButton.setEnabled(false);
            stopButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_form_voice_enable_stop));
            recordButton.setEnabled(false);
            recordButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_form_voice_enable_record));
        } else {
            stopButton.setEnabled(false);
            stopButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_form_voice_enable_stop));
        }

        audioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "myaudio.3gp";
    }

    /**
     * Releases the player and resets the row that was playing: play icon, tag 0, chronometer
     * zeroed and stopped. It does nothing when nothing is playing, which is why callers invoke it
     * unconditionally before starting something new.
     */
    private void stopPlayback() {
        if (player != null) {
            if (player.isPlaying())
                player.stop();

            player.release();
            player = null;
        }

        if (playingTimer != null) {
            playingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_form_voice_play));
            playingButton.setTag(0);
            playingTimer.setBase(SystemClock.elapsedRealtime());
            playingTimer.stop();

            playingTimer = null;
            playingButton = null;
        }

    }

    /**
     * Rebuilds every step row from pin's tags. Each delete button captures its row's index when
     * built, and after a removal the whole list is rebuilt so the indices match again; deleting
     * index 1 of three leaves two rows with indices 0 and 1.
     */
    private void refreshSteps() {

        if (pin.getTags() != null && pin.getTags().size() > 0) {
            stepList.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int _position = -1;
            for (final MarkerTagBundle.MarkerTag st : pin.getTags()) {
                ++_position;

                View lView = inflater.inflate(R.layout.activity_mark_expand_group_1_step_list, null);
                TextView lbl_Step = lView.findViewById(R.id.lbl_Step);
                ImageView deleteStepButton = lView.findViewById(R.id.deleteStepButton);

                lbl_Step.setText(st.getLabel());

                final int position = _position;
                deleteStepButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<MarkerTagBundle.MarkerTag> list = pin.getTags();
                        // remove(int) removes by index, so position must still match the list,
                        // which the rebuild after every removal ensures.
                        list.remove(position);
                        pin.setTags(list);
                        refreshSteps();
                    }
                });
                stepList.addView(lView);
            }
        } else {
            stepList.removeAllViews();
        }
    }

    /**
     * Rebuilds every phone row from pin's phones. Each row writes edits back into the phone at its
     * captured index: text changes set the number and spinner choices set the type. Deleting
     * rebuilds all rows so the indices stay aligned.
     */
    private void refreshPhones() {
        if (pin.getPhones() != null && pin.getPhones().size() > 0) {
            phoneList.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int _position = -1;
            for (final MarkerPhoneBundle.MarkerPhone ph : pin.getPhones()) {
                ++_position;

                View lView = inflater.inflate(R.layout.activity_mark_expand_group_4_phone_list, null);
                EditText txt_Phone = lView.findViewById(R.id.txt_Phone);
                Spinner ddl_Phone = lView.findViewById(R.id.ddl_Phone);
                ImageView deletePhoneButton = lView.findViewById(R.id.deletePhoneButton);

                txt_Phone.setText(ph.getPhone());
                // Spinner index is type minus 1 (type 1 is index 0, type 2 is index 1), and
                // onItemSelected maps back with i + 1.
                ddl_Phone.setSelection(ph.getType() - 1);

                final int position = _position;
                // The watcher is added after setText, so filling in the stored number doesn't fire
                // a write-back.
                txt_Phone.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence output, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence output, int start, int before, int count) {
                        ArrayList<MarkerPhoneBundle.MarkerPhone> list = pin.getPhones();
                        MarkerPhoneBundle.MarkerPhone p = list.get(position);
                        p.setPhone(output.toString());
                        pin.setPhones(list);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                // The spinner may report its initial selection once it is laid out; that writes
                // back index + 1, which equals the stored type.
                ddl_Phone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        ArrayList<MarkerPhoneBundle.MarkerPhone> list = pin.getPhones();
                        MarkerPhoneBundle.MarkerPhone p = list.get(position);
                        p.setType(i + 1);
                        pin.setPhones(list);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                deletePhoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<MarkerPhoneBundle.MarkerPhone> list = pin.getPhones();
                        list.remove(position);
                        pin.setPhones(list);
                        refreshPhones();
                    }
                });


                phoneList.addView(lView);
            }
        } else {
            phoneList.removeAllViews();
        }
    }

    /**
     * Rebuilds every audio row from pin's files. Play writes the clip's bytes to the shared
     * audioPath and then toggles playback, so every clip plays from the same scratch file.
     */
    private void refreshAudios() {
        if (pin.getFiles() != null && pin.getFiles().size() > 0) {
            audioList.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int _position = -1;
            for (final MarkerFileBundle.MarkerFile file : pin.getFiles()) {
                ++_position;
                View lView = inflater.inflate(R.layout.activity_mark_expand_group_2_audio_list, null);
                final Chronometer chronometer = lView.findViewById(R.id.chronometer);
                final ImageView playButton = lView.findViewById(R.id.playAudioButton);
                ImageView deleteButton = lView.findViewById(R.id.deleteAudioButton);

                // Tag 0 marks the row as idle for togglePlayback.
                playButton.setTag(0);

                final int position = _position;
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        byte[] bytes = pin.getFiles().get(position).getFile();
                        try {
                            audioHelper.writeBytes(bytes, audioPath);
                            togglePlayback(playButton, chronometer);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Playback is stopped before removal because the playing row may be the
                        // one deleted, and the rebuild drops the view that playingButton and
                        // playingTimer point to.
                        stopPlayback();

                        ArrayList<MarkerFileBundle.MarkerFile> list = pin.getFiles();
                        list.remove(position);
                        pin.setFiles(list);
                        refreshAudios();
                    }
                });
                audioList.addView(lView);
            }
        } else {
            audioList.removeAllViews();
        }
    }

    /**
     * Rebuilds the image grid from pin's extra files as square tiles three to a row. Tile side =
     * (screen width - 46dp) / 3; a 1080px screen at density 3 gives (1080 - 138) / 3 = 314px.
     */
    private void refreshImages() {
        if (pin.getExtraFiles() != null && pin.getExtraFiles().size() > 0) {

            int width = Resources.getSystem().getDisplayMetrics().widthPixels - dpToPx(46);
            imageList.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int _position = -1;
            for (final MarkerFileBundle.MarkerFile file : pin.getExtraFiles()) {
                ++_position;
                View lView = inflater.inflate(R.layout.activity_mark_expand_group_3_image_list, null);
                lView.setLayoutParams(new RelativeLayout.LayoutParams(width / 3, width / 3));
                Chronometer chronometer = lView.findViewById(R.id.chronometer);
                ImageView playButton = lView.findViewById(R.id.playImageButton);
                ImageView deleteButton = lView.findViewById(R.id.deleteImageButton);

                byte[] bytes = pin.getExtraFiles().get(_position).getFile();
                // Each stored JPEG is decoded at full size to use as its tile image.
                Bitmap thumbnail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                Log.d("bitmapMatrix", String.valueOf(thumbnail.getWidth()) + " " + String.valueOf(thumbnail.getHeight()));

                playButton.setTag(0);
                playButton.setImageBitmap(thumbnail);

                final int position = _position;
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<MarkerFileBundle.MarkerFile> list = pin.getExtraFiles();
                        list.remove(position);
                        pin.setExtraFiles(list);
                        refreshImages();
                    }
                });
                imageList.addView(lView);
            }
        } else {
            imageList.removeAllViews();
        }
    }

    /**
     * Rounds dp times the display density: 46dp at density 2.625 is 120.75, which gives 121px.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Caps the longer side at maxDimension and keeps the aspect ratio with integer division:
     * 4000x3000 capped at 1000 becomes 1000x750. When it scales, the input bitmap is recycled, so
     * the caller must use only the returned one; a bitmap already within the limit comes back as
     * the same object.
     */
    public Bitmap scaleBitmap(Bitmap image, int maxDimension) {
        int originalWidth = image.getWidth();
        int originalHeight = image.getHeight();
        int resizedWidth;
        int resizedHeight;

        // Images already within the limit are returned unchanged
        if (originalWidth >= originalHeight) {
            if (originalWidth <= maxDimension) {
                return image;
            }
            resizedWidth = maxDimension;
            // Multiplying before dividing keeps precision: 3000*1000/4000 = 750, while dividing
            // first would give 3000*(1000/4000) = 0 in integers.
            resizedHeight = originalHeight * maxDimension / originalWidth;
        } else {
            if (originalHeight <= maxDimension) {
                return image;
            }
            resizedHeight = maxDimension;
            resizedWidth = originalWidth * maxDimension / originalHeight;
        }

        Bitmap output = Bitmap.createScaledBitmap(image, resizedWidth, resizedHeight, false);
        image.recycle();
        return output;
    }

    /**
     * Uses the button's tag: 0 starts playback of audioPath and 1 stops it. Starting first stops
     * any other clip so its row resets, then records this row's button and chronometer so a later
     * stop or the completion callback can reset it. The tag must parse as an integer; values other
     * than 0 and 1 do nothing.
     */
    public void togglePlayback(ImageView button, Chronometer chronometer) throws IOException {
        switch (Integer.valueOf(String.valueOf(button.getTag()))) {
            case 0:
                stopPlayback();

                button.setImageDrawable(getResources().getDrawable(R.drawable.ic_form_voice_stop));
                button.setTag(1);
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();

                player = new MediaPlayer();
                player.setDataSource(audioPath);
                // prepare() is synchronous and throws IOException to the caller if audioPath can't
                // be read.
                player.prepare();
                // When the clip ends by itself, the same reset runs as for a manual stop.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        stopPlayback();
                    }
                });
                player.start();

                playingButton = button;
                playingTimer = chronometer;

                break;
            case 1:
                stopPlayback();
                break;
        }
    }

    protected boolean hasMicrophone() {
        PackageManager pmanager = this.getPackageManager();
        return pmanager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    /**
     * Switches the buttons to recording mode, stops any playback, and records microphone audio as
     * 3GPP/AMR-NB into audioPath.
     */
    public void startRecording() throws IOException {
        // The flag is set before setup; a failed setup clears it again and lets the recorder go.
        recording = true;
        stopButton.setVisibility(View.VISIBLE);
        stopButton.setEnabled(true);
        stopButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_form_voice_stop));
        recordButton.setEnabled(false);
        recordButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_form_voice_enable_record));

        try {
            stopPlayback();

            // MediaRecorder needs this order: source, then output format, then output file and
            // encoder, then prepare. Setting the encoder before the format throws.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setOutputFile(audioPath);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            recorder.prepare();
        } catch (Exception ex) {
            ex.printStackTrace();
            recorder.release();
            recorder = null;
            recording = false;
            // With recording already false, stopRecording only restores the buttons and timer.
            stopRecording();
            return;
        }

        recorder.start();
        recordTimer.setBase(SystemClock.elapsedRealtime());
        recordTimer.start();
    }

    /**
     * When a recording is active, finalizes it and appends the file's bytes to pin's files as a
     * new entry (id 0, type 1, status 1, ".3gp"), then rebuilds the audio rows. The buttons and
     * timer are always reset, so this also runs after a failed start and from onDestroy.
     */
    public void stopRecording() {
        if (recording) {
            // stop finalizes the file before reset and release free the recorder; the file must be
            // complete before it is read below.
            recorder.stop();
            recorder.reset();
            recorder.release();

            recorder = null;
            recording = false;

            File file = new File(audioPath);
            if (file.exists()) {
                MarkerFileBundle.MarkerFile audioFile = new MarkerFileBundle.MarkerFile();
                try {
                    audioFile.setId(0L);
                    audioFile.setType(1);
                    audioFile.setStatus(1);
                    audioFile.setFile(audioHelper.readBytes(audioPath));
                    audioFile.setExten(".3gp");

                    if (pin.getFiles() == null) {
                        ArrayList<MarkerFileBundle.MarkerFile> list = new ArrayList<>();
                        list.add(audioFile);
                        pin.setFiles(list);
                    } else {
                        ArrayList<MarkerFileBundle.MarkerFile> list = pin.getFiles();
                        list.add(audioFile);
                        pin.setFiles(list);
                    }

                    refreshAudios();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        stopButton.setEnabled(false);
        stopButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_form_voice_enable_stop));
        recordButton.setEnabled(true);
        recordButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_form_voice_record));
        recordTimer.setBase(SystemClock.elapsedRealtime());
        recordTimer.stop();
    }

    /**
     * Results are dispatched by request code: 1 for the MakeActivity pickers, 1000 to 1002 for
     * speech into title, comment or address, 10 for a camera capture and 11 for a gallery pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (1):
                if (resultCode == RESULT_OK) {
                    Bundle b = data.getExtras();
                    if (b != null) {
                        // MakeActivity returns the group under "Obj"; its name says which picker
                        // answered.
                        MarkerGroup gr = (MarkerGroup) b.getSerializable("Obj");
                        switch (gr.getName()) {
                            case "1":
                                // The label is refreshed from the repository and the chosen id is
                                // stored on `pin`; it is written to the database only on save.
                                showSets(gr.getTypeId());
                                pin.setMarkerSetId(gr.getTypeId());
                                break;
                            case "2":
                                showType(gr.getTypeId());
                                pin.setTypeId(gr.getTypeId());
                                break;
                            case "3":
                                // The returned list replaces the tags entirely, so removals made
                                // in the picker carry over.
                                pin.setTags(gr.getItems());
                                refreshSteps();
                                break;
                        }
                    }
                }
                break;

            case (1000): {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    // The best match has its first letter capitalized and is appended after a
                    // space, or set directly when the field is empty. Title "Gate" plus spoken
                    // "north side" gives "Gate North side".
                    String capS = result.get(0).substring(0, 1).toUpperCase() + result.get(0).substring(1);
                    if (TextUtils.isEmpty(titleField.getText()))
                        titleField.setText(capS);
                    else
                        titleField.setText(titleField.getText() + " " + capS);
                }
                break;
            }

            case (1001): {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    String capS = result.get(0).substring(0, 1).toUpperCase() + result.get(0).substring(1);
                    if (TextUtils.isEmpty(commentField.getText()))
                        commentField.setText(capS);
                    else
                        commentField.setText(commentField.getText() + " " + capS);
                }
                break;
            }

            case (1002): {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    String capS = result.get(0).substring(0, 1).toUpperCase() + result.get(0).substring(1);
                    if (TextUtils.isEmpty(addressField.getText()))
                        addressField.setText(capS);
                    else
                        addressField.setText(addressField.getText() + " " + capS);
                }
                break;
            }


            // Loads the photo the camera wrote to cameraUri, caps its longer side at 1000px,
            // compresses it to JPEG at quality 90, and appends the bytes as an extra file. Any
            // failure is logged and the photo is dropped.
            case (10):  // Camera To Application
                if (resultCode == RESULT_OK) {
                    Uri selectedImageUri = cameraUri;
                    Bitmap bitmap;
                    try {
                        photo = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                        bitmap = scaleBitmap(photo, 1000);
                        Log.d("Camera", String.valueOf(bitmap.getWidth()) + " " + String.valueOf(bitmap.getHeight()));
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                        MarkerFileBundle.MarkerFile imageFile = new MarkerFileBundle.MarkerFile();

                        imageFile.setId(0L);
                        imageFile.setType(1);
                        imageFile.setStatus(1);
                        imageFile.setFile(stream.toByteArray());
                        imageFile.setExten(".jpg");

                        if (pin.getExtraFiles() == null) {
                            ArrayList<MarkerFileBundle.MarkerFile> list = new ArrayList<>();
                            list.add(imageFile);
                            pin.setExtraFiles(list);
                        } else {
                            ArrayList<MarkerFileBundle.MarkerFile> list = pin.getExtraFiles();
                            list.add(imageFile);
                            pin.setExtraFiles(list);
                        }

                        refreshImages();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case (11): // Gallery To Application
                if (resultCode == RESULT_OK) {
                    // A gallery pick comes back as the result's data Uri; it then goes through the
                    // same scaling and storage as a camera photo.
                    Uri selectedImageUri = data.getData();
                    Bitmap bitmap;
                    try {
                        photo = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                        bitmap = scaleBitmap(photo, 1000);
                        Log.d("Gallery", String.valueOf(bitmap.getWidth()) + " " + String.valueOf(bitmap.getHeight()));
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                        MarkerFileBundle.MarkerFile imageFile = new MarkerFileBundle.MarkerFile();

                        imageFile.setId(0L);
                        imageFile.setType(1);
                        imageFile.setStatus(1);
                        imageFile.setFile(stream.toByteArray());
                        imageFile.setExten(".jpg");

                        if (pin.getExtraFiles() == null) {
                            ArrayList<MarkerFileBundle.MarkerFile> list = new ArrayList<>();
                            list.add(imageFile);
                            pin.setExtraFiles(list);
                        } else {
                            ArrayList<MarkerFileBundle.MarkerFile> list = pin.getExtraFiles();
                            list.add(imageFile);
                            pin.setExtraFiles(list);
                        }

                        refreshImages();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Order matters: views are bound before setupVoiceButtons and setListeners use them, and
     * loadMark runs last because it reads the coordinates and fills the bound fields. Without
     * extras, markId stays 0 and the marker is treated as new.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        audioHelper = new FileIo();
        pinRepository = new MarkerStore(this);


        bindExpandHeaders();
        bindViews();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // "key" arrives as a string and must parse as an integer, or Integer.parseInt throws.
            markId = Integer.parseInt(b.getString("key"));
            positionMode = b.getBoolean("isPosition");
            latitude = b.getDouble("latitude");
            longitude = b.getDouble("longitude");
            address = b.getString("address");

            if (markId != 0) {
                getSupportActionBar().setTitle(R.string.marker_title_update);
            } else {
                getSupportActionBar().setTitle(R.string.marker_title_create);

            }
        }

        setupVoiceButtons();
        setListeners();
        loadMark(markId);

    }

    /**
     * Runs through showDialog(0). It splits the "MM-dd-yyyy" label into month, day and year, and
     * subtracts 1 from the month because the picker counts months from 0.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        String[] dt = dateLabel.getText().toString().split("-");
        // create a new DatePickerDialog with values you want to show
        return new DatePickerDialog(this, dateSetListener, Integer.parseInt(dt[2]), Integer.parseInt(dt[0]) - 1, Integer.parseInt(dt[1]));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mark_action, menu);
        return true;
    }


    /**
     * Empty; picked dates arrive through dateSetListener instead.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
    }

    /**
     * Stores the picked parts and writes the date to the label in the screen's format.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;

            // set selected date into textview
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
            // The picker month is zero-based, so 1 is added. Parsing and formatting again then
            // pads the parts: month 0, day 5 becomes "1-5-" and then "01-05-", followed by the
            // year.
            String formattedDate = String.valueOf(selectedMonth + 1) + "-" + String.valueOf(selectedDay) + "-" + String.valueOf(selectedYear);
            try {
                Date d = sdf.parse(formattedDate);
                dateLabel.setText(sdf.format(d));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The create action saves the marker: a non-zero markId updates it and 0 inserts it. Both
     * paths set an OK result and finish.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_create) {
            if(markId != 0){
                updateMark();
            }else {
                saveMark();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        // Leaving the screen ends a playing clip and a running recording, so neither the player
        // nor the microphone stays held.
        stopPlayback();
        stopRecording();
        super.onDestroy();
    }

    /**
     * Up navigation finishes without saving or setting a result, so edits held in `pin` are
     * dropped.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // Resolves the address line for a position in the background
    private class GeocodeTask extends AsyncTask<LatLng, Void, Void> {
        /**
         * The activity context, passed in so the background Geocoder can be built.
         */
        Context context;
        /**
         * Written on the background thread and read in onPostExecute on the UI thread. It stays
         * null when no address is found, which leaves the field empty.
         */
        String resolvedAddress;

        public GeocodeTask(Context context) {
            this.context = context;
        }


        @Override
        protected Void doInBackground(LatLng... latLng) {
            // Asks for at most one result in the default locale. An IOException, such as when the
            // lookup service can't be reached, leaves addresses null.
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            LatLng position = latLng[0];
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(position.latitude, position.longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                // Only the first line of the first match is used as the address text.
                resolvedAddress = address.getAddressLine(0);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            addressField.setText(resolvedAddress);
        }
    }
}
