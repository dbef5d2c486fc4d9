package com.bellalia.start;

import android.content.Context;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Every app test runs in one Robolectric set-up, so they share one backend stand-in. Robolectric gives each
 * test a new Application, but the app's singletons live on in static fields of the one class loader; after
 * each test they are dropped, so every test starts as a fresh process would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    public static final String SEED = "stubs/backend/seed.json";
    private static final String ORMLITE_HELPERS = "com.j256.ormlite.android.apptools.OpenHelperManager";
    private static List<String> appClasses;

    @After
    public void dropAppSingletons() throws Exception {
        drop(false);
        // DAOs of this test release the database helper when collected: let them do it now, on this test's
        // helper, before the next test gets its own
        System.gc();
        System.runFinalization();
        drop(true);
        // ButterKnife's click guard is switched back on by a posted task that may not have run
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener", false,
                AppTest.class.getClassLoader()).getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    private static void drop(boolean ormlite) throws Exception {
        ClassLoader cl = AppTest.class.getClassLoader();
        for (String name : appClasses()) {
            if (name.equals(ORMLITE_HELPERS) != ormlite) {
                continue;
            }
            try {
                Class<?> c = Class.forName(name, false, cl);
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) || f.getType().isPrimitive()) {
                        continue;
                    }
                    f.setAccessible(true);
                    boolean holder = f.getType() == c || Context.class.isAssignableFrom(f.getType())
                            || name.equals(ORMLITE_HELPERS) && f.getName().equals("helper");
                    if (holder && !Modifier.isFinal(m)) {
                        f.set(null, null);
                    } else if ((name.endsWith(".ObserverUtil") || name.endsWith("DbHelper")) && Map.class.isAssignableFrom(f.getType())) {
                        ((Map<?, ?>) f.get(null)).clear();
                    }
                }
                if (name.equals(ORMLITE_HELPERS)) {
                    Field count = c.getDeclaredField("instanceCount");
                    count.setAccessible(true);
                    count.setInt(null, 0);
                }
            } catch (Throwable ignored) {
                // a class that can't load holds no state
            }
        }
    }

    private static synchronized List<String> appClasses() throws IOException {
        if (appClasses == null) {
            List<String> names = new ArrayList<>();
            Path root = Paths.get("target/classes");
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                    String n = root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
                    if (n.startsWith("com.bellalia.") || n.startsWith("io.agora.") || n.startsWith("com.tencent.")) {
                        names.add(n);
                    }
                });
            }
            names.add(ORMLITE_HELPERS);
            appClasses = names;
        }
        return appClasses;
    }
}
