/*
 * An empty final class with no fields or methods, so instances carry no state.
 */
package app.handle;

public final class HandleContext {
}
