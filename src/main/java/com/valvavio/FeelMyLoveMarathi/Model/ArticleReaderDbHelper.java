/*
 * Keeps local copies of RaviMessages rows in SQLite, one table per category with identical
 * columns. insertArticles writes a batch to a named table. readArticles and readLimitedArticles
 * return rows newest-first, capped at 1000 and 200, while readArticlesFromTO returns an id range
 * in ascending order. getTopDatabaseId reports the highest stored id. The status column goes
 * through Encypter with the key given at construction on every write and read; that key is the
 * only per-instance state.
 */
package com.valvavio.FeelMyLoveMarathi.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valvavio.FeelMyLoveMarathi.Util.Encypter;

import java.util.ArrayList;
import java.util.List;

public class ArticleReaderDbHelper extends SQLiteOpenHelper {
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String TIMESTAMP_TYPE = " TIMESTAMP";
    private static final String VARCHAR_TYPE = " VARCHAR(255)";
    private static final String COMMA_SEP = ",";
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "ArticleReader.db";
    /**
     * Each CREATE statement builds the same seven-column layout, for example CREATE TABLE kavita
     * (id INTEGER PRIMARY KEY,name VARCHAR(255),status TEXT,image VARCHAR(255),timeStamp
     * VARCHAR(255),url VARCHAR(255),profilePic VARCHAR(255) ).
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE kavita (" +
                    "id" + INTEGER_TYPE + " PRIMARY KEY," +
                    "name" + VARCHAR_TYPE + COMMA_SEP +
                    "status" + TEXT_TYPE + COMMA_SEP +
                    "image" + VARCHAR_TYPE + COMMA_SEP +
                    "timeStamp" + VARCHAR_TYPE + COMMA_SEP +
                    "url" + VARCHAR_TYPE + COMMA_SEP +
                    "profilePic" + VARCHAR_TYPE +
                    " )";

    private static final String SQL_CREATE_JIWANENTRIES =
            "CREATE TABLE jiwan (" +
                    "id" + INTEGER_TYPE + " PRIMARY KEY," +
                    "name" + VARCHAR_TYPE + COMMA_SEP +
                    "status" + TEXT_TYPE + COMMA_SEP +
                    "image" + VARCHAR_TYPE + COMMA_SEP +
                    "timeStamp" + VARCHAR_TYPE + COMMA_SEP +
                    "url" + VARCHAR_TYPE + COMMA_SEP +
                    "profilePic" + VARCHAR_TYPE +
                    " )";

    private static final String SQL_CREATE_STATUSENTRIES =
            "CREATE TABLE status (" +
                    "id" + INTEGER_TYPE + " PRIMARY KEY," +
                    "name" + VARCHAR_TYPE + COMMA_SEP +
                    "status" + TEXT_TYPE + COMMA_SEP +
                    "image" + VARCHAR_TYPE + COMMA_SEP +
                    "timeStamp" + VARCHAR_TYPE + COMMA_SEP +
                    "url" + VARCHAR_TYPE + COMMA_SEP +
                    "profilePic" + VARCHAR_TYPE +
                    " )";
    private static final String SQL_CREATE_JOKESENTRIES =
            "CREATE TABLE jokes (" +
                    "id" + INTEGER_TYPE + " PRIMARY KEY," +
                    "name" + VARCHAR_TYPE + COMMA_SEP +
                    "status" + TEXT_TYPE + COMMA_SEP +
                    "image" + VARCHAR_TYPE + COMMA_SEP +
                    "timeStamp" + VARCHAR_TYPE + COMMA_SEP +
                    "url" + VARCHAR_TYPE + COMMA_SEP +
                    "profilePic" + VARCHAR_TYPE +
                    " )";

    private static final String SQL_CREATE_SHIVAJIENTRIES =
            "CREATE TABLE shivaji (" +
                    "id" + INTEGER_TYPE + " PRIMARY KEY," +
                    "name" + VARCHAR_TYPE + COMMA_SEP +
                    "status" + TEXT_TYPE + COMMA_SEP +
                    "image" + VARCHAR_TYPE + COMMA_SEP +
                    "timeStamp" + VARCHAR_TYPE + COMMA_SEP +
                    "url" + VARCHAR_TYPE + COMMA_SEP +
                    "profilePic" + VARCHAR_TYPE +
                    " )";

    private static final String SQL_CREATE_WISHENTRIES =
            "CREATE TABLE wish (" +
                    "id" + INTEGER_TYPE + " PRIMARY KEY," +
                    "name" + VARCHAR_TYPE + COMMA_SEP +
                    "status" + TEXT_TYPE + COMMA_SEP +
                    "image" + VARCHAR_TYPE + COMMA_SEP +
                    "timeStamp" + VARCHAR_TYPE + COMMA_SEP +
                    "url" + VARCHAR_TYPE + COMMA_SEP +
                    "profilePic" + VARCHAR_TYPE +
                    " )";

    /**
     * Drops only kavita; onUpgrade drops jiwan and shivaji with inline statements.
     */
    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS kavita";

    /**
     * Passed to every Encypter call on the status column, both when encoding in insertArticles and
     * when decoding in the read methods.
     */
    private String key;

    public ArticleReaderDbHelper(Context context, String key) {
        // Raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade on an existing database,
        // which drops and recreates the tables and so discards every stored row.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.key = key;
    }

    /**
     * Creates only the kavita, jiwan and shivaji tables. Any table name passed to the insert or
     * read methods must be one of these.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
        db.execSQL(SQL_CREATE_JIWANENTRIES);
        db.execSQL(SQL_CREATE_SHIVAJIENTRIES);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops before recreating so the new schema starts empty; tables other than the three
        // created ones are not touched.
        db.execSQL(SQL_DELETE_ENTRIES);
        db.execSQL("DROP TABLE IF EXISTS jiwan");
        db.execSQL("DROP TABLE IF EXISTS shivaji");
        onCreate(db);
    }

    public void insertArticles(List<RaviMessages> articles, String tablename) {
        SQLiteDatabase db = getWritableDatabase();
        // Each article is a separate insert with no enclosing transaction; SQLiteDatabase.insert
        // returns -1 instead of throwing on a constraint failure, so an id already in the table
        // leaves the existing row in place and the loop continues.
        for (RaviMessages article : articles) {
            ContentValues values = new ContentValues();
            values.put("id", article.getId());
            values.put("name", article.getName());
            // Only status is encoded; the other columns are stored exactly as the getters return
            // them.
            values.put("status", Encypter.encypt(article.getStatus(), key));
            values.put("image", article.getImageUrl());
            values.put("timeStamp", article.getTimeStamp());
            values.put("url", article.getUrl());
            values.put("profilePic", article.getProfilePic());
            db.insert(tablename, null, values);
        }
    }

    public ArrayList<RaviMessages> readArticles(String tablename) {
        SQLiteDatabase db = getWritableDatabase();
        String[] projection = new String[]{
                "id",
                "name",
                "status",
                "image",
                "url",
                "timeStamp",
                "profilePic"
        };
        // query() places this text after ORDER BY, so the LIMIT rides along with the sort, giving
        // at most 1000 rows, highest id first.
        String sortOrder = "id DESC LIMIT 1000 ";
        Cursor cursor = db.query(
                tablename,    // The table to query
                projection,                    // The columns to return
                null,                // The columns for the WHERE clause
                null,            // The values for the WHERE clause
                null,                    // don't group the rows
                null,                    // don't filter by row groups
                sortOrder               // The sort order
        );

        ArrayList<RaviMessages> articles = new ArrayList<>();
        // Columns are looked up by name, so the projection order does not matter; getColumnIndex
        // returns -1 for a missing column, whereas getColumnIndexOrThrow on id throws.
        while (cursor.moveToNext()) {
            RaviMessages article = new RaviMessages();
            article.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            article.setName(cursor.getString(cursor.getColumnIndex("name")));
            // status is decoded with this instance's key; a NULL status column reaches decrpt as
            // null.
            article.setStatus(Encypter.decrpt(cursor.getString(cursor.getColumnIndex("status")), key));
            article.setImageUrl(cursor.getString(cursor.getColumnIndex("image")));
            article.setProfilePic(cursor.getString(cursor.getColumnIndex("profilePic")));
            article.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            article.setTimeStamp(cursor.getString(cursor.getColumnIndex("timeStamp")));
            articles.add(article);
        }
        cursor.close();

        return articles;
    }

    /**
     * Same row mapping as readArticles, but opened through getReadableDatabase and capped at 200
     * rows.
     */
    public ArrayList<RaviMessages> readLimitedArticles(String tablename) {
        SQLiteDatabase db = getReadableDatabase();
        String[] projection = new String[]{
                "id",
                "name",
                "status",
                "image",
                "url",
                "timeStamp",
                "profilePic"
        };
        // For a table holding ids 1 to 350, this returns ids 350 down to 151.
        String sortOrder = "id DESC LIMIT 200";
        Cursor cursor = db.query(
                tablename,    // The table to query
                projection,                    // The columns to return
                null,                // The columns for the WHERE clause
                null,            // The values for the WHERE clause
                null,                    // don't group the rows
                null,                    // don't filter by row groups
                sortOrder               // The sort order
        );
        ArrayList<RaviMessages> articles = new ArrayList<>();
        while (cursor.moveToNext()) {
            RaviMessages article = new RaviMessages();
            article.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            article.setName(cursor.getString(cursor.getColumnIndex("name")));
            article.setStatus(Encypter.decrpt(cursor.getString(cursor.getColumnIndex("status")), key));
            article.setImageUrl(cursor.getString(cursor.getColumnIndex("image")));
            article.setProfilePic(cursor.getString(cursor.getColumnIndex("profilePic")));
            article.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            article.setTimeStamp(cursor.getString(cursor.getColumnIndex("timeStamp")));
            articles.add(article);
        }
        cursor.close();

        return articles;
    }

    public ArrayList<RaviMessages> readArticlesFromTO(String tablename, String from, String to) {
        // Select All Query
        SQLiteDatabase db = getReadableDatabase();
        // Placeholders can bind only values, so the table name is joined into the text while the
        // bounds are bound; because id has INTEGER affinity, SQLite compares the bound strings
        // numerically, so "9" sorts below "10".
        String q = "select * from " + tablename + " WHERE id >= ? AND  id <= ?"
                + " ORDER BY id  ";
        // bound values keep the range bounds out of the SQL text
        Cursor cursor = db.rawQuery(q, new String[]{from, to});
        // Bounds are inclusive and results ascend by id: from "10" to "12" yields ids 10, 11 and
        // 12 where present, and a from greater than to yields an empty list.
        ArrayList<RaviMessages> articles = new ArrayList<>();
        while (cursor.moveToNext()) {
            RaviMessages article = new RaviMessages();
            article.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            article.setName(cursor.getString(cursor.getColumnIndex("name")));
            article.setStatus(Encypter.decrpt(cursor.getString(cursor.getColumnIndex("status")), key));
            article.setImageUrl(cursor.getString(cursor.getColumnIndex("image")));
            article.setProfilePic(cursor.getString(cursor.getColumnIndex("profilePic")));
            article.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            article.setTimeStamp(cursor.getString(cursor.getColumnIndex("timeStamp")));
            articles.add(article);
        }
        cursor.close();
        return articles;
    }


    /**
     * Returns the largest id in tablename, or 0 when the table is empty, so an empty table and a
     * stored top id of 0 give the same result.
     */
    public int getTopDatabaseId(String tablename) {
        SQLiteDatabase db = getReadableDatabase();
        String q = "select * from " + tablename + " ORDER BY id DESC LIMIT 1";
        Cursor mCursor = db.rawQuery(q, null);
        // On an empty cursor moveToFirst just returns false; the getCount check keeps getInt from
        // reading a row that does not exist.
        mCursor.moveToFirst();
        int topId = 0;
        if (mCursor.getCount() != 0) {
            // Column 0 is id because select * returns columns in definition order and id is
            // defined first.
            topId = mCursor.getInt(0);
        }
        mCursor.close();
        return topId;
    }


}
