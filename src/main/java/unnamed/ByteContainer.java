package unnamed;

/**
 * A type that holds a block of bytes.
 */
public interface ByteContainer {
}
