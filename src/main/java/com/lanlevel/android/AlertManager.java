/*
 * Saves, clears and reads one string per alert topic in the private "Alerts" preferences file,
 * which all three methods open by the same name. Subscribing stores "subscribed" under the topic,
 * and unsubscribing removes the key, so a later read falls back to the "" default.
 */
package com.lanlevel.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's alert subscriptions, one saved status per topic, in SharedPreferences.
 */
public class AlertManager {

    public static void subscribeToAlertWith(String topic, Context context) {
        SharedPreferences alertSP = context.getSharedPreferences("Alerts", Context.MODE_PRIVATE);
        alertSP.edit().putString(topic, "subscribed").apply();
    }

    public static void unsubscribeToAlertWith(String topic, Context context) {
        SharedPreferences alertSP = context.getSharedPreferences("Alerts", Context.MODE_PRIVATE);
        alertSP.edit().remove(topic).apply();
    }

    /**
     * A non-empty status for a subscribed topic, "" for one never subscribed or since
     * unsubscribed; never null.
     */
    public static String getAlertStatus(String topic, Context context) {
        SharedPreferences alertSP = context.getSharedPreferences("Alerts", Context.MODE_PRIVATE);
        return alertSP.getString(topic, "");
    }
}
