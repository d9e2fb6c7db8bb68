package com.zenvaro.xxl;

import android.app.Application;

public class App extends Application {
    private static App instance;

    /**
     * The running application, set when it is created.
     */
    public static App Instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
