package com.brabelia.odbc;

import com.brabelia.platform.service.api.ServiceInterface;

/**
 * The remote interface of the ODBC service: it is managed as any platform service.
 */
public interface ODBCService extends ServiceInterface {
}
