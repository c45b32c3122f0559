/*
 * Security exception for failures of the membership service.
 */
package com.brabelia.api.exception.security;

/**
 * Thrown when the membership service fails.
 */
public class MembershipException extends BrabeLiaSecurityException {

    public MembershipException(String message) {
        super(message);
    }

    /**
     * Leaves the code null even when the cause has one.
     */
    public MembershipException(Throwable e, String message) {
        super(e, message);
    }

    /**
     * Use this form to keep a message code, for example one taken from the cause.
     */
    public MembershipException(Throwable e, String code, String message) {
        super(e, code, message);
    }
}
