/*
 * Turns a JSON array of table maps into Map models and hands the whole list to the desk
 * repository, replacing what it held. Here Map is the app's model class, not java.util.Map.
 */
package com.melbetix.storyouspay.services.containers;

import android.content.Context;

import com.melbetix.storyouspay.desks.DeskRepository;
import com.melbetix.storyouspay.model.map.Map;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.IRepositoryProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DeskContainer extends DataContainer {

    public DeskContainer(Context context, DataService dataService, IRepositoryProvider repositories) {
        super(context, dataService, repositories);
    }

    public void storeMapOfTables(JSONArray mapsOfTables) {
        // A null array leaves the repository untouched; an empty array stores an empty list.
        if (mapsOfTables != null) {
            List<Map> tables = parseMapOfTables(mapsOfTables);
            // register changes
            getDeskRepository().setMaps(tables);
        }
    }

    /**
     * Create list of containers of tables from response
     */
    private List<Map> parseMapOfTables(final JSONArray mapOfTables) {
        List<Map> result;
        result = new ArrayList<Map>();
        int length = mapOfTables.length();
        for (int i = 0; i < length; i++) {
            // optJSONObject yields null for entries that are not objects, and that null goes
            // straight into the Map constructor.
            result.add(new Map(mapOfTables.optJSONObject(i)));
        }
        return result;
    }

    public DeskRepository getDeskRepository() {
        return getRepos().getDesk();
    }
}
