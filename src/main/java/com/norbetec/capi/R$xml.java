/*
 * Resource ids of the app's two XML resource files.
 */
package com.norbetec.capi;

public final class R$xml {
    public static int file_paths = 2131951616;
    public static int network_security_config = 2131951617;

    private R$xml() {
    }
}
