/*
 * Stores map markers and their lookup tables in a local SQLite database, reached through a helper
 * built from an Android context. Each public method takes its input wrapped in a ValueBox and
 * returns a ValueHolder that carries a result value and a ToggleState. Enabled and selected are
 * true everywhere except in the not-found branch of the four single-row getters, where both are
 * false and the value is null. A marker is one tbl_marker row plus child rows in tbl_markerFile,
 * tbl_markerPhone and tbl_markerStep keyed by its id; insertMarker, updateMarker, deleteMarker and
 * getMarker keep these tables in step, and searchMarkers filters markers by text and by set, type
 * and step ids. The other methods insert, update, delete and read tbl_userMarkerSets,
 * tbl_userMarkerType and tbl_userMarkerStep, whose ids marker rows and tag rows point at.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.MarkerBundle;
import app.model.MarkerFileBundle;
import app.model.MarkerPhoneBundle;
import app.model.MarkerTagBundle;
import app.model.UserMarkerSetBundle;
import app.model.UserMarkerStepBundle;
import app.model.UserMarkerTypeBundle;
import app.state.ToggleState;
import app.state.ValueBox;
import app.state.ValueHolder;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Every method is self-contained: it gets a database from dbHelper, builds a fresh ValueHolder and
 * ToggleState, and keeps nothing between calls.
 */
public class MarkerStore {

    /**
     * Set once by the constructor and used by every method; writers ask it for a writable
     * database, the getters and the search for a readable one.
     */
    MarkerDatabase.MarkerDbHelper dbHelper;

    public MarkerStore(Context pContext) {

        // The context goes straight to the helper and is not kept by this class.
        dbHelper = new MarkerDatabase.MarkerDbHelper(pContext);

    }

    /**
     * Writes a new marker row first, then its main files, extra files, phones and tags, each child
     * row tied to the id SQLite gives the new marker.
     */
    public ValueHolder<Boolean> insertMarker(ValueBox<MarkerBundle.MarkerRecord> pItem) {

        ValueHolder<Boolean> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        // Each value is taken from the record inside pItem; the record's own id is not written, so
        // SQLite picks the new row id.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", pItem.getValue().getTitle());
        values.put("comment", pItem.getValue().getComment());
        values.put("lat", pItem.getValue().getLatitude());
        values.put("lng", pItem.getValue().getLongitude());
        values.put("address", pItem.getValue().getAddress());
        // These three columns hold ids of rows in tbl_userMarkerSets, tbl_userMarkerType and
        // tbl_userMarkerStep, which getMarker and searchMarkers join on to fetch titles and icons.
        values.put("userMarkerSets", pItem.getValue().getMarkerSetId());
        values.put("userMarkerType", pItem.getValue().getTypeId());
        values.put("userMarkerStep", pItem.getValue().getStepId());
        // The marker gets a fresh random guid here; updateMarker leaves this column out of its
        // values, so the guid stays fixed for the life of the row.
        values.put("guid", UUID.randomUUID().toString());
        values.put("datetimeCreate", pItem.getValue().getDatetimeCreate());
        // newRowId becomes the marker column of every child row inserted below, so this insert has
        // to run before any of them.
        long newRowId = db.insert("tbl_marker", null, values);


        // A null list skips its loop and an empty list inserts nothing, so either way the marker
        // ends up with no rows of that kind.
        if (pItem.getValue().getFiles() != null) {
            for (MarkerFileBundle.MarkerFile markerFile : pItem.getValue().getFiles()) {
                values = new ContentValues();
                values.put("marker", newRowId);
                // Type 1 marks a main file; getMarker reads type 1 rows back into files and type 2
                // rows into extraFiles, so both lists share one table and differ only in this
                // column.
                values.put("markerFileType", 1);
                values.put("markerFileStatus", markerFile.getStatus());
                values.put("file", markerFile.getFile());
                values.put("exten", markerFile.getExten());
                values.put("guid", UUID.randomUUID().toString());
                db.insert("tbl_markerFile", null, values);
            }
        }

        // Extra files go into the same table as the main files, told apart by markerFileType 2.
        if (pItem.getValue().getExtraFiles() != null) {
            for (MarkerFileBundle.MarkerFile markerFile : pItem.getValue().getExtraFiles()) {
                values = new ContentValues();
                values.put("marker", newRowId);
                values.put("markerFileType", 2);
                values.put("markerFileStatus", markerFile.getStatus());
                values.put("file", markerFile.getFile());
                values.put("exten", markerFile.getExten());
                values.put("guid", UUID.randomUUID().toString());
                db.insert("tbl_markerFile", null, values);
            }
        }


        // Phones keep the type and status the caller set; no check is made on either value.
        if (pItem.getValue().getPhones() != null) {
            for (MarkerPhoneBundle.MarkerPhone markerPhone : pItem.getValue().getPhones()) {
                values = new ContentValues();
                values.put("marker", newRowId);
                values.put("markerPhoneType", markerPhone.getType());
                values.put("markerPhoneStatus", markerPhone.getStatus());
                values.put("phone", markerPhone.getPhone());
                // Each child row gets its own fresh guid, separate from the marker's.
                values.put("guid", UUID.randomUUID().toString());
                db.insert("tbl_markerPhone", null, values);
            }
        }

        // Tags are stored as rows of tbl_markerStep, each holding the step id the tag keeps in id.
        if (pItem.getValue().getTags() != null) {
            for (MarkerTagBundle.MarkerTag markerTag : pItem.getValue().getTags()) {
                values = new ContentValues();
                values.put("marker", newRowId);
                values.put("userMarkerStep", markerTag.getId());
                values.put("guid", UUID.randomUUID().toString());
                db.insert("tbl_markerStep", null, values);
            }
        }

        // Value true with both flags set is returned whenever the method runs to its end; the ids
        // the inserts return are not checked.
        state.setEnabled(true);
        state.setSelected(true);
        state.setLabel("");

        valueHolder.setState(state);
        valueHolder.setValue(true);

        return valueHolder;

    }

    /**
     * Rewrites the marker row in place and then replaces all of its child rows wholesale instead
     * of matching old rows to new ones.
     */
    public ValueHolder<Boolean> updateMarker(ValueBox<MarkerBundle.MarkerRecord> pItem) {

        // Unlike insertMarker, this needs the record's id to be the id of an existing tbl_marker
        // row, since every statement below keys on it.
        ValueHolder<Boolean> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", pItem.getValue().getTitle());
        values.put("comment", pItem.getValue().getComment());
        values.put("lat", pItem.getValue().getLatitude());
        values.put("lng", pItem.getValue().getLongitude());
        values.put("address", pItem.getValue().getAddress());
        values.put("userMarkerSets", pItem.getValue().getMarkerSetId());
        values.put("userMarkerType", pItem.getValue().getTypeId());
        values.put("userMarkerStep", pItem.getValue().getStepId());
        // datetimeCreate is overwritten with whatever the passed record holds, so a record loaded
        // through getMarker keeps its creation time when saved back.
        values.put("datetimeCreate", pItem.getValue().getDatetimeCreate());
        // guid is not among the values, so the marker keeps the guid insertMarker gave it. If no
        // row has this id, nothing is updated, yet the child rows below are still written under
        // that id.
        db.update("tbl_marker", values, "id = ?", new String[]{String.valueOf(pItem.getValue().getId())});


        // All file, phone and step rows of the marker are removed before the lists are written
        // again, so afterwards the child rows match the passed lists. Example: a marker with three
        // phones saved with a two-phone list ends with two phone rows, each with a new row id and
        // guid; a null list clears that kind of row entirely.
        db.delete("tbl_markerStep", "marker = ? ", new String[]{String.valueOf(pItem.getValue().getId())});
        db.delete("tbl_markerPhone", "marker = ? ", new String[]{String.valueOf(pItem.getValue().getId())});
        db.delete("tbl_markerFile", "marker = ? ", new String[]{String.valueOf(pItem.getValue().getId())});


        if (pItem.getValue().getFiles() != null) {
            for (MarkerFileBundle.MarkerFile markerFile : pItem.getValue().getFiles()) {
                values = new ContentValues();
                // The existing marker id is the foreign key here, where insertMarker uses the row
                // id the insert returned.
                values.put("marker", pItem.getValue().getId());
                values.put("markerFileType", 1);
                values.put("markerFileStatus", markerFile.getStatus());
                values.put("file", markerFile.getFile());
                values.put("exten", markerFile.getExten());
                values.put("guid", UUID.randomUUID().toString());
                db.insert("tbl_markerFile", null, values);
            }
        }

        // Extra files are rewritten with markerFileType 2, as in insertMarker, so getMarker splits
        // them from the main files the same way.
        if (pItem.getValue().getExtraFiles() != null) {
            for (MarkerFileBundle.MarkerFile markerFile : pItem.getValue().getExtraFiles()) {
                values = new ContentValues();
                values.put("marker", pItem.getValue().getId());
                values.put("markerFileType", 2);
                values.put("markerFileStatus", markerFile.getStatus());
                values.put("file", markerFile.getFile());
                values.put("exten", markerFile.getExten());
                values.put("guid", UUID.randomUUID().toString());
                db.insert("tbl_markerFile", null, values);
            }
        }


        // Phone rows come back with new ids each save, so any phone id a caller held from
        // getMarker no longer exists after this call.
        if (pItem.getValue().getPhones() != null) {
            for (MarkerPhoneBundle.MarkerPhone markerPhone : pItem.getValue().getPhones()) {
                values = new ContentValues();
                values.put("marker", pItem.getValue().getId());
                values.put("markerPhoneType", markerPhone.getType());
                values.put("markerPhoneStatus", markerPhone.getStatus());
                values.put("phone", markerPhone.getPhone());
                values.put("guid", UUID.randomUUID().toString());
                db.insert("tbl_markerPhone", null, values);
            }
        }

        // Each tag writes its id as the step id; a tag list taken from getMarker therefore
        // restores the same steps.
        if (pItem.getValue().getTags() != null) {
            for (MarkerTagBundle.MarkerTag markerStep : pItem.getValue().getTags()) {
                values = new ContentValues();
                values.put("marker", pItem.getValue().getId());
                values.put("userMarkerStep", markerStep.getId());
                values.put("guid", UUID.randomUUID().toString());
                db.insert("tbl_markerStep", null, values);
            }
        }

        // As in insertMarker, the value is true whenever the method finishes.
        state.setEnabled(true);
        state.setSelected(true);
        state.setLabel("");

        valueHolder.setState(state);
        valueHolder.setValue(true);

        return valueHolder;

    }

    /**
     * Removes a marker and all its child rows by id; the value is true even if no row had that id.
     */
    public ValueHolder<Boolean> deleteMarker(ValueBox<Integer> pItem) {

        ValueHolder<Boolean> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Child rows go first and the marker row last; all four deletes match on the same id
        // string, e.g. id 12 becomes the argument "12" in each where clause.
        db.delete("tbl_markerStep", "marker = ? ", new String[]{Integer.toString(pItem.getValue())});
        db.delete("tbl_markerPhone", "marker = ? ", new String[]{Integer.toString(pItem.getValue())});
        db.delete("tbl_markerFile", "marker = ? ", new String[]{Integer.toString(pItem.getValue())});
        db.delete("tbl_marker", "id = ? ", new String[]{Integer.toString(pItem.getValue())});

        state.setEnabled(true);
        state.setSelected(true);
        state.setLabel("");

        valueHolder.setState(state);
        valueHolder.setValue(true);

        return valueHolder;

    }

    /**
     * Loads one marker with its set, type and step titles and icons and all its child lists, or a
     * blank record when the id is zero or below.
     */
    public ValueHolder<MarkerBundle.MarkerRecord> getMarker(ValueBox<Integer> pItem) {

        // The holder's value ends as the filled record, the blank record or null, and the state
        // flags tell the null case apart.
        ValueHolder<MarkerBundle.MarkerRecord> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        MarkerBundle.MarkerRecord retItem = new MarkerBundle.MarkerRecord();

        // Ids of 0 or below never reach the database; they take the else branch and get a blank
        // record.
        if (pItem.getValue() > 0) {

            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // Each column carries an alias prefixed with its table letter so same-named columns
            // such as title and icon from the four tables stay apart in the cursor. The LEFT JOINs
            // keep the marker even when its set, type or step row is missing; then the b_, c_ and
            // d_ columns come back null.
            String strQuery = "SELECT " +
                    "a.id AS a_id" +
                    ",a.title AS a_title" +
                    ",a.comment AS a_comment" +
                    ",a.lat AS a_lat" +
                    ",a.lng AS a_lng" +
                    ",a.address AS a_address" +
                    ",a.audio AS a_audio" +
                    ",a.guid AS a_guid" +
                    ",a.datetimeCreate AS a_datetimeCreate" +
                    ",a.userMarkerSets AS a_userMarkerSets" +
                    ",a.userMarkerType AS a_userMarkerType" +
                    ",a.userMarkerStep AS a_userMarkerStep" +
                    ",b.title AS b_title" +
                    ",b.icon AS b_icon" +
                    ",c.title AS c_title" +
                    ",c.icon AS c_icon" +
                    ",d.title AS d_title" +
                    ",d.icon AS d_icon" +
                    " FROM tbl_marker a" +
                    " LEFT JOIN tbl_userMarkerSets b" +
                    " ON a.userMarkerSets = b.id" +
                    " LEFT JOIN tbl_userMarkerType c" +
                    " ON a.userMarkerType = c.id" +
                    " LEFT JOIN tbl_userMarkerStep d" +
                    " ON a.userMarkerStep = d.id" +
                    " WHERE a.id=" + String.valueOf(pItem.getValue());
            Cursor cursor = db.rawQuery(strQuery, null);

            // moveToFirst is false when no marker has this id, which sends control to the
            // null-value branch below.
            if (cursor.moveToFirst()) {

                // Columns are read by alias, so renaming an alias in the query means changing the
                // matching name here too.
                retItem.setId(cursor.getInt(cursor.getColumnIndex("a_id")));
                retItem.setTitle(cursor.getString(cursor.getColumnIndex("a_title")));
                retItem.setComment(cursor.getString(cursor.getColumnIndex("a_comment")));
                retItem.setLatitude(cursor.getFloat(cursor.getColumnIndex("a_lat")));
                retItem.setLongitude(cursor.getFloat(cursor.getColumnIndex("a_lng")));
                retItem.setAddress(cursor.getString(cursor.getColumnIndex("a_address")));
                retItem.setGuid(cursor.getString(cursor.getColumnIndex("a_guid")));
                retItem.setDatetimeCreate(cursor.getString(cursor.getColumnIndex("a_datetimeCreate")));
                retItem.setMarkerSetId(cursor.getInt(cursor.getColumnIndex("a_userMarkerSets")));
                retItem.setTypeId(cursor.getInt(cursor.getColumnIndex("a_userMarkerType")));
                retItem.setStepId(cursor.getInt(cursor.getColumnIndex("a_userMarkerStep")));
                // The set title and icon go into icon and color, the type title and icon into tag
                // and typeIcon, and the step title and icon into fileName and fileType;
                // searchMarkers fills icon, color, tag and typeIcon the same way.
                retItem.setIcon(cursor.getString(cursor.getColumnIndex("b_title")));
                retItem.setColor(cursor.getString(cursor.getColumnIndex("b_icon")));
                retItem.setTag(cursor.getString(cursor.getColumnIndex("c_title")));
                retItem.setTypeIcon(cursor.getString(cursor.getColumnIndex("c_icon")));
                retItem.setFileName(cursor.getString(cursor.getColumnIndex("d_title")));
                retItem.setFileType(cursor.getString(cursor.getColumnIndex("d_icon")));

                // File rows are read in two passes split by markerFileType, 1 for files and 2 for
                // extra files, matching what the writers store. No ORDER BY is given, so row order
                // is whatever SQLite returns.
                Cursor fileCursor = db.rawQuery("SELECT * FROM tbl_markerFile WHERE marker=" + retItem.getId()
                        + " AND markerFileType=1", null);
                ArrayList<MarkerFileBundle.MarkerFile> markerFiles = new ArrayList<>();
                // moveToNext starts before the first row, so the loop reads every row, and a
                // marker with no files gets an empty list rather than null.
                while (fileCursor.moveToNext()) {
                    MarkerFileBundle.MarkerFile markerFile = new MarkerFileBundle.MarkerFile();
                    markerFile.setId(fileCursor.getInt(fileCursor.getColumnIndex("id")));
                    markerFile.setMarkerId(fileCursor.getInt(fileCursor.getColumnIndex("marker")));
                    markerFile.setType(fileCursor.getInt(fileCursor.getColumnIndex("markerFileType")));
                    markerFile.setStatus(fileCursor.getInt(fileCursor.getColumnIndex("markerFileStatus")));
                    markerFile.setFile(fileCursor.getBlob(fileCursor.getColumnIndex("file")));
                    markerFile.setExten(fileCursor.getString(fileCursor.getColumnIndex("exten")));
                    markerFile.setGuid(fileCursor.getString(fileCursor.getColumnIndex("guid")));
                    markerFiles.add(markerFile);
                }
                // Each inner cursor is closed before the next query opens another; the outer
                // cursor stays open until after the if and else.
                fileCursor.close();
                retItem.setFiles(markerFiles);

                // Same reading as the main files, filtered on type 2 and stored as extraFiles.
                Cursor extraFileCursor = db.rawQuery("SELECT * FROM tbl_markerFile WHERE marker=" + retItem.getId()
                        + " AND markerFileType=2", null);
                ArrayList<MarkerFileBundle.MarkerFile> markerExtraFiles = new ArrayList<>();
                while (extraFileCursor.moveToNext()) {
                    MarkerFileBundle.MarkerFile markerFile = new MarkerFileBundle.MarkerFile();
                    markerFile.setId(extraFileCursor.getInt(extraFileCursor.getColumnIndex("id")));
                    markerFile.setMarkerId(extraFileCursor.getInt(extraFileCursor.getColumnIndex("marker")));
                    markerFile.setType(extraFileCursor.getInt(extraFileCursor.getColumnIndex("markerFileType")));
                    markerFile.setStatus(extraFileCursor.getInt(extraFileCursor.getColumnIndex("markerFileStatus")));
                    markerFile.setFile(extraFileCursor.getBlob(extraFileCursor.getColumnIndex("file")));
                    markerFile.setExten(extraFileCursor.getString(extraFileCursor.getColumnIndex("exten")));
                    markerFile.setGuid(extraFileCursor.getString(extraFileCursor.getColumnIndex("guid")));
                    markerExtraFiles.add(markerFile);
                }
                extraFileCursor.close();
                retItem.setExtraFiles(markerExtraFiles);

                // Phones are read with no type filter, so all phone rows of the marker come back
                // in one list whatever their type.
                Cursor phoneCursor = db.rawQuery("SELECT * FROM tbl_markerPhone WHERE marker=" + retItem.getId(), null);
                ArrayList<MarkerPhoneBundle.MarkerPhone> markerPhones = new ArrayList<>();
                while (phoneCursor.moveToNext()) {
                    MarkerPhoneBundle.MarkerPhone markerPhone = new MarkerPhoneBundle.MarkerPhone();
                    markerPhone.setId(phoneCursor.getInt(phoneCursor.getColumnIndex("id")));
                    markerPhone.setMarkerId(phoneCursor.getInt(phoneCursor.getColumnIndex("marker")));
                    markerPhone.setType(phoneCursor.getInt(phoneCursor.getColumnIndex("markerPhoneType")));
                    markerPhone.setStatus(phoneCursor.getInt(phoneCursor.getColumnIndex("markerPhoneStatus")));
                    markerPhone.setPhone(phoneCursor.getString(phoneCursor.getColumnIndex("phone")));
                    markerPhone.setGuid(phoneCursor.getString(phoneCursor.getColumnIndex("guid")));
                    markerPhones.add(markerPhone);
                }
                phoneCursor.close();
                retItem.setPhones(markerPhones);

                // An inner JOIN is used here, so a tbl_markerStep row whose step id no longer
                // exists in tbl_userMarkerStep is left out of the tags. Rows come highest row id
                // first, which for rows SQLite numbered in order means the newest tag first.
                String strTagQuery = "SELECT " +
                        "a.id AS a_id" +
                        ",a.marker AS a_marker" +
                        ",a.userMarkerStep AS a_userMarkerStep" +
                        ",b.title AS b_title" +
                        " FROM tbl_markerStep a" +
                        " JOIN tbl_userMarkerStep b" +
                        " ON a.userMarkerStep = b.id" +
                        " WHERE " +
                        " a.marker = " + retItem.getId() + " order by a_id desc";
                Cursor tagCursor = db.rawQuery(strTagQuery, null);

                ArrayList<MarkerTagBundle.MarkerTag> retMarkerTags = new ArrayList<>();
                while (tagCursor.moveToNext()) {
                    MarkerTagBundle.MarkerTag retMarkerTag = new MarkerTagBundle.MarkerTag();
                    // In the returned tag, code holds the tbl_markerStep row id, weight holds the
                    // marker id, and id holds the step id, which the writers store again.
                    retMarkerTag.setCode(tagCursor.getInt(tagCursor.getColumnIndex("a_id")));
                    retMarkerTag.setWeight(tagCursor.getInt(tagCursor.getColumnIndex("a_marker")));
                    retMarkerTag.setId(tagCursor.getInt(tagCursor.getColumnIndex("a_userMarkerStep")));
                    // The label is the step's title from tbl_userMarkerStep, so renaming a step
                    // changes every tag that points at it.
                    retMarkerTag.setLabel(tagCursor.getString(tagCursor.getColumnIndex("b_title")));
                    retMarkerTags.add(retMarkerTag);
                }
                tagCursor.close();
                retItem.setTags(retMarkerTags);

                // A found marker gives both flags true and the filled record as value.
                state.setEnabled(true);
                state.setSelected(true);
                state.setLabel("");

                valueHolder.setState(state);
                valueHolder.setValue(retItem);

            } else {

                // A missing marker gives a null value with both flags false, unlike the blank
                // record of the else branch, where both flags are true.
                state.setEnabled(false);
                state.setSelected(false);
                state.setLabel("");

                valueHolder.setState(state);
                valueHolder.setValue(null);

            }
            // The outer cursor is closed on both the found and the not-found paths.
            cursor.close();

        } else {

            // The blank record has id 0, empty strings and set, type and step ids of 1, where set
            // 1 and type 1 are the rows deleteUserMarkerSet and deleteUserMarkerType refuse to
            // remove. Its child lists are null, which insertMarker treats as no rows.
            retItem.setId(0);
            retItem.setTitle("");
            retItem.setComment("");
            retItem.setLatitude(0);
            retItem.setLongitude(0);
            retItem.setAddress("");
            retItem.setGuid("");
            retItem.setMarkerSetId(1);
            retItem.setIcon("");
            retItem.setTypeId(1);
            retItem.setTag("");
            retItem.setStepId(1);
            retItem.setFileName("");
            retItem.setFiles(null);
            retItem.setExtraFiles(null);
            retItem.setPhones(null);
            retItem.setTags(null);

            state.setEnabled(true);
            state.setSelected(true);
            state.setLabel("");

            valueHolder.setState(state);
            valueHolder.setValue(retItem);

        }

        return valueHolder;

    }

    /**
     * Returns markers whose title, comment or address contains the given name, narrowed by
     * optional set, type and step id lists and paged by limit and offset.
     */
    public ValueHolder<ArrayList<MarkerBundle.MarkerRecord>> searchMarkers(ValueBox<MarkerBundle.MarkerStepGroup> pItem) {

        // The value is always a list, possibly empty, and both flags are always true.
        ValueHolder<ArrayList<MarkerBundle.MarkerRecord>> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Each id list is built as a comma-ended string, and an empty string means no filter on
        // that column.
        String userMarkerSetIds = "";
        String userMarkerTypeIds = "";
        String userMarkerStepIds = "";

        // A null item list leaves all three id strings empty, so only the text match and paging
        // apply.
        if (pItem.getValue().getItems() != null) {
            // Each pair adds its second value to the list its first value picks; a first value
            // outside 1 to 3 matches no case and the pair is skipped. Example: pairs (1,4), (1,7)
            // and (3,2) give set ids "4,7," and step ids "2,".
            for (MarkerBundle.IntPair intPair : pItem.getValue().getItems()) {
                // 1 = marker set, 2 = marker type, 3 = marker step
                switch (intPair.getFirst()) {
                    case 1:
                        userMarkerSetIds += intPair.getSecond() + ",";
                        break;
                    case 2:
                        userMarkerTypeIds += intPair.getSecond() + ",";
                        break;
                    case 3:
                        userMarkerStepIds += intPair.getSecond() + ",";
                        break;
                }
            }
        }

        String otherWhere = "";

        // A limit of 0 or below leaves out LIMIT and OFFSET so every match is returned; limit 20
        // with offset 40 appends " LIMIT 20 OFFSET 40", rows 41 to 60 of the sorted result.
        if (pItem.getValue().getLimit() > 0) {

            otherWhere = "" +
                    " LIMIT " + pItem.getValue().getLimit() +
                    " OFFSET " + pItem.getValue().getOffset() +
                    "";

        }

        // The name is bound three times through placeholders as %name%, so a name of park matches
        // any title, comment or address containing park; SQLite's LIKE ignores ASCII letter case
        // by default.
        String likeArg = "%" + pItem.getValue().getName() + "%";

        // The LEFT JOIN with tbl_markerStep yields one row per tag of a marker, and the group by
        // folds them back to one row per marker, so a marker with three tags still appears once.
        // Each non-empty id list loses its trailing comma through substring, e.g. "4,7," becomes
        // in(4,7). The step filter tests d.userMarkerStep, so a marker passes when any one of its
        // tags is listed, and a marker with no tags fails it.
        String strQuery = "" +
                "SELECT " +
                "a.id AS a_id" +
                ",a.title AS a_title" +
                ",a.address AS a_address" +
                ",a.lat AS a_lat" +
                ",a.lng AS a_lng" +
                ",a.guid AS a_guid" +
                ",a.userMarkerSets AS a_userMarkerSets" +
                ",a.userMarkerType AS a_userMarkerType" +
                ",a.datetimeCreate AS a_datetimeCreate" +
                ",b.title AS b_title" +
                ",b.icon AS b_icon" +
                ",c.title AS c_title" +
                ",c.icon AS c_icon" +
                " FROM tbl_marker a" +
                " LEFT JOIN tbl_userMarkerSets b" +
                " ON a.userMarkerSets = b.id" +
                " LEFT JOIN tbl_userMarkerType c" +
                " ON a.userMarkerType = c.id" +
                " LEFT JOIN tbl_markerStep d" +
                " ON a.id = d.marker" +
                " WHERE " +
                " (a.title like ?" +
                " or a.comment like ?" +
                " or a.address like ?" + ") " +
                (!userMarkerSetIds.equals("") ? "and a.userMarkerSets in(" + userMarkerSetIds.substring(0, userMarkerSetIds.length() - 1) + ") " : "") +
                (!userMarkerTypeIds.equals("") ? "and a.userMarkerType in(" + userMarkerTypeIds.substring(0, userMarkerTypeIds.length() - 1) + ") " : "") +
                (!userMarkerStepIds.equals("") ? "and d.userMarkerStep in(" + userMarkerStepIds.substring(0, userMarkerStepIds.length() - 1) + ") " : "") +
                "group by a_id,a_title,a_address,a_lat,a_lng,a_guid,a_userMarkerSets,a_userMarkerType,b_title,b_icon,c_title,c_icon order by a_datetimeCreate desc" +
                "" +
                otherWhere +
                "";
        // The three arguments fill the three LIKE placeholders in order; the id lists and paging
        // are already part of the query text.
        Cursor cursor = db.rawQuery(strQuery, new String[]{likeArg, likeArg, likeArg});

        ArrayList<MarkerBundle.MarkerRecord> retItems = new ArrayList<>();

        // Only list fields are read: comment, step id, datetimeCreate and the child lists stay
        // unset on each record, so a full record needs getMarker.
        while (cursor.moveToNext()) {

            MarkerBundle.MarkerRecord retItem = new MarkerBundle.MarkerRecord();
            retItem.setId(cursor.getInt(cursor.getColumnIndex("a_id")));
            retItem.setTitle(cursor.getString(cursor.getColumnIndex("a_title")));
            retItem.setAddress(cursor.getString(cursor.getColumnIndex("a_address")));
            retItem.setLatitude(cursor.getFloat(cursor.getColumnIndex("a_lat")));
            retItem.setLongitude(cursor.getFloat(cursor.getColumnIndex("a_lng")));
            retItem.setGuid(cursor.getString(cursor.getColumnIndex("a_guid")));
            retItem.setMarkerSetId(cursor.getLong(cursor.getColumnIndex("a_userMarkerSets")));
            retItem.setTypeId(cursor.getLong(cursor.getColumnIndex("a_userMarkerType")));
            retItem.setIcon(cursor.getString(cursor.getColumnIndex("b_title")));
            retItem.setColor(cursor.getString(cursor.getColumnIndex("b_icon")));
            retItem.setTag(cursor.getString(cursor.getColumnIndex("c_title")));
            retItem.setTypeIcon(cursor.getString(cursor.getColumnIndex("c_icon")));
            retItems.add(retItem);
        }
        // Rows arrive sorted by datetimeCreate, newest first, and the list keeps that order.
        cursor.close();

        state.setEnabled(true);
        state.setSelected(true);
        state.setLabel("");

        valueHolder.setState(state);
        valueHolder.setValue(retItems);

        return valueHolder;

    }

    /**
     * Adds a set row with a fresh guid; the new id comes from SQLite and is not returned to the
     * caller.
     */
    public ValueHolder<Boolean> insertUserMarkerSet(ValueBox<UserMarkerSetBundle.UserMarkerSet> pItem) {

        ValueHolder<Boolean> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", pItem.getValue().getTitle());
        values.put("comment", pItem.getValue().getComment());
        values.put("icon", pItem.getValue().getIcon());
        values.put("guid", UUID.randomUUID().toString());
        // The value is true whenever the method finishes; the id the insert returns is not
        // checked.
        db.insert("tbl_userMarkerSets", null, values);

        state.setEnabled(true);
        state.setSelected(true);
        state.setLabel("");

        valueHolder.setState(state);
        valueHolder.setValue(true);

        return valueHolder;

    }

    public ValueHolder<Boolean> updateUserMarkerSet(ValueBox<UserMarkerSetBundle.UserMarkerSet> pItem) {

        ValueHolder<Boolean> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", pItem.getValue().getTitle());
        values.put("comment", pItem.getValue().getComment());
        values.put("icon", pItem.getValue().getIcon());
        // Only title, comment and icon change; the guid given at insert stays as stored.
        db.update("tbl_userMarkerSets", values, "id = ?", new String[]{String.valueOf(pItem.getValue().getId())});

        state.setEnabled(true);
        state.setSelected(true);
        state.setLabel("");

        valueHolder.setState(state);
        valueHolder.setValue(true);

        return valueHolder;

    }

    /**
     * Deletes a set by id unless the id is 1; the value tells whether a delete was issued.
     */
    public ValueHolder<Boolean> deleteUserMarkerSet(ValueBox<Integer> pItem) {

        ValueHolder<Boolean> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        // result stays false for id 1 and turns true for any other id, whether or not a row with
        // that id existed.
        boolean result = false;

        // the set with id 1 is never deleted
        if (!pItem.getValue().equals(1)) {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Markers whose userMarkerSets held the removed id are left as they are; getMarker and
            // searchMarkers still return them through their LEFT JOIN, with null set title and
            // icon.
            db.delete("tbl_userMarkerSets", "id = ? ", new String[]{Integer.toString(pItem.getValue())});

            state.setEnabled(true);
            state.setSelected(true);
            state.setLabel("");

            valueHolder.setState(state);

            result = true;

        } else {

            // The refused case for id 1 still reports both flags true; only the false value marks
            // the refusal.
            state.setEnabled(true);
            state.setSelected(true);
            state.setLabel("");

            valueHolder.setState(state);

        }

        valueHolder.setValue(result);

        return valueHolder;

    }

    /**
     * Loads one set by id; ids of 0 or below give a blank item, and an id with no row gives a null
     * value with both flags false.
     */
    public ValueHolder<UserMarkerSetBundle.UserMarkerSet> getUserMarkerSet(ValueBox<Integer> pItem) {

        ValueHolder<UserMarkerSetBundle.UserMarkerSet> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        UserMarkerSetBundle.UserMarkerSet retItem = new UserMarkerSetBundle.UserMarkerSet();

        if (pItem.getValue() > 0) {

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM tbl_userMarkerSets where id='" + String.valueOf(pItem.getValue()) + "'", null);
            // Only the first matching row is read.
            if (cursor.moveToFirst()) {
                retItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                retItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                retItem.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                retItem.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                retItem.setGuid(cursor.getString(cursor.getColumnIndex("guid")));

                state.setEnabled(true);
                state.setSelected(true);
                state.setLabel("");

                valueHolder.setState(state);
                valueHolder.setValue(retItem);

            } else {

                state.setEnabled(false);
                state.setSelected(false);
                state.setLabel("");

                valueHolder.setState(state);
                valueHolder.setValue(null);

            }
            cursor.close();

        } else {

            // The blank set has id 0 and empty strings, in the same style as the blank marker in
            // getMarker.
            retItem.setId(0);
            retItem.setTitle("");
            retItem.setComment("");
            retItem.setIcon("");
            retItem.setGuid("");

            state.setEnabled(true);
            state.setSelected(true);
            state.setLabel("");

            valueHolder.setState(state);
            valueHolder.setValue(retItem);

        }

        return valueHolder;

    }

    /**
     * Returns every set by ascending id, so a set with id 1 comes first; an empty table gives an
     * empty list.
     */
    public ValueHolder<ArrayList<UserMarkerSetBundle.UserMarkerSet>> getAllUserMarkerSets(ValueBox<String> pItem) {

        ValueHolder<ArrayList<UserMarkerSetBundle.UserMarkerSet>> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_userMarkerSets order by id", null);

        ArrayList<UserMarkerSetBundle.UserMarkerSet> arrayList = new ArrayList<>();
        while (cursor.moveToNext()) {

            UserMarkerSetBundle.UserMarkerSet retItem = new UserMarkerSetBundle.UserMarkerSet();
            retItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
            retItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            retItem.setComment(cursor.getString(cursor.getColumnIndex("comment")));
            retItem.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            retItem.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
            arrayList.add(retItem);
        }
        cursor.close();

        state.setEnabled(true);
        state.setSelected(true);
        state.setLabel("");

        valueHolder.setState(state);
        valueHolder.setValue(arrayList);

        return valueHolder;

    }

    /**
     * Adds a row to tbl_userMarkerType from the item's title, comment and icon, with a fresh guid.
     */
    public ValueHolder<Boolean> insertUserMarkerType(ValueBox<UserMarkerStepBundle.UserMarkerStep> pItem) {

        ValueHolder<Boolean> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", pItem.getValue().getTitle());
        values.put("comment", pItem.getValue().getComment());
        values.put("icon", pItem.getValue().getIcon());
        values.put("guid", UUID.randomUUID().toString());
        db.insert("tbl_userMarkerType", null, values);

        state.setEnabled(true);
        state.setSelected(true);
        state.setLabel("");

        valueHolder.setState(state);
        valueHolder.setValue(true);

        return valueHolder;

    }

    /**
     * Updates title, comment and icon of the tbl_userMarkerType row with the item's id; other
     * columns stay as stored.
     */
    public ValueHolder<Boolean> updateUserMarkerType(ValueBox<UserMarkerStepBundle.UserMarkerStep> pItem) {

        ValueHolder<Boolean> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", pItem.getValue().getTitle());
        values.put("comment", pItem.getValue().getComment());
        values.put("icon", pItem.getValue().getIcon());
        db.update("tbl_userMarkerType", values, "id = ?", new String[]{String.valueOf(pItem.getValue().getId())});

        state.setEnabled(true);
        state.setSelected(true);
        state.setLabel("");

        valueHolder.setState(state);
        valueHolder.setValue(true);

        return valueHolder;

    }

    /**
     * Same rule as deleteUserMarkerSet: id 1 is kept and reported with value false, any other id
     * is deleted with value true.
     */
    public ValueHolder<Boolean> deleteUserMarkerType(ValueBox<Integer> pItem) {

        ValueHolder<Boolean> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        boolean result = false;

        // the type with id 1 is never deleted
        if (!pItem.getValue().equals(1)) {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Markers of the removed type remain; their type title and icon come back null through
            // the LEFT JOINs in getMarker and searchMarkers.
            db.delete("tbl_userMarkerType", "id = ? ", new String[]{Integer.toString(pItem.getValue())});

            state.setEnabled(true);
            state.setSelected(true);
            state.setLabel("");

            valueHolder.setState(state);

            result = true;

        } else {

            state.setEnabled(true);
            state.setSelected(true);
            state.setLabel("");

            valueHolder.setState(state);

        }

        valueHolder.setValue(result);

        return valueHolder;

    }

    /**
     * Reads a tbl_userMarkerType row into the returned item, with the same blank and not-found
     * rules as getUserMarkerSet.
     */
    public ValueHolder<UserMarkerStepBundle.UserMarkerStep> getUserMarkerType(ValueBox<Integer> pItem) {

        ValueHolder<UserMarkerStepBundle.UserMarkerStep> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        UserMarkerStepBundle.UserMarkerStep retItem = new UserMarkerStepBundle.UserMarkerStep();

        if (pItem.getValue() > 0) {

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM tbl_userMarkerType where id='" + String.valueOf(pItem.getValue()) + "'", null);
            if (cursor.moveToFirst()) {
                retItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                retItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                retItem.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                retItem.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                retItem.setGuid(cursor.getString(cursor.getColumnIndex("guid")));

                state.setEnabled(true);
                state.setSelected(true);
                state.setLabel("");

                valueHolder.setState(state);
                valueHolder.setValue(retItem);

            } else {

                // No row with this id: the value is null and both flags are false.
                state.setEnabled(false);
                state.setSelected(false);
                state.setLabel("");

                valueHolder.setState(state);
                valueHolder.setValue(null);

            }
            cursor.close();

        } else {

            retItem.setId(0);
            retItem.setTitle("");
            retItem.setComment("");
            retItem.setIcon("");
            retItem.setGuid("");

            state.setEnabled(true);
            state.setSelected(true);
            state.setLabel("");

            valueHolder.setState(state);
            valueHolder.setValue(retItem);

        }

        return valueHolder;

    }

    /**
     * Lists every tbl_userMarkerType row by ascending id; an empty table gives an empty list.
     */
    public ValueHolder<ArrayList<UserMarkerStepBundle.UserMarkerStep>> getAllUserMarkerTypes(ValueBox<String> pItem) {

        ValueHolder<ArrayList<UserMarkerStepBundle.UserMarkerStep>> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_userMarkerType order by id", null);

        ArrayList<UserMarkerStepBundle.UserMarkerStep> arrayList = new ArrayList<>();
        while (cursor.moveToNext()) {

            UserMarkerStepBundle.UserMarkerStep retItem = new UserMarkerStepBundle.UserMarkerStep();
            retItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
            retItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            retItem.setComment(cursor.getString(cursor.getColumnIndex("comment")));
            retItem.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            retItem.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
            arrayList.add(retItem);
        }
        cursor.close();

        state.setEnabled(true);
        state.setSelected(true);
        state.setLabel("");

        valueHolder.setState(state);
        valueHolder.setValue(arrayList);

        return valueHolder;

    }

    /**
     * Adds a row to tbl_userMarkerStep with a fresh guid; these rows are what a marker's step id
     * and its tag rows point at.
     */
    public ValueHolder<Boolean> insertUserMarkerStep(ValueBox<UserMarkerTypeBundle.UserMarkerType> pItem) {

        ValueHolder<Boolean> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", pItem.getValue().getTitle());
        values.put("comment", pItem.getValue().getComment());
        values.put("icon", pItem.getValue().getIcon());
        values.put("guid", UUID.randomUUID().toString());
        db.insert("tbl_userMarkerStep", null, values);

        state.setEnabled(true);
        state.setSelected(true);
        state.setLabel("");

        valueHolder.setState(state);
        valueHolder.setValue(true);

        return valueHolder;

    }

    /**
     * Changing a step's title here changes the tag label getMarker shows for every marker tagged
     * with it, since tag rows store only the step id.
     */
    public ValueHolder<Boolean> updateUserMarkerStep(ValueBox<UserMarkerTypeBundle.UserMarkerType> pItem) {

        ValueHolder<Boolean> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", pItem.getValue().getTitle());
        values.put("comment", pItem.getValue().getComment());
        values.put("icon", pItem.getValue().getIcon());
        db.update("tbl_userMarkerStep", values, "id = ?", new String[]{String.valueOf(pItem.getValue().getId())});

        state.setEnabled(true);
        state.setSelected(true);
        state.setLabel("");

        valueHolder.setState(state);
        valueHolder.setValue(true);

        return valueHolder;

    }

    /**
     * Unlike the set and type deletes, this has no id check, so step 1 can be removed and the
     * value is always true.
     */
    public ValueHolder<Boolean> deleteUserMarkerStep(ValueBox<Integer> pItem) {

        ValueHolder<Boolean> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // tbl_markerStep rows and marker step ids that point at this step are not touched;
        // getMarker then drops such tags through its inner join, while the marker's own step title
        // reads null.
        db.delete("tbl_userMarkerStep", "id = ? ", new String[]{Integer.toString(pItem.getValue())});

        state.setEnabled(true);
        state.setSelected(true);
        state.setLabel("");

        valueHolder.setState(state);
        valueHolder.setValue(true);

        return valueHolder;

    }

    /**
     * Reads a tbl_userMarkerStep row into the returned item; ids of 0 or below give a blank item,
     * and a missing row gives a null value with both flags false.
     */
    public ValueHolder<UserMarkerTypeBundle.UserMarkerType> getUserMarkerStep(ValueBox<Integer> pItem) {

        ValueHolder<UserMarkerTypeBundle.UserMarkerType> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        UserMarkerTypeBundle.UserMarkerType retItem = new UserMarkerTypeBundle.UserMarkerType();

        if (pItem.getValue() > 0) {

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM tbl_userMarkerStep where id='" + String.valueOf(pItem.getValue()) + "'", null);
            if (cursor.moveToFirst()) {
                retItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                retItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                retItem.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                retItem.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                retItem.setGuid(cursor.getString(cursor.getColumnIndex("guid")));

                state.setEnabled(true);
                state.setSelected(true);
                state.setLabel("");

                valueHolder.setState(state);
                valueHolder.setValue(retItem);

            } else {

                state.setEnabled(false);
                state.setSelected(false);
                state.setLabel("");

                valueHolder.setState(state);
                valueHolder.setValue(null);

            }
            cursor.close();

        } else {

            // The blank step has id 0 and empty strings, like the blank set and type.
            retItem.setId(0);
            retItem.setTitle("");
            retItem.setComment("");
            retItem.setIcon("");
            retItem.setGuid("");

            state.setEnabled(true);
            state.setSelected(true);
            state.setLabel("");

            valueHolder.setState(state);
            valueHolder.setValue(retItem);

        }

        return valueHolder;

    }

    /**
     * Lists every tbl_userMarkerStep row by ascending id, the steps a tag can point at.
     */
    public ValueHolder<ArrayList<UserMarkerTypeBundle.UserMarkerType>> getAllUserMarkerSteps(ValueBox<String> pItem) {

        ValueHolder<ArrayList<UserMarkerTypeBundle.UserMarkerType>> valueHolder = new ValueHolder<>();
        ToggleState state = new ToggleState();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_userMarkerStep order by id", null);

        ArrayList<UserMarkerTypeBundle.UserMarkerType> arrayList = new ArrayList<>();
        while (cursor.moveToNext()) {

            UserMarkerTypeBundle.UserMarkerType retItem = new UserMarkerTypeBundle.UserMarkerType();
            retItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
            retItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            retItem.setComment(cursor.getString(cursor.getColumnIndex("comment")));
            retItem.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            retItem.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
            arrayList.add(retItem);
        }
        cursor.close();

        state.setEnabled(true);
        state.setSelected(true);
        state.setLabel("");

        valueHolder.setState(state);
        // The list is never null; with no rows it is empty and both flags are still true.
        valueHolder.setValue(arrayList);

        return valueHolder;

    }

}
