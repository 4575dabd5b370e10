/*
 * Evaluates tasklet expressions of the form ${...} by walking a chain of names, dots and bracket
 * indexes from a root variable. parseExpression splits the text into a stack of parts, and
 * evaluate pops that stack. It resolves the first name through the VariableResolver, then steps
 * through Element attributes, bean getters, Groups, Maps, Lists and arrays. The parsed stack is
 * held in an instance field between the two calls and is cleared when evaluate finishes, so one
 * instance handles one evaluation at a time.
 */
package com.lorvitec.SAK;

import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.task.el.ExpressionEvaluator;
import com.lorvitec.task.el.VariableResolver;
import com.lorvitec.util.IEException;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * A default expression evaluator for use with the Tasklet. 
 */
public class TaskletExpressionEvaluator 
        implements ExpressionEvaluator {
    
    /**
     * Never null, because the constructor rejects a null tasklet; being protected, subclasses can
     * reach it.
     */
    protected Tasklet tasklet;
        
    /**
     * Parsed parts with the first part on top: Strings are names, ExpressionSeparator objects
     * stand for '.' or a bracket index. Null between evaluations.
     */
    private Stack expr_parts = null;
    
    /**
     * Throws NullPointerException at once instead of storing a null tasklet.
     */
    public TaskletExpressionEvaluator(Tasklet tasklet) {
        if (tasklet == null)
            throw new NullPointerException();
        this.tasklet = tasklet;
    }
    
    /**
     * Returns the input unchanged when it is not wrapped in ${ }; otherwise walks the parsed parts
     * and returns the final object or null.
     */
    public Object evaluate(String expression, VariableResolver vr)
            throws IEException {
        
        try {
            String expr = expression;
            // Null and plain text (no ${ prefix or } suffix) come back unchanged rather than
            // raising an error.
            if (expr == null 
                    || ! expr.startsWith("${")
                    || ! expr.endsWith("}"))
                return expression;
            
            // A stack left by an earlier public parseExpression call is used as is; otherwise the
            // expression is parsed now.
            if (expr_parts == null)
                parseExpression(expression);

            // The first part is the root variable name. For ${order.items[2]} the parts are
            // "order", <dot>, "items", <2>, so "order" is resolved first.
            Object obj = vr.resolveVariable((String) expr_parts.pop());
            if (expr_parts.isEmpty())
                return obj;
            
            // A root that resolves to null yields null even when more parts follow.
            if (obj == null)
                return obj;
            
            String attr_name;
            Att at = null;
            while (! expr_parts.isEmpty()) {
                // A null reached mid-chain is an error; for example, an out-of-range list index
                // that is followed by more parts.
                if (obj == null)
                    throw new IESyntaxException(
                            "unable to complete expression '" + expression + "'");
                Object exp_part = expr_parts.pop();
                
                // For an Element, the attribute name must follow directly, with no dot; for
                // example ${grp[0]name[1]} parses to "grp", <0>, "name", <1>.
                if (obj instanceof Element) {
                    // Extract the attribute name (handle multiple separators
                    // "..")
                    if (!(exp_part instanceof String))
                        throw new IESyntaxException(
                                "elements can only be indexed by attribute name '"
                                        + expression + "'");
                    Element elm = (Element) obj;
                    attr_name = (String) exp_part;
                    Object next = null;
                    // Joins following dots and names into one attribute name, so the parts "a",
                    // <dot>, "b" become the name "a.b".
                    while (true) {
                        if (!expr_parts.empty())
                            next = expr_parts.peek();
                        else
                            next = null;
                        if (next instanceof ExpressionSeparator
                                && ((ExpressionSeparator) next).dot) {
                            expr_parts.pop();
                            attr_name += ".";
                        } else if (next instanceof String) {
                            expr_parts.pop();
                            attr_name += ((String) next);
                        } else
                            break;
                    }
                    at = elm.getAtt(attr_name);
                    // An attribute must always be followed by an index.
                    if (expr_parts.isEmpty())
                        throw new IESyntaxException(
                                "missing attribute index in expression '"
                                                + expression + "'");

                    // A missing attribute passes only when exactly one part remains and it is an
                    // integer, * or [] index. A string key, a dot or any further parts throw.
                    if (!expr_parts.isEmpty() && at == null) {
                        // a missing attribute is only tolerated when a single
                        // integer or * index follows
                        next = expr_parts.peek();
                        if (expr_parts.size() > 1
                                || !(next instanceof ExpressionSeparator)
                                || ((ExpressionSeparator) next).dot
                                || ((ExpressionSeparator) next).stringIndex != null)
                            throw new IESyntaxException(
                                    "unable to fetch attribute named '"
                                                    + attr_name
                                                    + "' in expression '"
                                                    + expression + "'");
                    }
                    // Reaching here with no attribute means the single index case above, so the
                    // result is null.
                    if (at == null) {
                        if (!expr_parts.isEmpty())
                            return null;
                    }

                    // The next level should be a ExpressionSeparator
                    exp_part = expr_parts.pop();
                    // Only an integer, * or empty [] (read as 0) may index an attribute; a dot or
                    // a quoted key has intIndex -1 and is rejected.
                    if (!(exp_part instanceof ExpressionSeparator)
                            || ((ExpressionSeparator) exp_part).intIndex == -1)
                        throw new IESyntaxException(
                                "can only index into attributes by integer or * '"
                                                + expression + "'");

                    ExpressionSeparator sep = (ExpressionSeparator) exp_part;
                    //attr index out of bounds --> return null
                    int numRawReps = at.getValueCount();
                    // An index past the value count gives null; * is -2, so it never triggers
                    // this.
                    if (sep.intIndex >= numRawReps)
                        return null;
                    // * collects every value through getValues, while an integer index reads one
                    // value through getRawValueAt.
                    if (sep.intIndex == -2) {
                        // * selects all values of the attribute
                        List theList = new ArrayList(at.getValueCount());
                        Enumeration values = at.getValues();
                        while (values.hasMoreElements()) {
                            theList.add(values.nextElement());
                        }
                        obj = theList;
                    }
                    else
                        obj = at.getRawValueAt(sep.intIndex);
                    // With parts left, the next popped part must be a separator and is handled
                    // below, like any non-Element object.
                    if (expr_parts.isEmpty())
                        return obj;

                    // perform any further work necessary
                    exp_part = expr_parts.pop();
                }

                // The separator's toString (<dot>, <n> or <key>) appears in the message.
                if (!(exp_part instanceof ExpressionSeparator))
                    throw new IESyntaxException(
                            "expecting expression separator but found '"
                                    + exp_part + "' in expression '"
                                    + expression + "'");

                ExpressionSeparator sep = (ExpressionSeparator) exp_part;

                // A dot must be followed by a property name, which is read through its getter.
                if (sep.dot) {
                    if (expr_parts.isEmpty())
                        throw new IESyntaxException(
                                "expecting bean property but found end of expression in expression '"
                                        + expression + "'");
                    Object next_part = expr_parts.pop();
                    if (!(next_part instanceof String))
                        throw new IESyntaxException(
                                "expecting bean property but found separator in expression '"
                                        + expression + "'");
                    obj = fetchBeanProperty(obj, (String) next_part, expression);
                } else
                    obj = fetchListElement(obj, sep, expression);
            }

            return obj;
        } finally {
            // Runs even when an exception is thrown, so the next call never sees leftover parts.
            expr_parts = null;
        }
    }
    
    /**
     * Splits an expression into names and separators and stores them as a stack. ${m['k'].size}
     * gives "m", <k>, <dot>, "size". It throws for text not wrapped in ${ }, for a missing ], and
     * for a bad integer index.
     */
    public void parseExpression(String expression) throws IESyntaxException {
        if (expression == null
                || ! expression.startsWith("${")
                || ! expression.endsWith("}"))
            throw new IESyntaxException(
                    "doesn't appear to be an expression '"
                            + expression + "'");
        
        // make sure expression is stored on expr_parts in a format we
        // can handle easily (ie, no syntax errors).
        expr_parts = null;
        List parts = new ArrayList(5);
        // Strips ${ and }, then turns \{ and \} into plain braces.
        String part = expression.substring(2, expression.length() - 1);
        part = unescape(part);
        do {
            // Whichever of '.' and '[' comes first ends the current name.
            int dot_pos = part.indexOf('.');
            int open_pos = part.indexOf('[');
            ExpressionSeparator separator = null;
            int part_end_pos = -1;
            if (dot_pos != -1 || open_pos != -1) {
                separator = new ExpressionSeparator();
                if (dot_pos != -1 && open_pos == -1
                        || (dot_pos != -1 && open_pos != -1 && dot_pos < open_pos)) {
                    separator.dot = true;
                    part_end_pos = dot_pos;
                } else
                    part_end_pos = open_pos;
            }

            String name = part_end_pos != -1 ? part.substring(0, part_end_pos) : part;
            // Empty names, such as between ] and a following dot, are not stored.
            if (!"".equals(name))
                parts.add(name);
            if (separator == null)
                break;

            parts.add(separator);
            part = part.substring(part_end_pos + 1);

            // After a dot, the next loop handles the rest. A trailing dot leaves a dot separator
            // last, which evaluate rejects.
            if (separator.dot)
                continue;

            // The ] is searched in the remaining text. [] right after the bracket is read as index
            // 0.
            int close_pos = part.indexOf(']');
            if (close_pos == -1)
                throw new IESyntaxException(
                        "found [ but no closing ] in expression '" + expression + "'");
            else if (close_pos == 0) {
                // indexing of empty list
                separator.intIndex = 0;
            } else {
                String array_index = part.substring(0, close_pos);
                // A quoted key becomes a string index with \' unescaped. Because [ is found before
                // any dot inside it, 'a.b' keeps its dot.
                if (array_index.startsWith("'") && array_index.endsWith("'")) {
                    separator.stringIndex = array_index.substring(1, array_index
                            .length() - 1);
                    separator.stringIndex = separator.stringIndex.replace(
                            "\\'", "'");
                } else if ("*".equals(array_index)) {
                    // -2 marks * (all values).
                    separator.intIndex = -2;
                } else {
                    try {
                        separator.intIndex = Integer.parseInt(array_index);
                    } catch (NumberFormatException nfe) {
                        throw new IESyntaxException(
                                "invalid integer index "
                                        + array_index
                                        + " in expression '"
                                        + expression + "'");
                    }
                }
            }

            part = part.substring(close_pos + 1);
            // if there is anything left, which is processed in the next step
        } while (part.length() != 0);
        // Pushed in reverse so that pop returns the first part.
        expr_parts = new Stack();
        for (int i = parts.size() - 1; i >= 0; i--)
            expr_parts.push(parts.get(i));
    }
    
    /**
     * Only the escapes \{ and \} are replaced; other backslashes remain.
     */
    public static String unescape(String structure) {
        structure = structure.replace("\\{", "{");
        return structure.replace("\\}", "}");
    }

    private Object fetchBeanProperty(
                                     Object bean,
                                     String property,
                                     String expression)
            throws IEException {
        // For property "items" the getter is "getItems". Only a public no-argument get-prefixed
        // method is found, and an is-prefixed getter is never tried.
        String getter = "get"
                + Character.toUpperCase(property.charAt(0))
                + property.substring(1);
        Method method = null;
        try {
            Class clazz = bean.getClass();
            method = clazz.getMethod(getter, (Class[]) null);
            return method.invoke(bean, (Object[]) null);
        }
        catch (Exception e) {
            // A missing getter, an access failure or an exception from the getter is rethrown as
            // IESyntaxException with the cause kept.
            throw new IESyntaxException(e,
                    "unable to fetch property named '"
                            + property
                            + "' from bean with class '"
                            + bean.getClass().getName()
                            + "' '"
                            + expression
                            + "'");
        }
    }

    /**
     * Applies a bracket index to obj. The checks run in this order: Group, string key, List,
     * array. An index at or past the size gives null.
     */
    private Object fetchListElement(
                                    Object obj,
                                    ExpressionSeparator sep,
                                    String expression)
            throws IEException {
        // Groups are checked first, so a string key or * on a Group (intIndex below 0) throws.
        if (obj instanceof Group) {
            if (sep.intIndex < 0)
                throw new IESyntaxException(
                        "groups can only be indexed by integer '"
                                + expression
                                + "'");
            if (sep.intIndex >= ((Group) obj).getElementCount()) {
                return null;
            }
            return ((Group) obj).getElementAt(sep.intIndex);
            
        } else if (sep.stringIndex != null) {
            // A quoted key works only on a Map, and it returns whatever Map.get gives for that
            // key, including null.
            if (!(obj instanceof Map))
                throw new IESyntaxException(
                        "string indexes require a map '"
                                + expression
                                + "'");
            return ((Map) obj).get(sep.stringIndex);
        } else if (obj instanceof List) {
            // A List is indexed by position; for example, index 2 on a list of size 2 gives null.
            List list = (List) obj;
            if (sep.intIndex >= list.size())
                return null;
            return list.get(sep.intIndex);
        } else if (obj != null && obj.getClass().isArray()) {
            // Arrays are read through reflection, so primitive arrays work too, with their
            // elements boxed.
            if (sep.intIndex >= Array.getLength(obj))
                return null;
            return Array.get(obj, sep.intIndex);
        } else {
            throw new IESyntaxException(
                    "cannot index non-list in expression '"
                            + expression
                            + "'");
        }
    }
    
    /**
     * One separator: dot is true for '.'; otherwise it is a bracket that has either an integer
     * index or a quoted string key.
     */
    private class ExpressionSeparator {
        boolean dot = false;
        String stringIndex = null;
        /**
         * -1 means no integer index, -2 means *, and 0 or more is a position.
         */
        int intIndex = -1;
        /**
         * Used in the text of evaluate's syntax-error messages.
         */
        public String toString() {
            if (dot)
                return "<dot>";
            else if (intIndex != -1)
                return "<" + intIndex + ">";
            else
                return "<" + stringIndex + ">";
        }
    }
}
