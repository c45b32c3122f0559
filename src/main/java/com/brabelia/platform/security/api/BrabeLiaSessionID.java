/*
 * Key of a session whose equality and hash rest on the numeric ID alone; the name is carried along
 * but ignored when comparing.
 */
package com.brabelia.platform.security.api;

import java.io.Serializable;

/**
 * Identifies a session by its number; the optional name tells who opened it.
 */
public class BrabeLiaSessionID implements Serializable {

    private final long id;
    private final String name;

    public BrabeLiaSessionID(long id) {
        this(id, null);
    }

    public BrabeLiaSessionID(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object obj) {
        return obj instanceof BrabeLiaSessionID && ((BrabeLiaSessionID)obj).id == id;
    }

    public int hashCode() {
        // Folds the 64-bit ID into an int by XORing its two halves, as Long.hashCode does.
        return (int)(id ^ (id >>> 32));
    }

    public String toString() {
        return Long.toString(id);
    }
}
