package app.locationcache;

import android.util.Log;

final class ErrorReporter {

    /**
     * Logs the error under the class and method names that the caller gives.
     */
    static void report(Throwable throwable, String className, String methodName) {
        // The class name becomes the log tag and the method name becomes the message.
        Log.e(className, methodName, throwable);
    }
}
