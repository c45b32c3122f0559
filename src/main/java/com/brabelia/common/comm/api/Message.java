package com.brabelia.common.comm.api;

import java.io.Serializable;

/**
 * A request or reply sent between a client and a server resource.
 */
public interface Message extends Serializable {
}
