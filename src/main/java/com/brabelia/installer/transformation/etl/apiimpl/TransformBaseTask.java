package com.brabelia.installer.transformation.etl.apiimpl;

import com.brabelia.common.util.crypto.CryptoUtil;
import com.brabelia.installer.transformation.apiimpl.BasicTask;
import com.brabelia.installer.transformation.etl.jdbc.api.Connector;
import com.brabelia.installer.transformation.util.TransformUtil;

import java.util.Properties;

/**
 * A task on the target database: its connection is opened from the target properties when first
 * asked for (the password decrypted when crypto is on) and closed when the task ends.
 */
public abstract class TransformBaseTask extends BasicTask {

    /**
     * Opened lazily and reset to null after each perform, so the next run reconnects.
     */
    private Connector target;

    protected Connector getTargetConnector() throws Exception {
        if (target == null) {
            Properties jdbc = TransformUtil.mapTargetToJDBCProperties(getProperties());
            // Only the JDBC password value is decrypted, and only when crypto is initialized.
            if (CryptoUtil.isInitialized()) {
                jdbc = CryptoUtil.propertyDecryptEndsWith(TransformUtil.JDBC_PASSWORD, jdbc);
            }
            target = new Connector(jdbc);
        }
        return target;
    }

    protected Object getActionPropertyMapping() {
        return getAction().getPropertyMapping();
    }

    public void perform() throws Exception {
        try {
            super.perform();
        } finally {
            // Runs even when process throws. If close throws, its exception replaces the process
            // exception.
            if (target != null) {
                target.close();
                target = null;
            }
        }
    }
}
