/*
 * Raised by the repository code, such as FolderRepository, for missing entries or versions and
 * unreadable folders.
 */
package com.brabelia.metabase.repository;

import com.brabelia.core.BrabeLiaRuntimeException;

/**
 * Unchecked exception of the metadata repository.
 */
public class MetabaseRuntimeException extends BrabeLiaRuntimeException {

    public MetabaseRuntimeException(String message) {
        super(message);
    }

    public MetabaseRuntimeException(Throwable e) {
        super(e);
    }
}
