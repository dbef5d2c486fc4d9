/*
 * Carries a new server address; the one-argument constructor uses the same address for both the
 * environment and WebSocket.
 */
package com.bellalia.common.bean;

public class EnvChangeEvent {
    public String enviIp;
    public String webSocketIp;

    public EnvChangeEvent(String ip) {
        this.enviIp = ip;
        this.webSocketIp = ip;
    }

    public EnvChangeEvent(String ip, String websocketIp) {
        this.enviIp = ip;
        this.webSocketIp = websocketIp;
    }
}
