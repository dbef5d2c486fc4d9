/*
 * Runs the app's one-time startup in onCreate and keeps the session state. It publishes the
 * instance for static lookup, registers the dispatch helpers for the shared libraries, configures
 * Universal Image Loader, prepares the voice download folder, picks the server environment and
 * subscribes to EventBus. An EnvChangeEvent at run time switches the environment through the same
 * Constants.changeIp call.
 */
package com.bellalia.dgroupdoctor;

import com.bellalia.common.AppConfig;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.bean.EnvChangeEvent;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.utils.helper.MethodDispathHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * The app: sets up storage, the login hooks of the shared parts, image loading and the server
 * environment, and holds the logged-in user's session.
 */
public class DApplication extends BellaLiaApplication {

    /**
     * This is null until onCreate runs, so getUniqueInstance and getInstance return null before
     * then.
     */
    private static DApplication sInstance;

    /**
     * These options are built once and also set as the loader's defaults, so displays without
     * their own options cache in memory and on disk.
     */
    public static DisplayImageOptions mNormalImageOptions;

    /**
     * These session fields are public and unsynchronized; they start empty and are filled after
     * login.
     */
    public User mLoginUser;
    public String mAccessToken;
    public long mExpiresIn;
    public int mUserStatus;
    public boolean mUserStatusChecked;
    /** Folder of downloaded voice messages. */
    public String mVoicesDir;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set first, so any code running after this line can reach the application through
        // getUniqueInstance.
        sInstance = this;
        UserSp.init(this);
        // These calls give the shared libraries the app's implementations to call into; they must
        // run before any screen of those libraries is used.
        JumpHelper.method = new MethodDispathHelper();
        com.bellalia.healthplanlibrary.doctor.DoctorHelper.init(new com.bellalia.dgroupdoctor.utils.helper.DoctorMethodDispathHelper());
        com.bellalia.healthplanlibrary.patient.PatientHelper.init(new com.bellalia.dgroupdoctor.utils.helper.PatientMethodDispathHelper());

        mNormalImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // The loader must be initialised before any displayImage call, and onCreate runs before
        // any activity.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(mNormalImageOptions)
                .build());

        // The folder is in app-private internal storage; mkdirs returns false when it already
        // exists, and that result is ignored.
        File voices = new File(getFilesDir(), "voices");
        voices.mkdirs();
        mVoicesDir = voices.getAbsolutePath();
        // The downloader writes into the same path kept in mVoicesDir.
        Downloader.getInstance().init(mVoicesDir);

        // Uses the environment saved in AppConfig, with proEnvi as the default when none is saved.
        Constants.changeIp(AppConfig.getEnvi(this, AppConfig.proEnvi));
        com.bellalia.im.db.dao.SystemNotificationDBDao.init(this);
        // Registers after the startup environment is set, so a later EnvChangeEvent overrides it.
        EventBus.getDefault().register(this);
    }

    /** A screen chose the server environment for this run. */
    public void onEvent(EnvChangeEvent event) {
        // This is the same call as at startup, so the environment can switch while the app is
        // running.
        Constants.changeIp(event.enviIp);
    }

    /**
     * Returns the same object as getInstance.
     */
    public static DApplication getUniqueInstance() {
        return sInstance;
    }

    /**
     * Returns the same object as getUniqueInstance, and null before onCreate.
     */
    public static DApplication getInstance() {
        return sInstance;
    }
}
