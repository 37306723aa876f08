package app.model;

/**
 * Marks a class whose instances are compared by value.
 */
public interface ValueObject {
}
