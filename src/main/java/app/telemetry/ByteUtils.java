package app.telemetry;

/** Big-endian 4-byte ints. */
public final class ByteUtils {
    private ByteUtils() {
    }

    public static void putInt(int value, byte[] destination, int offset) {
        destination[offset] = (byte) (value >>> 24);
        destination[offset + 1] = (byte) (value >>> 16);
        destination[offset + 2] = (byte) (value >>> 8);
        destination[offset + 3] = (byte) value;
    }

    public static byte[] toBytes(int value) {
        byte[] bytes = new byte[4];
        putInt(value, bytes, 0);
        return bytes;
    }

    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }
}
