package com.brabelia.modeler.core;

import com.brabelia.core.BrabeLiaCoreException;

/**
 * Raised by a model visitor when it cannot visit an object.
 */
public class ModelerCoreException extends BrabeLiaCoreException {
}
