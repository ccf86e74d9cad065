/*
 * A raw Gson TypeToken subclass with no type argument and no members.
 */
package app.zenletra;

import com.google.gson.reflect.TypeToken;

public final class JsonTypeToken extends TypeToken {
}
