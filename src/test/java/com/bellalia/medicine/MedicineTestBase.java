package com.bellalia.medicine;

import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Before;

/** Medicine tests: each starts logged out (UserSp, UserInfo and UserDao keep static instances over the previous test's application). */
public abstract class MedicineTestBase extends AppTest {

    /** Fails unless a user can see the view: it and every view holding it are shown and take room. */
    static android.view.View shown(android.view.View v, String what) {
        return AppDriver.seen(v, what);
    }

    /** Taps the view of the given id inside a drawn row, when a user can see it. */
    static void tapIn(AppDriver app, android.view.View row, String idName) {
        shown(row.findViewById(app.current.getResources().getIdentifier(idName, "id", app.current.getPackageName())), idName).performClick();
        app.settle(200);
    }

    @Before
    public void loggedOut() throws Exception {
        for (Class<?> c : new Class<?>[]{UserSp.class, UserInfo.class, com.bellalia.dgroupdoctor.db.UserDao.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
