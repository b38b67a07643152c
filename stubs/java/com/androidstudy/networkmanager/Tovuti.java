// Stand-in for com.androidstudy.networkmanager.Tovuti (Tovuti network monitor), written from the
// app's callers.
package com.androidstudy.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the connection through ConnectivityManager: {@link #monitor} reports the state at once
 * and again on every CONNECTIVITY_ACTION broadcast, until {@link #stop()}. There is one instance
 * per application, so {@code from(context).stop()} stops what an earlier {@code from} started.
 */
public class Tovuti {

    private static Tovuti instance;

    private final Context context;
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    private Tovuti(Context context) {
        this.context = context;
    }

    public static synchronized Tovuti from(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new Tovuti(appContext);
        }
        return instance;
    }

    public Tovuti monitor(final Monitor.ConnectivityListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                report(listener);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receivers.add(receiver);
        report(listener);
        return this;
    }

    public void stop() {
        for (BroadcastReceiver receiver : receivers) {
            context.unregisterReceiver(receiver);
        }
        receivers.clear();
    }

    private void report(Monitor.ConnectivityListener listener) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        int type = connected ? info.getType() : -1;
        boolean fast = type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET;
        listener.onConnectivityChanged(type, connected, fast);
    }
}
