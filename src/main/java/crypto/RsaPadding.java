/*
 * Maps each padding choice to a JCE cipher transformation string; the only constant is PKCS#1 v1.5
 * padding in ECB mode.
 */
package crypto;

/** RSA transformations. */
public enum RsaPadding {
    PKCS1_1_5("RSA/ECB/PKCS1Padding");

    private final String algorithm;

    RsaPadding(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }
}
