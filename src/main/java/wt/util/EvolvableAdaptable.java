package wt.util;

/**
 * An object that can give an {@link Evolvable} form of itself to be serialized in its place.
 */
public interface EvolvableAdaptable {

    Evolvable toEvolvable();
}
