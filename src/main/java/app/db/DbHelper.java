/*
 * Stores story entries in a local SQLite database with two tables, one for listed stories and one
 * for downloads, and turns their rows into StoryItem objects. Each public operation opens the
 * writable database into the shared database field, runs one insert, delete or full-table query,
 * and closes that same connection before returning. Reads depend on column order: queries select
 * all columns, and the indexes used when reading must match the column order created in onCreate.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import app.model.StoryItem;

public final class DbHelper extends SQLiteOpenHelper {
    /**
     * Reassigned by every operation and closed before it returns, so no connection stays open
     * between calls.
     */
    public SQLiteDatabase database;
    private final String ID_COLUMN = "_id";
    private final String NAME_COLUMN = "name";
    private final String AUDIO_COLUMN = "audio";
    private final String VIEW_COLUMN = "view";
    private final String DATE_COLUMN = "date";
    private final String TABLE_NAME_NITAN = "nitan";
    private final String TABLE_NAME_DOWNLOAD = "download";
    private static final String DATABASE_NAME = "nitan.db";
    /**
     * SQLiteOpenHelper calls onUpgrade when the stored database has a lower version than this, so
     * raising it drops and recreates both tables and loses their rows.
     */
    private static final int DATABASE_VERSION = 1;
    public final String tag;

    public final void insertItem(StoryItem quemodel) {
        database = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only name, audio and view count are written; _id comes from AUTOINCREMENT, and this
        // table has no date column.
        values.put(NAME_COLUMN, quemodel.name);
        values.put(AUDIO_COLUMN, quemodel.audio);
        values.put(VIEW_COLUMN, quemodel.viewCount);
        SQLiteDatabase db = database;
        if (db != null) {
            db.insert(TABLE_NAME_NITAN, null, values);
        }
        SQLiteDatabase openDb = database;
        if (openDb != null) {
            openDb.close();
        }
    }

    /**
     * Reads every row of the story table in storage order, with no filter or sort; for an empty
     * table isAfterLast is already true, so the list comes back empty.
     */
    public final ArrayList<StoryItem> getItems() {
        ArrayList<StoryItem> list = new ArrayList<>();
        database = getWritableDatabase();
        SQLiteDatabase db = database;
        Cursor cursor;
        if (db != null) {
            cursor = db.query(TABLE_NAME_NITAN, null, null, null, null, null, null);
        } else {
            cursor = null;
        }
        if (cursor != null) {
            cursor.moveToFirst();
        }
        while (!cursor.isAfterLast()) {
            StoryItem item = new StoryItem();
            // column 0 is the row id, read but not kept
            cursor.getLong(0);
            // Indexes 1 to 3 follow the CREATE TABLE order name, audio, view, so reordering the
            // schema would shift these reads.
            item.name = cursor.getString(1);
            item.audio = cursor.getString(2);
            item.viewCount = cursor.getInt(3);
            list.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        SQLiteDatabase openDb = database;
        if (openDb != null) {
            openDb.close();
        }
        return list;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The story table keeps the view count as INTEGER in its fourth column, while the download
        // table's fourth column holds the date as TEXT.
        String createNitan = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY  AUTOINCREMENT, %s TEXT, %s TEXT, %s INTEGER)",
                TABLE_NAME_NITAN, ID_COLUMN, NAME_COLUMN, AUDIO_COLUMN, VIEW_COLUMN);
        Log.i(tag, createNitan);
        db.execSQL(createNitan);
        String createDownload = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY  AUTOINCREMENT, %s TEXT, %s TEXT, %s TEXT)",
                TABLE_NAME_DOWNLOAD, ID_COLUMN, NAME_COLUMN, AUDIO_COLUMN, DATE_COLUMN);
        Log.i(tag, createDownload);
        db.execSQL(createDownload);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops both tables and rebuilds them through onCreate, discarding all rows; IF EXISTS
        // lets this run even when a table is absent.
        db.execSQL("DROP TABLE IF EXISTS nitan");
        db.execSQL("DROP TABLE IF EXISTS download");
        Log.i(tag, "Upgrade Database from " + oldVersion + " to " + newVersion);
        onCreate(db);
    }

    public final void deleteDownload(String name) {
        database = getWritableDatabase();
        SQLiteDatabase db = database;
        if (db != null) {
            // Matches every download whose audio contains name as a substring, so several rows can
            // go at once; % or _ inside name act as LIKE wildcards.
            db.delete(TABLE_NAME_DOWNLOAD, "audio LIKE ?", new String[]{"%" + name + "%"});
        }
        SQLiteDatabase openDb = database;
        if (openDb != null) {
            openDb.close();
        }
    }

    public final ArrayList<StoryItem> getDownloads() {
        ArrayList<StoryItem> list = new ArrayList<>();
        database = getWritableDatabase();
        SQLiteDatabase db = database;
        Cursor cursor;
        if (db != null) {
            cursor = db.query(TABLE_NAME_DOWNLOAD, null, null, null, null, null, null);
        } else {
            cursor = null;
        }
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // Same loop as getItems on the download table, but the fourth column fills date, so
        // viewCount stays null on these items.
        while (!cursor.isAfterLast()) {
            StoryItem item = new StoryItem();
            // column 0 is the row id, read but not kept
            cursor.getLong(0);
            item.name = cursor.getString(1);
            item.audio = cursor.getString(2);
            item.date = cursor.getString(3);
            list.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        SQLiteDatabase openDb = database;
        if (openDb != null) {
            openDb.close();
        }
        return list;
    }

    public DbHelper(Context context) {
        // No cursor factory is passed, so the default is used; the file and tables are created on
        // the first getWritableDatabase call, which runs onCreate.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        tag = DbHelper.class.getSimpleName();
    }
}
