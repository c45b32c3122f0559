package com.brabelia.platform.security.membership.spi;

/**
 * A membership source could not be reached; the call may be retried.
 */
public class MembershipSourceConnectionException extends MembershipSourceException {

    public MembershipSourceConnectionException(Throwable e, String message) {
        super(e, message);
    }
}
