package com.garsanex.and.captions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garsanex.and.captions.Model.Category;
import com.garsanex.and.captions.Model.Quotes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Opens the quotes database, copying the bundled assets/quotes.sqlite into place first when the
 * file is missing (MainActivity deletes it on a versionCode change).
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "quotes.sqlite";
    private static final String QUOTE_COLUMNS = "SELECT id, category_id, quote, liked, utp FROM Quotes";

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(DB_NAME);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Unable to copy " + DB_NAME, e);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables come with the bundled file.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<Category> getCategory() {
        ArrayList<Category> categories = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name FROM Category ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                categories.add(new Category(cursor.getString(0), cursor.getString(1)));
            }
        }
        return categories;
    }

    public ArrayList<Quotes> getQuotes(String categoryId) {
        return readQuotes(QUOTE_COLUMNS + " WHERE category_id = ? ORDER BY id", new String[]{categoryId});
    }

    /**
     * The liked quotes of every category.
     */
    public ArrayList<Quotes> getFavouriteList() {
        return readQuotes(QUOTE_COLUMNS + " WHERE liked = ? ORDER BY id", new String[]{"1"});
    }

    /**
     * Stores liked ("1" or "0") for the quote with this id.
     */
    public void updateLiked(String id, String liked) {
        ContentValues values = new ContentValues();
        values.put("liked", liked);
        getWritableDatabase().update("Quotes", values, "id = ?", new String[]{id});
    }

    private ArrayList<Quotes> readQuotes(String sql, String[] args) {
        ArrayList<Quotes> quotes = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                quotes.add(new Quotes(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
            }
        }
        return quotes;
    }
}
