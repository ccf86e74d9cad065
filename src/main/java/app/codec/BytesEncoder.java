/*
 * Turns each byte into two hex digits, high nibble first, and parses such pairs back; encode
 * passes null through, while hexToBytes needs a non-null string.
 */
package app.codec;

/** Upper-case hex text of bytes and back. */
public final class BytesEncoder {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private BytesEncoder() {
    }

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension: byte -1 shifted right gives -1, and & 0xF yields 15,
            // so the digit is 'F'.
            chars[2 * i] = DIGITS[(bytes[i] >> 4) & 0xF];
            chars[2 * i + 1] = DIGITS[bytes[i] & 0xF];
        }
        return new String(chars);
    }

    public static byte[] hexToBytes(String hex) {
        // Integer division drops a trailing odd character, so "ABC" yields the single byte 0xAB.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
