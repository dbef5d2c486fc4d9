/*
 * Keeps one ImManager per user id in a static map and creates it on first request. The no-argument
 * getInstance uses the logged-in user's id, or an empty id when nobody is logged in, so all such
 * calls share one instance. The map is guarded by the synchronized lookup.
 */
package com.bellalia.im;

import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.entity.User;

import java.util.HashMap;
import java.util.Map;

public class ImManager {

    private String userId;

    private static Map<String, ImManager> mMap = new HashMap<>();

    public static ImManager getInstance() {
        User user = DApplication.getInstance().mLoginUser;
        String userId = "";
        if (user != null) {
            userId = user.userId;
        }
        return getInstance(userId);
    }

    public static synchronized ImManager getInstance(String userId) {
        ImManager im = mMap.get(userId);
        if (im == null) {
            im = new ImManager(userId);
            mMap.put(userId, im);
        }

        return im;
    }

    private ImManager(String userId) {
        this.userId = userId;
    }


}
