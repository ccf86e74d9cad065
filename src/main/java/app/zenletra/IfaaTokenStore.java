/*
 * Saves and loads one token string in private SharedPreferences named after this class's package.
 * The key joins a fixed prefix with the app signature, user ID, transaction type and auth type
 * from the base info, so each combination keeps its own token.
 */
package app.zenletra;

import android.content.SharedPreferences;

import com.valmeza.etas.IfaaBaseInfo;

import logging.Logger;

public final class IfaaTokenStore {
    public SharedPreferences prefs = null;
    public IfaaBaseInfo baseInfo = null;

    public IfaaTokenStore(IfaaBaseInfo baseInfo) {
        String pkgName = IfaaTokenStore.class.getPackage().getName();
        this.baseInfo = baseInfo;
        this.prefs = baseInfo.getContext().getSharedPreferences(pkgName, 0);
    }

    public final String getToken() {
        String key = "KEY_IFAA_TOKEN_" + IfaaCommonUtils.getAppSignature(baseInfo.getContext()) + baseInfo.getUserID() + baseInfo.getTransactionType() + baseInfo.getAuthType();
        // Returns null when no token has been saved for the current key.
        return prefs.getString(key, null);
    }

    public final void saveToken(String token) {
        String key = "KEY_IFAA_TOKEN_" + IfaaCommonUtils.getAppSignature(baseInfo.getContext()) + baseInfo.getUserID() + baseInfo.getTransactionType() + baseInfo.getAuthType();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, token);
        // commit writes synchronously and returns false on failure. That failure is only logged
        // and not reported to the caller.
        if (!editor.commit()) {
            Logger.log("ifaaToken 保存失败");
        }
    }
}
