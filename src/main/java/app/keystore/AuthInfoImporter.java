package app.keystore;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

import app.auth.AuthException;
import app.codec.BytesEncoder;
import password.PasswordCipher;

/**
 * The PIN or gesture of one user, auth type and transaction type, kept in the app's files: the
 * auth info (Base64) in dataPath, also read as filePath, and the device's key material in keyPath.
 */
public class AuthInfoImporter {
    public final String dataPath;
    public final String filePath;
    public final String keyPath;
    public byte[] keyMaterial;
    /** The stored auth info once read; null until then. */
    public PasswordCipher storedCipher;

    public AuthInfoImporter(Context context, int authType, String transactionType, String userId) {
        File dir = new File(context.getFilesDir(), "ifaa");
        dir.mkdirs();
        String name = authType + "_" + BytesEncoder.encode((transactionType + "\n" + userId).getBytes());
        this.dataPath = new File(dir, name + ".dat").getPath();
        this.filePath = dataPath;
        this.keyPath = new File(dir, name + ".key").getPath();
        byte[] key = read(keyPath);
        if (key == null) {
            key = new byte[32];
            new SecureRandom().nextBytes(key);
            write(keyPath, key);
        }
        this.keyMaterial = key;
    }

    /**
     * Auth info of the password. With save it is a new enrollment, written to the file;
     * without, it is built with the stored salt and nothing is written.
     */
    public byte[] buildAuthInfo(byte[] password, boolean save) throws AuthException {
        PasswordCipher stored = null;
        if (!save) {
            byte[] data = read(dataPath);
            if (data != null) {
                stored = new PasswordCipher();
                if (!stored.parse(Base64.decode(data, Base64.NO_WRAP))) {
                    stored = null;
                }
            }
        }
        byte[] authInfo = new PasswordCipher(keyMaterial, password, stored).toAuthInfo();
        if (save && !write(dataPath, Base64.encode(authInfo, Base64.NO_WRAP))) {
            throw new AuthException("Failed to store auth info");
        }
        return authInfo;
    }

    /** Whether the file holds this auth info. */
    public boolean checkAuthInfo(byte[] authInfo) {
        byte[] data = read(dataPath);
        return data != null && java.util.Arrays.equals(Base64.decode(data, Base64.NO_WRAP), authInfo);
    }

    /** Stores auth info received from the server's key sync. */
    public boolean importAuthInfo(byte[] authInfo) {
        return new PasswordCipher().parse(authInfo) && write(dataPath, Base64.encode(authInfo, Base64.NO_WRAP));
    }

    private static byte[] read(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream stream = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            return stream.read(bytes) == bytes.length ? bytes : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean write(String path, byte[] bytes) {
        try (FileOutputStream stream = new FileOutputStream(path)) {
            stream.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
