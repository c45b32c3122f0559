package com.brabelia.vdb.edit.loader;

import com.brabelia.common.config.api.Configuration;
import com.brabelia.common.vdb.api.VDBDefn;
import com.brabelia.vdb.internal.runtime.model.BasicVDBDefn;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Reads a VDB definition file. Its plainest form is a properties file: Name, Version,
 * Description, UUID, CreatedBy, and its connector bindings as
 * <code>binding.&lt;name&gt;.&lt;property&gt;</code> (the binding name holds no dot; ComponentType
 * names the binding's component type), read as the server configuration (Configuration) reads them.
 */
public class VDBReader {

    private static final String BINDING_PREFIX = "binding."; //$NON-NLS-1$

    /**
     * @param vdbFile the definition file, relative to dir when dir is given
     * @return the definition, or null if the file declares no VDB Name
     */
    public static VDBDefn loadVDBDefn(String vdbFile, String dir) throws IOException {
        // With dir null, a relative vdbFile resolves against the working directory.
        File file = dir == null ? new File(vdbFile) : new File(dir, vdbFile);
        Properties props = new Properties();
        // The stream is closed even when load fails; its IOException reaches the caller.
        InputStream in = new FileInputStream(file);
        try {
            props.load(in);
        } finally {
            in.close();
        }
        String name = props.getProperty("Name"); //$NON-NLS-1$
        // A file without Name yields no definition, whatever else it holds.
        if (name == null) {
            return null;
        }
        BasicVDBDefn defn = new BasicVDBDefn(name);
        defn.setVersion(props.getProperty("Version")); //$NON-NLS-1$
        defn.setDescription(props.getProperty("Description")); //$NON-NLS-1$
        defn.setUUID(props.getProperty("UUID")); //$NON-NLS-1$
        defn.setCreatedBy(props.getProperty("CreatedBy")); //$NON-NLS-1$
        defn.setFileName(file.getName());

        Configuration bindingConfig = new Configuration(props);
        Map bindings = new TreeMap();
        for (Iterator it = props.stringPropertyNames().iterator(); it.hasNext();) {
            String key = (String)it.next();
            // The search starts after the prefix, so "binding.A.User" gives dot 9 and name "A". A
            // key shorter than the prefix gives -1.
            int dot = key.indexOf('.', BINDING_PREFIX.length());
            // dot > 8 rejects an empty name ("binding..x") and keys with no dot after the prefix.
            if (key.startsWith(BINDING_PREFIX) && dot > BINDING_PREFIX.length()) {
                String bindingName = key.substring(BINDING_PREFIX.length(), dot);
                // Each property of a binding repeats its name; the TreeMap keeps one entry per
                // name, in sorted order.
                bindings.put(bindingName, bindingConfig.getConnectorBinding(bindingName));
            }
        }
        defn.setConnectorBindings(bindings);
        return defn;
    }
}
