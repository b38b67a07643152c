// Stand-in for com.androidstudy.networkmanager.Monitor (Tovuti network monitor), written from the
// app's callers.
package com.androidstudy.networkmanager;

/**
 * Holds the listener type that {@link Tovuti#monitor} reports to.
 */
public interface Monitor {

    /**
     * Hears the connection state on the main thread.
     */
    interface ConnectivityListener {

        /**
         * connectionType is a ConnectivityManager.TYPE_* value, or -1 with no network. isFast is
         * true on Wi-Fi and Ethernet.
         */
        void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast);
    }
}
