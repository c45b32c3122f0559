package callevio.sql;

/**
 * The column type detail that dam_describeColDetail returns.
 */
public class xo_type {
}
