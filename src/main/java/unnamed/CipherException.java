package unnamed;

/**
 * Thrown when a cipher step fails.
 */
public class CipherException extends Exception {
    /**
     * Leaves the message null; use the other form to say which step failed.
     */
    public CipherException() {
    }

    public CipherException(String message) {
        super(message);
    }
}
