package com.syrira.shenhai.mvpbase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The application object. It keeps the one instance for code that has no Context at hand
 * (SharedPref.newInstance, ToastUtil) and tracks every created activity so that logout can close
 * them all.
 */
public class App extends Application {

    private static App instance;

    /** Activities in creation order; an activity leaves the list when it is destroyed. */
    private final List<Activity> activityStack = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }
        });
        ARouter.init(this);
    }

    /**
     * Finishes every tracked activity. An activity started after this call is not affected, so
     * callers start the next screen afterwards.
     */
    public void finishAllActivity() {
        // A copy, because finishing may call back into onActivityDestroyed.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Closes all screens and ends the process.
     */
    public void exitApp() {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
