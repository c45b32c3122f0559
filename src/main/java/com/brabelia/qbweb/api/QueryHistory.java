package com.brabelia.qbweb.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The queries of a session by name (QueryModel), in the order they were added.
 */
public class QueryHistory {
    /**
     * Insertion order is kept. Putting a name that is already present replaces its query and keeps
     * its place.
     */
    private Map queryMap = new LinkedHashMap();

    /**
     * This is the live map, so changes made through it change the history.
     */
    public Map getQueryMap() {
        return queryMap;
    }
}
