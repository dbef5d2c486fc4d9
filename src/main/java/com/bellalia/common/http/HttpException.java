package com.bellalia.common.http;

/**
 * A request that got no usable answer (no connection, or an HTTP error status).
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
