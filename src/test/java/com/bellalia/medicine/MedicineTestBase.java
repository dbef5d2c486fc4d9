package com.bellalia.medicine;

import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.start.AppTest;

import org.junit.Before;

/** Medicine tests: each starts logged out (UserSp, UserInfo and UserDao keep static instances over the previous test's application). */
public abstract class MedicineTestBase extends AppTest {

    @Before
    public void loggedOut() throws Exception {
        for (Class<?> c : new Class<?>[]{UserSp.class, UserInfo.class, com.bellalia.dgroupdoctor.db.UserDao.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
