package unnamed;

/**
 * Unchecked, so it can be thrown without a declaration.
 */
public class GameException extends RuntimeException {
    /** No-arg constructor. */
    public GameException() {
    }

    /**
     * @param msg the exception message
     */
    public GameException(String msg) {
        super(msg);
    }
}
