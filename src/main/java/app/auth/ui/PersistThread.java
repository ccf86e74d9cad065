package app.auth.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import app.crypto.CipherUtil;
import app.keystore.AuthServiceHolder;
import app.telemetry.PreferenceTarget;
import app.telemetry.SettingsWriter;

import java.io.IOException;

import kotlinx.coroutines.z_2;

// 保存数据
public final class PersistThread extends Thread {
    /**
     * The default branch casts target to PreferenceTarget, so only the first constructor, which
     * sets mode 3, fits it.
     */
    public final Object target;
    public final int flags;
    public final String value;
    public final int mode;

    public PersistThread(final PreferenceTarget target, final String value, final int flags) {
        super();

        this.mode = 3;
        this.target = target;
        this.value = value;
        this.flags = flags;
    }

    public PersistThread(final Activity target, final int flags, final String value, final int mode) {
        super();

        this.mode = mode;
        this.target = target;
        this.flags = flags;
        this.value = value;
    }

    @Override
    public final void run() {
        // Modes 0 to 2 behave the same: flags and value go unchanged to notifyResult.
        switch (mode) {
            case 0:
                AuthServiceHolder.getInstance().notifyResult(flags, value);
                break;
            case 1:
                AuthServiceHolder.getInstance().notifyResult(flags, value);
                break;
            case 2:
                AuthServiceHolder.getInstance().notifyResult(flags, value);
                break;
            default: {
                String encrypt = null;
                // Any failure while converting or encoding leaves encrypt null, and then nothing
                // is stored.
                try {
                    final byte[] buff = z_2.f(value.getBytes("UTF-8"));
                    try {
                        encrypt = CipherUtil.encode(buff, buff.length);
                    } catch (IOException e) {
                    }
                } catch (Throwable throwable) {
                }

                if (!TextUtils.isEmpty(encrypt)) {
                    // flags is a bit set: 0x1 system settings, 0x10 SettingsWriter, 0x100 shared
                    // preferences; 0x111 writes to all three.
                    if ((flags & 1) > 0) {
                        try {
                            // Writes only when WRITE_SETTINGS is granted; errors are swallowed so
                            // the other targets still run.
                            if (Settings.System.canWrite(((PreferenceTarget) target).context)) {
                                Settings.System.putString(((PreferenceTarget) target).context.getContentResolver(),
                                        ((PreferenceTarget) target).key, encrypt);
                            }
                        } catch (final Exception e) {

                        }
                    }
                    if ((flags & 0x10) > 0) {
                        SettingsWriter.write(((PreferenceTarget) target).context, ((PreferenceTarget) target).key, encrypt);
                    }
                    if ((flags & 0x100) > 0) {

                        final SharedPreferences.Editor edit = ((PreferenceTarget) target).context
                                .getSharedPreferences(PreferenceTarget.PREFS_NAME, 0).edit();
                        edit.putString(((PreferenceTarget) target).key, encrypt);
                        // apply() commits in the background and reports no failure.
                        edit.apply();
                    }
                }
            }
        }
    }
}
