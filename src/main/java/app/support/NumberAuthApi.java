/*
 * Contract for phone-number authentication: the result arrives through a callback, and SDK info is
 * set separately.
 */
package app.support;

import com.meltera.doraemonlibrary.callback.DoraemonCallback;

public interface NumberAuthApi {
    void numberAuth(int i, String str, String str2, DoraemonCallback doraemonCallback);

    void setAuthSDKInfo(String str);
}
