package com.brabelia.metabase.repository.api;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Hands out the content of a model as a buffered stream, however it is held or loaded.
 */
public interface BufferedInputStreamWrapper extends Serializable {

    BufferedInputStream getInputStream() throws IOException;

    /**
     * Call this after reading. Like getInputStream, it may fail with IOException.
     */
    void close() throws IOException;
}
