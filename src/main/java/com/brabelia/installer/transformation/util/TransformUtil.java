package com.brabelia.installer.transformation.util;

import com.brabelia.installer.log.LogWriter;
import com.brabelia.installer.transformation.apiimpl.Action;
import com.brabelia.installer.transformation.apiimpl.BasicTask;

import java.util.Iterator;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Element;

/**
 * Helpers of the transformation: running one task, reading the properties of a tool XML element
 * and mapping the source or target settings to JDBC connection properties.
 */
public class TransformUtil {

    /**
     * getElementProperties reads elements and attributes by these names, and JDOM matches them
     * exactly, case included.
     */
    public static final String PROPERTY = "Property"; //$NON-NLS-1$
    public static final String NAME = "Name"; //$NON-NLS-1$
    public static final String VALUE = "Value"; //$NON-NLS-1$

    /**
     * Both prefixes end with a dot, so a prefix plus a JDBC key gives a full name such as
     * "brabelia.transformation.source.jdbc.url".
     */
    public static final String SOURCE_PREFIX = "brabelia.transformation.source."; //$NON-NLS-1$
    public static final String TARGET_PREFIX = "brabelia.transformation.target."; //$NON-NLS-1$
    /** the JDBC settings under the source or target prefix, and the keys they are mapped to */
    public static final String JDBC_DRIVER = "jdbc.driver"; //$NON-NLS-1$
    public static final String JDBC_URL = "jdbc.url"; //$NON-NLS-1$
    public static final String JDBC_USER = "jdbc.user"; //$NON-NLS-1$
    public static final String JDBC_PASSWORD = "jdbc.PASSWORD"; //$NON-NLS-1$

    /**
     * Group 1 is the text between "${" and the first "}", and it may be empty. A "${" with no
     * closing brace does not match and is left as it is.
     */
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]*)\\}"); //$NON-NLS-1$

    /**
     * Runs the task of the given class on its own, with the given properties and log writer.
     */
    public static void runTask(String taskClassName, Properties props, LogWriter logWriter) throws Exception {
        // The class must have a public no-argument constructor and must extend BasicTask, or this
        // line throws.
        BasicTask task = (BasicTask) Class.forName(taskClassName).newInstance();
        // init runs before perform. The task and its Action get the same properties, and the
        // Action is named after the task class.
        task.init(new Action(taskClassName, props, null), props, logWriter);
        task.perform();
    }

    /**
     * Reads the &lt;Property Name="..." Value="..."/&gt; children of the element. When
     * <code>variables</code> is given, each ${name} in a value is replaced by that property's
     * value, or by nothing when it has none.
     */
    public static Properties getElementProperties(Element element, Properties variables) {
        Properties props = new Properties();
        Iterator it = element.getChildren(PROPERTY).iterator();
        while (it.hasNext()) {
            Element p = (Element) it.next();
            // A Property with no Value attribute reads as the empty string.
            String value = p.getAttributeValue(VALUE, ""); //$NON-NLS-1$
            if (variables != null) {
                Matcher m = VARIABLE.matcher(value);
                StringBuffer sb = new StringBuffer();
                while (m.find()) {
                    // quoteReplacement keeps any "$" or "\" in a variable's value as literal text.
                    // A name with no variable becomes empty: with dir=base, "${dir}/lib" gives
                    // "base/lib" and "${none}/lib" gives "/lib".
                    m.appendReplacement(sb, Matcher.quoteReplacement(variables.getProperty(m.group(1), ""))); //$NON-NLS-1$
                }
                m.appendTail(sb);
                value = sb.toString();
            }
            // A later Property with the same Name replaces an earlier one. A Property with no Name
            // attribute makes setProperty throw NullPointerException.
            props.setProperty(p.getAttributeValue(NAME), value);
        }
        return props;
    }

    public static Properties mapSourceToJDBCProperties(Properties props) {
        return mapToJDBCProperties(SOURCE_PREFIX, props);
    }

    public static Properties mapTargetToJDBCProperties(Properties props) {
        return mapToJDBCProperties(TARGET_PREFIX, props);
    }

    /**
     * Only the four JDBC keys are copied, and the prefix is dropped:
     * "brabelia.transformation.target.jdbc.user" becomes "jdbc.user". A key that is absent stays
     * absent and is not set to an empty value.
     */
    private static Properties mapToJDBCProperties(String prefix, Properties props) {
        Properties jdbc = new Properties();
        String[] keys = {JDBC_DRIVER, JDBC_URL, JDBC_USER, JDBC_PASSWORD};
        for (int i = 0; i < keys.length; i++) {
            String value = props.getProperty(prefix + keys[i]);
            if (value != null) {
                jdbc.setProperty(keys[i], value);
            }
        }
        return jdbc;
    }
}
