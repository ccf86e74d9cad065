package app.zenletra;

import com.google.gson.Gson;

/**
 * The Gson instance that reads and writes the IFAA JSON messages.
 */
public final class JsonHelper {
    public static final Gson gson = new Gson();
}
