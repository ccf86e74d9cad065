package app.zenletra;

import com.google.gson.Gson;

/** The SDK's shared Gson instance. */
public final class JsonHelper {
    public static final Gson gson = new Gson();

    private JsonHelper() {
    }
}
