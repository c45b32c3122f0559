package com.brabelia.common.properties;

import com.brabelia.common.util.PropertiesUtils;

import java.util.Map;
import java.util.Properties;

/**
 * Properties that cannot be changed after construction.
 */
public class UnmodifiableProperties extends Properties {

    /** Copies the given properties (defaults included); the copy cannot be changed. */
    public UnmodifiableProperties(Properties props) {
        // The clone turns any defaults into plain entries, so the copy needs no defaults table.
        super.putAll(PropertiesUtils.clone(props));
    }

    /**
     * setProperty goes through put, so it throws as well.
     */
    public synchronized Object put(Object key, Object value) {
        throw new UnsupportedOperationException("These properties cannot be changed"); //$NON-NLS-1$
    }

    public synchronized void putAll(Map map) {
        throw new UnsupportedOperationException("These properties cannot be changed"); //$NON-NLS-1$
    }

    public synchronized Object remove(Object key) {
        throw new UnsupportedOperationException("These properties cannot be changed"); //$NON-NLS-1$
    }

    public synchronized void clear() {
        throw new UnsupportedOperationException("These properties cannot be changed"); //$NON-NLS-1$
    }
}
