/*
 * Empty class in the polling package that declares no fields or methods.
 */
package com.bellalia.im.httppolling.core;

public class MessagePolling {
}
