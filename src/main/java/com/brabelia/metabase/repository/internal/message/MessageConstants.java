package com.brabelia.metabase.repository.internal.message;

/**
 * Values of the repository request and response XML.
 */
public interface MessageConstants {

    /**
     * The values of the entryType and responseEntryType elements: a file, a folder, any entry, or
     * a file of an item type (its number is its index in ITEM_TYPE_NAMES).
     */
    public static class EntryTypeElementValues {

        public static final String FILE_STRING_VALUE = "file"; //$NON-NLS-1$
        public static final String FOLDER_STRING_VALUE = "folder"; //$NON-NLS-1$
        public static final String ANY_TYPE_STRING_VALUE = "any"; //$NON-NLS-1$

        /** The item types: a model (an .xmi file), a VDB (a .vdb file). */
        public static final String[] ITEM_TYPE_NAMES = {"model", "vdb"}; //$NON-NLS-1$ //$NON-NLS-2$
        /**
         * Must stay parallel to ITEM_TYPE_NAMES: index 0 is a model with ".xmi", and index 1 is a
         * VDB with ".vdb".
         */
        public static final String[] ITEM_TYPE_EXTENSIONS = {".xmi", ".vdb"}; //$NON-NLS-1$ //$NON-NLS-2$

        /**
         * @throws IllegalArgumentException if there is no such item type
         */
        public static String getItemTypeName(int itemType) {
            // Valid item types run from 0 to length - 1. The value -1, meaning none, throws here,
            // so callers test for >= 0 first.
            if (itemType < 0 || itemType >= ITEM_TYPE_NAMES.length) {
                throw new IllegalArgumentException("No item type " + itemType); //$NON-NLS-1$
            }
            return ITEM_TYPE_NAMES[itemType];
        }

        /**
         * @return the item type of the name, or -1 if it names none
         */
        public static int getItemType(String name) {
            for (int i = 0; i < ITEM_TYPE_NAMES.length; i++) {
                if (ITEM_TYPE_NAMES[i].equals(name)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * @return the item type of a file of that name (by its extension), or -1
         */
        public static int getItemTypeOfFile(String fileName) {
            for (int i = 0; i < ITEM_TYPE_EXTENSIONS.length; i++) {
                // The name is lower-cased before matching, so "Parts.XMI" gives 0. For this to
                // work, the extensions must be stored in lower case.
                if (fileName.toLowerCase().endsWith(ITEM_TYPE_EXTENSIONS[i])) {
                    return i;
                }
            }
            return -1;
        }

        public static boolean isValidValue(String value) {
            // "model" and "vdb" are valid alongside "file", "folder" and "any". Matching is
            // case-sensitive, and null is not valid.
            return FILE_STRING_VALUE.equals(value) || FOLDER_STRING_VALUE.equals(value) || ANY_TYPE_STRING_VALUE.equals(value) || getItemType(value) >= 0;
        }
    }
}
