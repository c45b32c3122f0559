package com.brabelia.core.id;

import java.io.Serializable;

/**
 * Identifier of a metadata object.
 */
public interface ObjectID extends Serializable {
}
