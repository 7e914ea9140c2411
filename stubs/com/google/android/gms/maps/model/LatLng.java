/*
 * Stand-in for Google Play services' maps LatLng, which no registry reachable here serves: a plain
 * value class with the two members MarkActivity reads.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
