package com.baidu.bce.testing;

import com.baidu.bce.network.ServerSetting;
import com.baidu.bce.standin.ConsoleServer;

import org.junit.rules.ExternalResource;

/**
 * Test rule: starts the back-end stand-in in-process on a free port with the bundled seed and
 * points the server setting at it; stops it and clears the setting afterwards.
 */
public class ConsoleStandIn extends ExternalResource {
    private ConsoleServer server;

    @Override
    protected void before() throws Throwable {
        server = new ConsoleServer(ConsoleServer.loadSeed(null)).start(0);
        System.setProperty(ServerSetting.PROPERTY, server.url());
    }

    @Override
    protected void after() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    public ConsoleServer server() {
        return server;
    }
}
