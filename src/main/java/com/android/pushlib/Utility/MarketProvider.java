/*
 * Maps the installer name the package manager reports for this app to a Market, whose numeric id
 * callers read. An installer not listed, or no installer at all, gives Unknown.
 */
package com.android.pushlib.Utility;

import android.content.Context;

/**
 * The store the app was installed from, as the ad server numbers it.
 */
public class MarketProvider {

    public enum Market {
        Unknown(0, null),
        GooglePlay(1, "com.android.vending");

        private final long id;
        private final String installer;

        Market(long id, String installer) {
            this.id = id;
            this.installer = installer;
        }

        public long getId() {
            return id;
        }
    }

    private final Context context;

    public MarketProvider(Context context) {
        this.context = context;
    }

    public Market getMarket() {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        for (Market market : Market.values()) {
            // Unknown has no installer, so the null check skips it and Unknown is reached only
            // through the fallback below.
            if (market.installer != null && market.installer.equals(installer))
                return market;
        }
        return Market.Unknown;
    }
}
