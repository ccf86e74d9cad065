package app.telemetry;

/**
 * Int codecs: toBytes/bytesToInt use the little-endian order of the IFAA TLV fields,
 * putInt writes big-endian (a timestamp or an authenticator id, high word first).
 */
public final class ByteUtils {
    private ByteUtils() {
    }

    public static byte[] toBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static int bytesToInt(byte[] bytes) {
        return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public static void putInt(int value, byte[] destination, int offset) {
        destination[offset] = (byte) (value >> 24);
        destination[offset + 1] = (byte) (value >> 16);
        destination[offset + 2] = (byte) (value >> 8);
        destination[offset + 3] = (byte) value;
    }
}
