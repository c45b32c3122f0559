package com.brabelia.jdbc.api;

/**
 * A node of a query plan.
 */
public class PlanNode {
}
