package com.brabelia.query.sql.lang;

import java.io.Serializable;

/**
 * The OPTION clause of a query.
 */
public class Option implements Serializable {

    private boolean showPlan;

    public void setShowPlan(boolean showPlan) {
        this.showPlan = showPlan;
    }

    /** @return the OPTION clause, empty if no option is set */
    public String toString() {
        return showPlan ? "OPTION SHOWPLAN" : ""; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
