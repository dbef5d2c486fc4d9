package com.bellalia.dgroupdoctor.start;

import static org.junit.Assert.assertEquals;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Test;

public class LoginTest extends AppTest {

    /** S4: password login through the guide and login screens reaches the main screen. */
    @Test
    public void passwordLoginReachesMain() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        new AppDriver().login();
        assertEquals("13800000001", backend.last("/health/user/login").params.get("telephone"));
    }
}
