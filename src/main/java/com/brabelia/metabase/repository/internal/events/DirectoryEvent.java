/*
 * Reports one addition or removal of a repository entry, with the entry's DirectoryEventTarget
 * held as the event source.
 */
package com.brabelia.metabase.repository.internal.events;

import com.brabelia.metabase.repository.events.DirectoryEventTarget;

import java.util.EventObject;

/**
 * An entry of the repository was added or removed.
 */
public class DirectoryEvent extends EventObject {

    private final boolean addEvent;

    public DirectoryEvent(DirectoryEventTarget target, boolean addEvent) {
        super(target);
        this.addEvent = addEvent;
    }

    public DirectoryEventTarget getTarget() {
        // The constructor only ever stores a DirectoryEventTarget as the source, so this cast
        // holds.
        return (DirectoryEventTarget)getSource();
    }

    public boolean isAddEvent() {
        return addEvent;
    }
}
