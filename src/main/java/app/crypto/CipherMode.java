/*
 * Maps each AES mode to its Cipher transformation string; only CBC is defined.
 */
package app.crypto;

/** AES transformations. */
public enum CipherMode {
    CBC("AES/CBC/PKCS5Padding");

    private final String algorithm;

    CipherMode(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }
}
