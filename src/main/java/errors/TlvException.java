package errors;

/**
 * A TLV buffer that ends inside a node.
 */
public class TlvException extends RuntimeException {
    public TlvException(Throwable cause) {
        super(cause);
    }
}
