/*
 * Picks a country code from the telephony network's ISO code and falls back to the default
 * locale's country, upper-casing the result when asked.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The device's country code: the network's (SIM) country if known, else the locale's.
 */
public class CountryResolver {
    private final Context context;
    private final boolean upperCase;

    public CountryResolver(Context context, boolean upperCase) {
        this.context = context;
        this.upperCase = upperCase;
    }

    public String getCountryCode() {
        String code = null;
        // A null context skips telephony and goes straight to the locale fallback.
        Object service = context == null ? null : context.getSystemService(Context.TELEPHONY_SERVICE);
        if (service instanceof TelephonyManager) {
            code = ((TelephonyManager) service).getNetworkCountryIso();
        }
        // Null or empty text from getNetworkCountryIso falls back to the locale, and
        // Locale.getCountry gives empty text rather than null, so code is not null below.
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        // Locale.ENGLISH keeps the case mapping independent of the device locale; for example,
        // "fr" becomes "FR".
        return upperCase ? code.toUpperCase(Locale.ENGLISH) : code;
    }
}
