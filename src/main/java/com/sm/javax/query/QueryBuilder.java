package com.sm.javax.query;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * "Behavior"-interface, declaring the callback-hooks, to let a builder-mechanism
 * come to "life" and construct whatever is needed under the roof of its implementation.
 * This may be filters, mongo-structures or anything, which uniquely describes any granular
 * instructions, coming from expression-builders.
 *
 * A QueryBuilder is a mechanism, which behaves like a instruction-consumer of query-expressions.
 */
public interface QueryBuilder {
    void startFinder();

    /*** Logical Blocks */
    void consumeBo ();
    /**
     * Each consumeBc is expected to close an earlier consumeBo.
     */
    void consumeBc ();

    /*** Logical Connectors */

    void consumeOr();
    void consumeAnd();
    void consumeNot();

    /*** Property Filters */

    void consumeLt (PropertyPath propertyName, Object value);
    void consumeLe (PropertyPath propertyName, Object value);
    void consumeGt (PropertyPath propertyName, Object value);
    void consumeGe (PropertyPath propertyName, Object value);
    void consumeEq (PropertyPath propertyName, Object value);
    void consumeNe (PropertyPath propertyName, Object value);
    void consumeExists (PropertyPath propertyName);
    void consumeNotExists (PropertyPath propertyName);
    void consumeMatch (PropertyPath propertyName, Pattern pattern);
    void consumeType (PropertyPath propertyName, IPropertyType type);

    /*** Update-Operations */

    void startUpdater();

    /**
     * Selects the property that the following update operation applies to.
     */
    void editProperty (PropertyPath propertyName);
    void consumeUnset ();
    void consumeSet (Object value);
    void consumeInc (Object value);
    void consumeDec (Object value);
    void consumeMult (Object value);
    void consumeMax (Object value);
    void consumeMin (Object value);

    /*** Expert Operations */

    void consumeIn (PropertyPath propertyName, Object[] value);
    void consumeNotIn (PropertyPath propertyName, Object[] value);

    /*** Building and Executing */

    QueryBuilder clear();
    /**
     * Ends building before one of the execute calls below.
     */
    QueryBuilder complete();

    /**
     * A null projection means no projection.
     */
    FindResult find (List<String> projection);

    default FindResult find (String[] projection) {
        // A null array passes null on instead of failing in Arrays.asList.
        return find ((projection==null?null:Arrays.asList(projection)));
    }

    default FindResult find() {
        // The cast picks the List overload, because a plain null would be ambiguous.
        return find((List<String>) null);
    }

    FindResult findOne (List<String> projection);

    default FindResult findOne (String[] projection) {
        return findOne ((projection==null?null:Arrays.asList(projection)));
    }

    default FindResult findOne() {
        return findOne((List<String>)null);
    }

    FindResult count ();

    DeleteResult remove();

    UpdateResult update();
}
