package com.brabelia.common.config.api;

import com.brabelia.common.util.PropertiesUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The configuration read from one properties file. A key <code>service.&lt;name&gt;.&lt;property&gt;</code>
 * belongs to a service definition, <code>resource.&lt;name&gt;.</code> to resource properties,
 * <code>binding.&lt;name&gt;.</code> to a connector binding and <code>componenttype.&lt;name&gt;.</code> to
 * the defaults of a component type; every other key is a top-level property. Names hold no dot.
 */
public class Configuration {

    private static final String SERVICE = "service"; //$NON-NLS-1$
    private static final String RESOURCE = "resource"; //$NON-NLS-1$
    private static final String BINDING = "binding"; //$NON-NLS-1$
    private static final String COMPONENT_TYPE = "componenttype"; //$NON-NLS-1$

    private final Properties topLevel = new Properties();
    /** section -> (name -> Properties), names sorted */
    private final Map sections = new TreeMap();

    public Configuration(Properties all) {
        // keySet covers only keys set directly in all, not its defaults.
        for (Iterator it = all.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            String value = all.getProperty(key);
            int first = key.indexOf('.');
            // The second dot is searched only after a first one was found.
            int second = first < 0 ? -1 : key.indexOf('.', first + 1);
            String section = first < 0 ? null : key.substring(0, first);
            // second > first + 1 keeps a one-dot key like service.x and an empty name like
            // service..x top-level.
            if (second > first + 1 && (SERVICE.equals(section) || RESOURCE.equals(section) || BINDING.equals(section) || COMPONENT_TYPE.equals(section))) {
                // service.Query.ServiceClassName gives section service, name Query, property
                // ServiceClassName; the property part may hold further dots.
                getSection(section, key.substring(first + 1, second), true).setProperty(key.substring(second + 1), value);
            } else {
                topLevel.setProperty(key, value);
            }
        }
    }

    /**
     * With create false, returns null rather than adding an empty section or name, so lookups
     * never change the map.
     */
    private Properties getSection(String section, String name, boolean create) {
        Map names = (Map) sections.get(section);
        if (names == null) {
            if (!create) {
                return null;
            }
            names = new TreeMap();
            sections.put(section, names);
        }
        Properties props = (Properties) names.get(name);
        if (props == null && create) {
            props = new Properties();
            names.put(name, props);
        }
        return props;
    }

    /**
     * @return a copy of the top-level properties
     */
    public Properties getProperties() {
        return PropertiesUtils.clone(topLevel);
    }

    public String getProperty(String name) {
        return topLevel.getProperty(name);
    }

    /**
     * @return the definition, or null if the configuration has none of that name
     */
    public ServiceComponentDefn getServiceComponentDefn(String name) {
        // A lookup with create false, so asking for an unknown service adds nothing.
        Properties props = getSection(SERVICE, name, false);
        return props == null ? null : new ServiceComponentDefn(name, props);
    }

    /**
     * @return the names of all service definitions, sorted
     */
    public Collection getServiceComponentDefnNames() {
        Map names = (Map) sections.get(SERVICE);
        // An empty sorted key set when no service is defined; never null.
        return names == null ? new TreeMap().keySet() : names.keySet();
    }

    /**
     * @return the binding, or null if the configuration has none of that name
     */
    public ConnectorBinding getConnectorBinding(String name) {
        Properties props = getSection(BINDING, name, false);
        return props == null ? null : new ConnectorBinding(name, props);
    }

    /**
     * @return a copy of the resource properties of that name (empty if none)
     */
    public Properties getResourceProperties(String name) {
        // An unknown name passes null from getSection to the copy.
        return PropertiesUtils.clone(getSection(RESOURCE, name, false));
    }

    /**
     * @return a copy of the default property values of that component type (empty if none)
     */
    public Properties getDefaultPropertyValues(String componentTypeID) {
        return PropertiesUtils.clone(getSection(COMPONENT_TYPE, componentTypeID, false));
    }
}
