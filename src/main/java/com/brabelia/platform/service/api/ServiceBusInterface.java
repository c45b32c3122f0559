package com.brabelia.platform.service.api;

/**
 * The bus a service may use to reach the other services of its VM; handed to a service at init.
 */
public interface ServiceBusInterface {
}
