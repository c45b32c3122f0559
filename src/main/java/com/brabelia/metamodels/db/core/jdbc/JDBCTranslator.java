package com.brabelia.metamodels.db.core.jdbc;

/**
 * The queries on the repository's transaction tables.
 */
public class JDBCTranslator {

    /** The detail tables holding rows of a transaction; parameter: TXN_ID. */
    public static class SelectFromIndexForTxnID {
        /**
         * DISTINCT lists each detail table once, however many index rows the transaction has.
         */
        public static final String SQL = "SELECT DISTINCT DETAIL_TBLE_NME FROM DD_INDEX WHERE TXN_ID = ?"; //$NON-NLS-1$
    }

    /** The transactions of a model; parameters: the two parts of the model UUID. */
    public static class SelectFromMdlTableForModelUUID {
        /**
         * Parameters bind in order: MDL_UUID1 first, then MDL_UUID2.
         */
        public static final String SQL = "SELECT TXN_ID FROM DD_MDL WHERE MDL_UUID1 = ? AND MDL_UUID2 = ?"; //$NON-NLS-1$
    }

    /** The transactions of a model; parameters: its logical ID and version. */
    public static class SelectFromMdlTableForModelLgclID {
        public static final String SQL = "SELECT TXN_ID FROM DD_MDL WHERE LGCL_ID = ? AND MDL_VRSN = ?"; //$NON-NLS-1$
    }
}
