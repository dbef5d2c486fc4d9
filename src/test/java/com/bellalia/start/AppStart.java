package com.bellalia.start;

import static org.junit.Assert.assertTrue;

import com.bellalia.backend.BackendStandIn;

import org.junit.Test;

/**
 * The app's start (README): the backend stand-in with a data file, SplashActivity, then the app's own
 * routing, each screen printed and saved as a PNG; -Dstart.script runs steps on the way.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        BackendStandIn backend = AppDriver.backend(System.getProperty("start.data", SEED));
        AppDriver app = new AppDriver().start(null);
        String script = System.getProperty("start.script");
        if (script != null) {
            app.run(AppDriver.read(script));
        } else {
            app.settle(4000);
        }
        app.report();
        System.out.println("[start] screens: " + app.visited() + "; requests: " + backend.requests());
        assertTrue(app.visited().size() > 1);
    }
}
