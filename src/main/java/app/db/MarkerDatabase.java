/*
 * Creates and versions the local SQLite database "map_marker". The database holds markers, their
 * files, phone numbers and step links, and three lookup tables of sets, types and steps.
 * SQLiteOpenHelper calls onCreate on first open and onUpgrade when the stored version is below 14.
 * The upgrade drops every table and runs onCreate again, so stored rows do not survive a version
 * change. Each lookup table gets one default row right after it is created, using SQL text held in
 * the nested insert classes.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.UUID;

public class MarkerDatabase {

    public static class MarkerDbHelper extends SQLiteOpenHelper {
        private Context context;

        public MarkerDbHelper(Context base) {
            // The name "map_marker" is also the file that DatabaseCopier reads and overwrites.
            // Raising 14 is what sends existing installs through the drop-and-recreate path in
            // onUpgrade.
            super(base, "map_marker", null, 14);
            this.context = base;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // tbl_marker links to the lookup tables only through its integer columns
            // userMarkerSets, userMarkerType and userMarkerStep. The child tables point back
            // through their INT marker column. No foreign keys are declared, so SQLite does not
            // enforce these links.
            String marker = "CREATE TABLE tbl_marker (id INTEGER PRIMARY KEY AUTOINCREMENT, title NVARCHAR(500),comment NVARCHAR(1000),lat FLOAT,lng FLOAT,address NVARCHAR(300),userMarkerSets INT,userMarkerType INT,userMarkerStep INT,audio BLOB,guid NVARCHAR(50),datetimeCreate DATETIME);";
            Log.d("onCreate", marker);
            // Any exception skips the statements after it. It is logged under the tag "context"
            // and not rethrown, and the statements already run stay applied.
            try {
                db.execSQL(marker);
                String markerFile = "CREATE TABLE tbl_markerFile (id INTEGER PRIMARY KEY AUTOINCREMENT, marker INT,markerFileType INT,markerFileStatus INT,file BLOB,exten NVARCHAR(10),guid NVARCHAR(50),datetimeCreate DATETIME);";
                db.execSQL(markerFile);
                String markerPhone = "CREATE TABLE tbl_markerPhone (id INTEGER PRIMARY KEY AUTOINCREMENT, marker INT,markerPhoneType INT,markerPhoneStatus INT,phone NVARCHAR(30),guid NVARCHAR(50),datetimeCreate DATETIME);";
                db.execSQL(markerPhone);
                String markerStep = "CREATE TABLE tbl_markerStep (id INTEGER PRIMARY KEY AUTOINCREMENT, marker INT,userMarkerStep INT,guid NVARCHAR(50));";
                db.execSQL(markerStep);
                String userMarkerSets = "CREATE TABLE tbl_userMarkerSets (id INTEGER PRIMARY KEY AUTOINCREMENT, title NVARCHAR(500),comment NVARCHAR(1000),icon NVARCHAR(50),guid NVARCHAR(50));";
                db.execSQL(userMarkerSets);
                // Each seed insert must come after its own CREATE TABLE because it targets that
                // table. Placed earlier, it would throw, and the catch would stop every statement
                // that follows.
                db.execSQL(DefaultMarkerSetInsert.insertSql);
                String userMarkerType = "CREATE TABLE tbl_userMarkerType (id INTEGER PRIMARY KEY AUTOINCREMENT, title NVARCHAR(500),comment NVARCHAR(1000),icon NVARCHAR(50),guid NVARCHAR(50));";
                db.execSQL(userMarkerType);
                db.execSQL(DefaultMarkerTypeInsert.insertSql);
                String userMarkerStep = "CREATE TABLE tbl_userMarkerStep (id INTEGER PRIMARY KEY AUTOINCREMENT, title NVARCHAR(500),comment NVARCHAR(1000),icon NVARCHAR(50),guid NVARCHAR(50));";
                db.execSQL(userMarkerStep);
                db.execSQL(DefaultMarkerStepInsert.insertSql);
            } catch (Exception e) {
                Log.d("context", "" + e);
                return;
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // IF EXISTS lets each drop succeed even when an earlier onCreate stopped partway and
            // some tables were never made.
            Log.d("onUpgrade", "DROP TABLE IF EXISTS tbl_marker");
            try {
                db.execSQL("DROP TABLE IF EXISTS tbl_marker");
                db.execSQL("DROP TABLE IF EXISTS tbl_markerFile");
                db.execSQL("DROP TABLE IF EXISTS tbl_markerPhone");
                db.execSQL("DROP TABLE IF EXISTS tbl_markerStep");
                db.execSQL("DROP TABLE IF EXISTS tbl_userMarkerSets");
                db.execSQL("DROP TABLE IF EXISTS tbl_userMarkerType");
                db.execSQL("DROP TABLE IF EXISTS tbl_userMarkerStep");
                // oldVersion and newVersion are not consulted, so every upgrade takes the same
                // path and ends with a fresh schema plus the three default rows.
                onCreate(db);
            } catch (Exception e) {
                Log.d("context", "" + e);
            }
        }

        // Default rows seeded right after their tables are created
        public static class DefaultMarkerStepInsert {
            /**
             * The field is static final, so its UUID is built once when the class initialises.
             * Every insert in the same process reuses that guid text, and a new process gets a new
             * one.
             */
            private static final String insertSql = "INSERT INTO tbl_userMarkerStep (title,comment,icon,guid) VALUES ('Default Tag','','','" + UUID.randomUUID().toString() + "');";
        }

        public static class DefaultMarkerTypeInsert {
            /**
             * Seeds the type table with one row whose icon column holds the literal text shown.
             * Like the other seeds, its guid is fixed for the life of the loaded class.
             */
            private static final String insertSql = "INSERT INTO tbl_userMarkerType (title,comment,icon,guid) VALUES ('Default Color','','#ff000000','" + UUID.randomUUID().toString() + "');";
        }

        public static class DefaultMarkerSetInsert {
            private static final String insertSql = "INSERT INTO tbl_userMarkerSets (title,comment,icon,guid) VALUES ('Default Icon','','ico_z_pic1','" + UUID.randomUUID().toString() + "');";
        }

    }
}
