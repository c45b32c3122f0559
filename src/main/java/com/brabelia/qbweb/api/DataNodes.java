package com.brabelia.qbweb.api;

/**
 * The catalog tree (models, groups, elements, procedures) a query is written against.
 */
public class DataNodes {
}
