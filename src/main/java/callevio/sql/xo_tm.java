package callevio.sql;

/**
 * A timestamp value as it crosses to and from the DAM native side.
 */
public class xo_tm {
}
