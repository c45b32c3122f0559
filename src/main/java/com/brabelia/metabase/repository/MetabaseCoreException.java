/*
 * Built from either a message or a cause, each passed unchanged to the core exception it extends.
 */
package com.brabelia.metabase.repository;

import com.brabelia.core.BrabeLiaCoreException;

/**
 * Checked exception of the metadata repository.
 */
public class MetabaseCoreException extends BrabeLiaCoreException {

    public MetabaseCoreException(String message) {
        super(message);
    }

    public MetabaseCoreException(Throwable e) {
        super(e);
    }
}
