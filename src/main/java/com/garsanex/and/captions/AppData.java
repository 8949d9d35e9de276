package com.garsanex.and.captions;

import com.garsanex.and.captions.Model.Category;
import com.garsanex.and.captions.Model.Quotes;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds what MainActivity loads from the database for every screen: the categories, the
 * favourites and each category's quotes keyed by category id.
 */
public class AppData {

    private static AppData instance;

    public ArrayList<Category> categoryArrayList = new ArrayList<>();
    public ArrayList<Quotes> favouriteArrayList = new ArrayList<>();
    public HashMap<String, ArrayList<Quotes>> quote_map = new HashMap<>();

    public static synchronized AppData getInstance() {
        if (instance == null) {
            instance = new AppData();
        }
        return instance;
    }
}
