/*
 * Contract for one-tap login: it checks whether the environment supports it, opens the login page
 * on an Activity with a UI config, closes it, and sets SDK info.
 */
package app.support;

import android.app.Activity;

import com.meltera.doraemonlibrary.callback.DoraemonCallback;
import com.meltera.doraemonlibrary.config.BaseUIConfig;

public interface OneKeyLoginApi {
    void checkEnvAvailable(int i, DoraemonCallback doraemonCallback);

    void openOneKeyLogin(Activity activity, String str, DoraemonCallback doraemonCallback, BaseUIConfig baseUIConfig);

    void quitLoginPage();

    void setAuthSDKInfo(String str);
}
