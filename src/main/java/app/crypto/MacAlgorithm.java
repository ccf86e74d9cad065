package app.crypto;

/** MAC algorithms and their output size in bytes. */
public enum MacAlgorithm {
    HmacSHA256("HmacSHA256", 32);

    private final String algorithm;
    private final int size;

    MacAlgorithm(String algorithm, int size) {
        this.algorithm = algorithm;
        this.size = size;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public int getSize() {
        return size;
    }
}
