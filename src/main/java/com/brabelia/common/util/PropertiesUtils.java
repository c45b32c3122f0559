package com.brabelia.common.util;

import com.brabelia.common.properties.UnmodifiableProperties;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Properties helpers.
 */
public class PropertiesUtils {

    public static Properties clone(Properties props) {
        return clone(props, false);
    }

    /**
     * @return a copy holding every property of the given ones (defaults included), unmodifiable if asked
     */
    public static Properties clone(Properties props, boolean makeUnmodifiable) {
        Properties copy = new Properties();
        // A null argument gives an empty copy.
        if (props != null) {
            for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
                String name = (String)e.nextElement();
                // get sees only the object's own entries. Defaults come in through getProperty, so
                // the copy holds them as plain entries.
                Object value = props.get(name);
                copy.put(name, value != null ? value : props.getProperty(name));
            }
        }
        return makeUnmodifiable ? new UnmodifiableProperties(copy) : copy;
    }

    /** Prints the properties one per line as name=value, sorted by name. */
    public static void print(PrintStream out, Properties props) {
        // Includes defaults and only String keys and values. Sorting makes the output order
        // stable.
        List names = new ArrayList(props.stringPropertyNames());
        Collections.sort(names);
        for (Iterator i = names.iterator(); i.hasNext();) {
            String name = (String)i.next();
            out.println(name + "=" + props.getProperty(name)); //$NON-NLS-1$
        }
    }
}
