package com.brabelia.jdbc;

/**
 * The JDBC driver class of the server; the query client checks that it is present before it
 * connects.
 */
public class MMDriver {
}
