// Stands in for Google Play services' com.google.android.gms.maps.UiSettings (the real Maps library works only with the Google Play services app, absent here).
package com.google.android.gms.maps;

/** The map's UI settings; the app changes none of them. */
public final class UiSettings {

    UiSettings() {
    }
}
