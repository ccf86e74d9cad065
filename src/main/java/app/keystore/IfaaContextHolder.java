package app.keystore;

import android.content.Context;

/** The context the key-sync code last worked with. */
public class IfaaContextHolder {
    public static IfaaContextHolder instance;
    public Context context;
}
