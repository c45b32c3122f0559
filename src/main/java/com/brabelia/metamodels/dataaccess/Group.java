package com.brabelia.metamodels.dataaccess;

import com.brabelia.metamodels.relational.BaseTable;

/**
 * A table of a data access model.
 */
public interface Group extends BaseTable {
}
