/*
 * Failure of a membership source to answer, carrying the cause and a message up as a
 * MembershipException.
 */
package com.brabelia.platform.security.membership.spi;

import com.brabelia.api.exception.security.MembershipException;

/**
 * A membership source failed to answer.
 */
public class MembershipSourceException extends MembershipException {

    public MembershipSourceException(Throwable e, String message) {
        super(e, message);
    }
}
