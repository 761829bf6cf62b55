package com.galvobex.android.login.other;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Application of the login module. It holds the one countdown that the SMS and mail code buttons
 * share (phone login, registration, finding the password), so the countdown keeps running while
 * screens close and open again.
 */
public class LoginSimpleApp extends Application {

    /**
     * Seconds before another code may be asked for.
     */
    private static final int COUNT_SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimeTickListenerInterface timeTickListener;
    private int remainSeconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainSeconds--;
            if (remainSeconds > 0) {
                if (timeTickListener != null) {
                    timeTickListener.onTick(remainSeconds);
                }
                handler.postDelayed(this, 1000);
            } else if (timeTickListener != null) {
                timeTickListener.onFinished();
            }
        }
    };

    /**
     * Starts the countdown again from the full time; the listener hears every second and the end.
     */
    public void startTimeCount(TimeTickListenerInterface listener) {
        timeTickListener = listener;
        handler.removeCallbacks(tick);
        remainSeconds = COUNT_SECONDS;
        listener.onTick(remainSeconds);
        handler.postDelayed(tick, 1000);
    }

    /**
     * Hands a running countdown to a new listener (a screen opened again); nothing happens when no
     * countdown runs.
     */
    public void continueCount(TimeTickListenerInterface listener) {
        timeTickListener = listener;
        if (remainSeconds > 0) {
            listener.onTick(remainSeconds);
        }
    }

    /**
     * Seconds left of the running countdown, 0 when none runs.
     */
    public int getRemainSeconds() {
        return remainSeconds;
    }

    public interface TimeTickListenerInterface {
        void onTick(int remainSeconds);

        void onFinished();
    }
}
