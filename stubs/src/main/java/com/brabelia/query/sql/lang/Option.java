/*
 * STAND-IN for the query engine's OPTION clause (com.brabelia.query.sql.lang.Option), which is
 * not available: it keeps the SHOWPLAN flag and the other option words, as written.
 */
package com.brabelia.query.sql.lang;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Option implements Serializable {

    private boolean showPlan;
    private List otherWords = new ArrayList();

    public void setShowPlan(boolean showPlan) {
        this.showPlan = showPlan;
    }

    /** Keeps an option word other than SHOWPLAN. */
    public void addOtherWord(String word) {
        otherWords.add(word);
    }

    /** @return the OPTION clause, empty if no option is set */
    public String toString() {
        StringBuffer words = new StringBuffer(showPlan ? " SHOWPLAN" : ""); //$NON-NLS-1$ //$NON-NLS-2$
        Iterator iter = otherWords.iterator();
        while (iter.hasNext()) {
            words.append(' ').append(iter.next());
        }
        return words.length() == 0 ? "" : "OPTION" + words; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
