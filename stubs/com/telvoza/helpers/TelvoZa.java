/* Stand-in for the daily-reward library: keeps the next reward's due time in SharedPreferences,
   ticks observers each second and posts one notification when a reward falls due. */
package com.telvoza.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

public class TelvoZa {
    private static final String DUE = "due", NOTIFIED = "notified", CHANNEL = "telvoza";
    private static TelvoZa instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Each observer with the due time whose onTimeFinish it was last given.
    private final HashMap<DRObserver, Long> observers = new HashMap<DRObserver, Long>();
    private Context context;
    private int icon;
    private String title, message, ticker;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public static synchronized TelvoZa getInstance() {
        if (instance == null) instance = new TelvoZa();
        return instance;
    }

    /** interval is in minutes. */
    public void initTelvoZa(Context context, int unused, int interval, int icon, String title, String message, String ticker, int unused2) {
        this.context = context.getApplicationContext();
        this.icon = icon;
        this.title = title;
        this.message = message;
        this.ticker = ticker;
        if (!prefs(context).contains(DUE)) setDue(context, interval);
    }

    public boolean isDailyRewardAvailable(Context context) {
        return System.currentTimeMillis() >= prefs(context).getLong(DUE, 0);
    }

    public void rewardCollected(Context context, int interval) {
        setDue(context, interval);
        tick();
    }

    /** Registers the observer once and tells it the current state at once. */
    public void onResume(DRObserver observer) {
        observers.put(observer, -1L);
        tick();
    }

    public void onStop(DRObserver observer) {
        observers.remove(observer);
        if (observers.isEmpty()) handler.removeCallbacks(tick);
    }

    private SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("telvoza", Context.MODE_PRIVATE);
    }

    private void setDue(Context c, int minutes) {
        prefs(c).edit().putLong(DUE, System.currentTimeMillis() + minutes * 60000L).apply();
    }

    private void tick() {
        handler.removeCallbacks(tick);
        if (observers.isEmpty() || context == null) return;
        long due = prefs(context).getLong(DUE, 0), left = due - System.currentTimeMillis();
        for (DRObserver o : new ArrayList<DRObserver>(observers.keySet())) {
            if (left > 0) {
                o.onTimeTick(left);
            } else if (observers.get(o) != due) {
                observers.put(o, due);
                o.onTimeFinish();
            }
        }
        if (left <= 0) notifyDue(due);
        handler.postDelayed(tick, 1000);
    }

    private void notifyDue(long due) {
        SharedPreferences p = prefs(context);
        if (p.getLong(NOTIFIED, -1) == due) return;
        p.edit().putLong(NOTIFIED, due).apply();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, CHANNEL);
        } else {
            b = new Notification.Builder(context);
        }
        b.setSmallIcon(icon).setContentTitle(title).setContentText(message).setTicker(ticker).setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) b.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        nm.notify(1, b.build());
    }
}
