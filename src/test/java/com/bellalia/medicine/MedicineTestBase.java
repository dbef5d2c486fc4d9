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

    /** Fails unless a user, scrolling to the heading, sees it and it ends above where the view it names starts. */
    static void above(AppDriver app, String heading, String named) {
        android.view.View h = shown(AppDriver.scrollTo(app.view(heading)), heading), v = app.view(named);
        int[] a = new int[2], b = new int[2];
        h.getLocationOnScreen(a);
        v.getLocationOnScreen(b);
        org.junit.Assert.assertTrue(heading + " at y " + a[1] + ".." + (a[1] + h.getHeight()) + " does not stand above " + named + " at y " + b[1],
                a[1] + h.getHeight() <= b[1]);
    }

    /** Taps the view of the given id inside a drawn row, when a user can see it. */
    static void tapIn(AppDriver app, android.view.View row, String idName) {
        shown(row.findViewById(app.current.getResources().getIdentifier(idName, "id", app.current.getPackageName())), idName).performClick();
        app.settle(200);
    }

    /** The words of the view of the given id inside a drawn row, when a user can see it. */
    static String textIn(AppDriver app, android.view.View row, String idName) {
        return ((android.widget.TextView) shown(row.findViewById(app.current.getResources().getIdentifier(idName, "id", app.current.getPackageName())), idName)).getText().toString();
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
