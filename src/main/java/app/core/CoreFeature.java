package app.core;

/**
 * Empty public interface that declares no methods, so implementers owe nothing.
 */
public interface CoreFeature {
}
