package com.brabelia.platform.security.api.service;

import java.io.Serializable;

/**
 * Editor of membership objects handed out by the membership service. The membership domains
 * here are edited by import only, so the service hands out no editor.
 */
public interface MembershipObjectEditor extends Serializable {
}
