package com.brabelia.metabase.repository.events;

import java.io.Serializable;

/**
 * The repository entry a directory event is about: its path, UUID and the user who changed it.
 */
public class DirectoryEventTarget implements Serializable {

    private final String path;
    private final String uuid;
    private final String user;

    /**
     * All three values are fixed at construction. The target becomes the source of a
     * DirectoryEvent.
     */
    public DirectoryEventTarget(String path, String uuid, String user) {
        this.path = path;
        this.uuid = uuid;
        this.user = user;
    }

    public String getPath() {
        return path;
    }

    public String getUUID() {
        return uuid;
    }

    public String getUser() {
        return user;
    }
}
