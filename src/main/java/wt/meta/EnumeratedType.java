package wt.meta;

/**
 * A value of an enumerated type of the model (a lifecycle state, a role...): known by its string
 * value, and selectable or not in user interfaces.
 */
public interface EnumeratedType {

    /** The internal value, unique within the type. */
    String getStringValue();

    /** Whether users may choose this value. */
    boolean isSelectable();
}
