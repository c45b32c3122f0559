package com.brabelia.metamodels.dataaccess.impl;

import com.brabelia.metamodels.dataaccess.Group;
import com.brabelia.metamodels.relational.impl.BaseTableImpl;

/**
 * Model object of {@link Group}.
 */
public class GroupImpl extends BaseTableImpl implements Group {
}
