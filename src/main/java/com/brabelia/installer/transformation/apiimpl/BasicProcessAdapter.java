package com.brabelia.installer.transformation.apiimpl;

import com.brabelia.installer.log.LogWriter;
import com.brabelia.installer.transformation.api.ProcessAdapter;
import com.brabelia.installer.transformation.api.xml.ObjectArgumentAdapter;
import com.brabelia.installer.transformation.util.TransformUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.jdom.Element;

/**
 * Performs the actions of a transformation in order. An action names its task class
 * (attribute Task), may name the ObjectArgumentAdapter that builds the task's argument object from
 * the action element (attribute ArgumentAdapter), and holds its properties, ${name} in their
 * values standing for the transformation's properties. An action is skipped, and logged as such,
 * when ActionHelper.okToPerform gives a reason; a failing action ends the process.
 */
public class BasicProcessAdapter implements ProcessAdapter {

    public static final String ACTION = "Action"; //$NON-NLS-1$
    public static final String TASK = "Task"; //$NON-NLS-1$
    public static final String ARGUMENT_ADAPTER = "ArgumentAdapter"; //$NON-NLS-1$

    /**
     * The Action elements in document order. Each one is cast to a JDOM Element.
     */
    private final List actions;
    private final Properties props;
    private final LogWriter logWriter;
    /**
     * Reported by cleanup. A failed action counts in neither counter.
     */
    private int performed = 0;
    private int skipped = 0;

    public BasicProcessAdapter(List actions, Properties props, LogWriter logWriter) {
        this.actions = actions;
        this.props = props;
        this.logWriter = logWriter;
    }

    public void performProcess() throws Exception {
        Iterator it = actions.iterator();
        while (it.hasNext()) {
            Element e = (Element) it.next();
            String name = e.getAttributeValue(TransformUtil.NAME);
            // The action's own properties, with ${name} in values resolved against the
            // transformation properties.
            Properties actionProps = TransformUtil.getElementProperties(e, props);
            // the task sees the transformation's properties with the action's own over them
            Properties taskProps = new Properties();
            taskProps.putAll(props);
            taskProps.putAll(actionProps);

            // Checked on the merged properties, so an action's own values can decide whether it is
            // skipped.
            String reason = ActionHelper.okToPerform(taskProps);
            if (reason != null) {
                logWriter.logInfo("Action " + name + " skipped: " + reason); //$NON-NLS-1$ //$NON-NLS-2$
                skipped++;
                continue;
            }
            logWriter.logInfo("Performing action " + name); //$NON-NLS-1$
            try {
                Object mapping = null;
                String adapter = e.getAttributeValue(ARGUMENT_ADAPTER);
                if (adapter != null) {
                    // The adapter class needs a public no-argument constructor. It is built anew
                    // for every action.
                    mapping = ((ObjectArgumentAdapter) Class.forName(adapter).newInstance()).create(e);
                }
                // A missing Task attribute or an unknown class fails here, which fails the action.
                BasicTask task = (BasicTask) Class.forName(e.getAttributeValue(TASK)).newInstance();
                task.init(new Action(name, actionProps, mapping), taskProps, logWriter);
                task.perform();
            } catch (Exception ex) {
                logWriter.logError("Action " + name + " failed: " + ex.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
                // Rethrown after logging, so no later action runs and performed is not
                // incremented.
                throw ex;
            }
            performed++;
            logWriter.logInfo("Action " + name + " completed"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Logs what the process did: the actions performed and skipped, and the warnings and errors.
     */
    public void cleanup() throws Exception {
        logWriter.logInfo(performed + " action(s) performed, " + skipped + " skipped, " //$NON-NLS-1$ //$NON-NLS-2$
                          + logWriter.getWarnings().size() + " warning(s), " + logWriter.getErrors().size() + " error(s)"); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
