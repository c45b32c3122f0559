package com.brabelia.api.exception.query;

import com.brabelia.api.exception.BrabeLiaProcessingException;

/**
 * Thrown when a query cannot be parsed.
 */
public class QueryParserException extends BrabeLiaProcessingException {

    /**
     * A processing failure, not a component one; getCode returns null.
     */
    public QueryParserException(String message) {
        super(message);
    }
}
