/*
 * Holds the integer resource id for the app_name string resource.
 */
package com.gardedex;

public final class R$string {
    public static  int app_name = 2131755079;

    private R$string() {
    }
}
