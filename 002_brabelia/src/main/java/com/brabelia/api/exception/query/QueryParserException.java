package com.brabelia.api.exception.query;

import com.brabelia.api.exception.BrabeLiaProcessingException;

/**
 * Thrown when a query cannot be parsed.
 */
public class QueryParserException extends BrabeLiaProcessingException {

    public QueryParserException() {
        super();
    }

    public QueryParserException(String message) {
        super(message);
    }

    public QueryParserException(String code, String message) {
        super(code, message);
    }

    public QueryParserException(Throwable e) {
        super(e);
    }

    public QueryParserException(Throwable e, String message) {
        super(e, message);
    }

    public QueryParserException(Throwable e, String code, String message) {
        super(e, code, message);
    }
}
