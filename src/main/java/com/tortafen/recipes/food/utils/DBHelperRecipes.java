package com.tortafen.recipes.food.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Reads the recipe database bundled in assets. Each row comes as a list of column values in the
 * order that the query names them: id, name and image first.
 */
public class DBHelperRecipes {
    private static final String DB_NAME = "recipes.db";
    private final Context mContext;
    private SQLiteDatabase mDataBase;

    public DBHelperRecipes(Context context) {
        mContext = context;
    }

    /**
     * A helper whose database has been copied from assets if needed and opened.
     */
    public static DBHelperRecipes open(Context context) {
        DBHelperRecipes helper = new DBHelperRecipes(context);
        try {
            helper.createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        helper.openDataBase();
        return helper;
    }

    /**
     * Copies the bundled database to the app's database path unless it is there already.
     */
    public void createDataBase() throws IOException {
        File file = mContext.getDatabasePath(DB_NAME);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = mContext.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int length; (length = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, length);
            }
        }
    }

    public void openDataBase() {
        mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    public boolean isDatabaseOpen() {
        return mDataBase != null && mDataBase.isOpen();
    }

    public void close() {
        mDataBase.close();
    }

    public ArrayList<ArrayList<Object>> getAllCategories() {
        return query("SELECT id, name, image FROM categories ORDER BY id");
    }

    public ArrayList<ArrayList<Object>> getAllRecipes() {
        return query("SELECT id, name, image FROM recipes ORDER BY id");
    }

    public ArrayList<ArrayList<Object>> getRecipesByCategory(String categoryId) {
        return query("SELECT id, name, image FROM recipes WHERE category_id = ? ORDER BY id", categoryId);
    }

    /**
     * The recipe's id, name, image, ingredients and directions.
     */
    public ArrayList<Object> getRecipe(String recipeId) {
        return query("SELECT id, name, image, ingredients, directions FROM recipes WHERE id = ?", recipeId).get(0);
    }

    private ArrayList<ArrayList<Object>> query(String sql, String... args) {
        ArrayList<ArrayList<Object>> rows = new ArrayList<>();
        try (Cursor cursor = mDataBase.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                ArrayList<Object> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.add(cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
