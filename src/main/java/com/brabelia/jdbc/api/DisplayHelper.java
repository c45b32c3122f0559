package com.brabelia.jdbc.api;

/**
 * Helps a query client display a query plan.
 */
public class DisplayHelper {
}
