/*
 * Turns a where-clause string into a Filter tree in two passes. The public parse tokenizes the
 * text into whereTokens, merging two-character operators and quoted strings into single tokens and
 * checking that parentheses balance. It then resets whereCursor and runs a recursive descent: the
 * private parse joins terms with & and |, and parseTerm reads parenthesised groups, negations and
 * "name operator value" comparisons. Both fields are per-instance and rebuilt by each public parse
 * call, so calls on one instance must not overlap.
 */
package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The <code>WhereParser</code> class parses a standard LorviTec <em>where</em> clause.  This
 * class performs an LL(1) top-down parse of the <em>where</em> clause.
 */
public class WhereParser {
    /**
     * Every syntax error raised here uses message key "2" of this resource, with the where clause
     * as its argument.
     */
    private static final String RESOURCE = "com.lorvitec.email.EMailResource";
    /**
     * These characters are also tokenizer delimiters; single-character tokens from this set are
     * skipped.
     */
    private static final String whitespace = " \t\r\n";

    /**
     * Token list built by the public parse and consumed by the private parse and parseTerm.
     */
    private Vector whereTokens;
    /**
     * Index of the next unread token, shared across recursive calls so an outer parse resumes
     * after an inner group.
     */
    private int whereCursor;

    /**
     * Constructs a new <code>WhereParser</code> instance.
     */
    public WhereParser() {
        super();
    }

    ///////////
    // parse //
    //////////////////////////////////////////////////////////

    /**
     * Parse standard LorviTec <em>where</em> clause.
     @param className The class defining the <em>where</em> clause.
     @param where The <em>where</em> clause to parse.
     */
    public Filter parse(String className, String where) throws IEException {
        // A null class name or clause returns null instead of throwing.
        if (className == null || where == null)
            return null;

        // remove whitespace from the beginning and end of the field clause
        where = where.trim();

        // see if the where clause is '()' which means that we should return everything
        if (where.equals("()")) {
            // "()" becomes a match-all comparison only for the three known classes; for any other
            // class it tokenizes to "(" ")", parseTerm returns null on the ")", and key "2" is
            // thrown.
            if (className.equals("com.lorvitec.email.Message")) {
                where = "message-id=*";
            } else if (className.equals("com.lorvitec.email.Folder")) {
                where = "folder=*";
            } else if (className.equals("com.lorvitec.email.Content")) {
                where = "section=*";
            }
        }

        // tokenize the where clause
        StringTokenizer tokens = new StringTokenizer(where, " \t\r\n()'<=>!&|",
                                                     true);

        whereTokens = new Vector();
        // Pushback for one-token lookahead: when "!", "<" or ">" is not followed by "=", the
        // peeked token is pushed here and getNextToken returns it next.
        Stack stack = new Stack();
        int parenCount = 0;
        String token;

        // Delimiters come back as their own tokens, so "a<=b" arrives as "a", "<", "=", "b" and is
        // rebuilt below.
        while (true) {
            token = getNextToken(tokens, stack);
            if (token == null)
                break;
            if (token.length() == 1 && whitespace.indexOf(token) != -1)
                continue;

            // collect operators, parentheses and operands as tokens
            if (token.equals(")")) {
                // An unmatched ")" stops tokenizing with parenCount at -1, so the balance check
                // after the loop throws.
                if (--parenCount < 0)
                    break;
                whereTokens.addElement(token);
            } else if (token.equals("(")) {
                whereTokens.addElement(token);
                parenCount++;
            } else if (token.equals("'")) {
                // Reads raw tokens directly, bypassing pushback and whitespace skipping, so 'a
                // b(c)' stays one token with its spaces and quotes; without a closing quote it
                // takes the rest of the clause.
                StringBuffer buf = new StringBuffer(token);
                while (tokens.hasMoreTokens()) {
                    String tok = tokens.nextToken();
                    buf.append(tok);
                    if (tok.equals("'"))
                        break;
                }
                whereTokens.addElement(buf.toString());
            } else if (token.equals("!")) {
                String tmp = getNextToken(tokens, stack);
                if (tmp == null)
                    throw new IEException(RESOURCE, "2", new Object[] {where});
                if (tmp.equals("=")) {
                    whereTokens.addElement("!=");
                } else {
                    whereTokens.addElement("!");
                    stack.push(tmp);
                }
            } else if (token.equals("<")) {
                String tmp = getNextToken(tokens, stack);
                if (tmp == null)
                    throw new IEException(RESOURCE, "2", new Object[] {where});
                if (tmp.equals("=")) {
                    whereTokens.addElement("<=");
                } else if (tmp.equals(">")) {
                    // "<>" is stored as "!=".
                    whereTokens.addElement("!=");
                } else {
                    whereTokens.addElement("<");
                    stack.push(tmp);
                }
            } else if (token.equals(">")) {
                String tmp = getNextToken(tokens, stack);
                if (tmp == null)
                    throw new IEException(RESOURCE, "2", new Object[] {where});
                if (tmp.equals("=")) {
                    whereTokens.addElement(">=");
                } else {
                    whereTokens.addElement(">");
                    stack.push(tmp);
                }
            } else {
                // Field names, values, "=", "&" and "|" pass through unchanged.
                whereTokens.addElement(token);
            }
        }

        // check for unmatched parentheses
        if (parenCount != 0)
            throw new IEException(RESOURCE, "2", new Object[] {where});

        // parse the expression
        whereCursor = 0;
        Filter filter = parse(className);
        if (filter == null)
            throw new IEException(RESOURCE, "2", new Object[] {where});

        return filter;
    }

    /**
     * Returns a pushed-back token first; a whitespace token popped from the stack is dropped and
     * reading continues from the tokenizer. Returns null at the end of input.
     */
    private String getNextToken(StringTokenizer tokens, Stack stack) {
        String token;

        // use a pushed-back token first
        if (!stack.empty()) {
            token = (String) stack.pop();
            if (token.length() > 1 || whitespace.indexOf(token) == -1)
                return token;
        }

        while (tokens.hasMoreTokens()) {
            token = tokens.nextToken();
            if (token.length() > 1 || whitespace.indexOf(token) == -1)
                return token;
        }

        return null;
    }

    ///////////
    // parse //
    ///////////////////////////////////////////////////////////

    private Filter parse(String className) throws IEException {
        // Holds OR operands; an "&" replaces the last operand with an AND of it and the new term,
        // so "a=1 | b=2 & c=3" leaves [a=1, AND(b=2,c=3)] and & binds tighter than |.
        Stack stack = new Stack();
        Filter filter = parseTerm(className);
        if (filter == null)
            return null;
        stack.push(filter);

        String tok = null;
        Filter tmp = null;

        while (whereCursor < whereTokens.size()) {
            tok = (String) whereTokens.elementAt(whereCursor++);
            if (tok.equals(")")) {
                // The ")" is left unread so the parseTerm call that opened the group can match it.
                whereCursor--;
                break;
            }

            tmp = parseTerm(className);
            if (tmp == null)
                return null;
            // Terms must be joined by "&" or "|"; anything else, such as two comparisons with no
            // connective, fails the parse.
            if (tok.equalsIgnoreCase("&"))
                stack.push(AbstractAndFilter.newInstance(className, (Filter) stack.pop(), tmp));
            else if (tok.equalsIgnoreCase("|"))
                stack.push(tmp);
            else
                return null;
        }

        // check if there is more than one term in the queue
        int count = stack.size();
        // A single operand is returned as is; otherwise all operands form one OR filter in their
        // original order.
        if (count < 2)
            return (Filter) stack.pop();

        // build the boolean OR expression
        AbstractOrFilter or = AbstractOrFilter.newInstance(className,
                                                           (Filter) stack.elementAt(0),
                                                           (Filter) stack.elementAt(1));
        for (int i = 2; i < count; i++) {
            or.addTerm((Filter) stack.elementAt(i));
        }
        return or;
    }

    private Filter parseTerm(String className) throws IEException {
        // get the token to parse
        if (whereCursor >= whereTokens.size())
            return null;
        String token = (String) whereTokens.elementAt(whereCursor++);

        // open parentheses
        if (token.equals("(")) {
            Filter tmp = parse(className);
            if (tmp == null || whereCursor >= whereTokens.size())
                return null;
            token = (String) whereTokens.elementAt(whereCursor++);
            if (token.equals(")"))
                return tmp;
            else
                return null;
        } else if (token.equals(")")) {
            return null;
        }

        // negation
        if (token.equalsIgnoreCase("!")) {
            // "!" applies only to the next term, so "!a=1 & b=2" negates just a=1.
            Filter tmp = parseTerm(className);
            return (tmp == null) ? null : tmp.getInverse();
        }

        // operator
        if (whereCursor >= whereTokens.size())
            return null;
        // The operator is taken by position and passed unchecked to
        // AbstractComparisonFilter.newInstance.
        String operator = (String) whereTokens.elementAt(whereCursor++);

        // value
        if (whereCursor >= whereTokens.size())
            return null;
        String value = (String) whereTokens.elementAt(whereCursor++);
        // Surrounding quotes are stripped, so subject='hi there' compares subject with hi there.
        if (value.startsWith("'") && value.endsWith("'"))
            value = value.substring(1, value.length() - 1);

        return AbstractComparisonFilter.newInstance(className, operator, token, value);
    }
}
