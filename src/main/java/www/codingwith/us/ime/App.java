/*
 * Stores the application context in a static field when the process starts; getContext returns
 * null until onCreate has run.
 */
package www.codingwith.us.ime;

import android.app.Application;
import android.content.Context;

/**
 * The application. It hands out its context to code that has none of its own.
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
