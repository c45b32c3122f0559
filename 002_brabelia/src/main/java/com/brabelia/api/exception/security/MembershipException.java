package com.brabelia.api.exception.security;

/**
 * Thrown when the membership service fails.
 */
public class MembershipException extends BrabeLiaSecurityException {

    public MembershipException() {
        super();
    }

    public MembershipException(String message) {
        super(message);
    }

    public MembershipException(String code, String message) {
        super(code, message);
    }

    public MembershipException(Throwable e) {
        super(e);
    }

    public MembershipException(Throwable e, String message) {
        super(e, message);
    }

    public MembershipException(Throwable e, String code, String message) {
        super(e, code, message);
    }
}
