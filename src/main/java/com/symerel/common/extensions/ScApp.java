package com.symerel.common.extensions;

import android.app.Application;
import android.content.Context;

/**
 * Application class for giving static access to application context.
 */
public class ScApp extends Application {

	/**
	 * Set only once onCreate runs, so it is null in code that runs before the Application is
	 * created.
	 */
	public static Context appContext;
	
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}

	public static Context getAppContext() {
		return appContext;
	}
}
