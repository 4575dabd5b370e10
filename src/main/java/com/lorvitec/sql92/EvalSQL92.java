/*
 * Evaluates a condition in two phases on each evaluate call. The generated scanner first turns the
 * whole string into a token list, stopping at end of input or a semicolon. A recursive-descent
 * parser then walks that list and computes values while it parses, with each level binding tighter
 * than the one before: or, and, not, predicate, additive, term, unary, primary. Intermediate
 * values are plain Objects: Booleans from predicates, Doubles from arithmetic, scanner values for
 * literals and table values for references. The token list, position and value table are instance
 * fields replaced on every call.
 */
package com.lorvitec.sql92;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import java_cup.runtime.Symbol;

/**
 * Evaluates an SQL-92 style condition (the CONDITION of a grouping webject) against the values
 * of its object references: comparisons (=, != or &lt;&gt;, &lt;, &lt;=, &gt;, &gt;=),
 * BETWEEN ... AND, IN (...), LIKE (% and _ wildcards, optional ESCAPE), IS NULL, IS NOT NULL,
 * arithmetic (+ - * / %), AND, OR, NOT and parentheses. Values that both read as numbers are
 * compared as numbers, others as text. An object reference ("name" or "#name") takes the value
 * the table holds under its name; an absent one is null.
 */
public class EvalSQL92
{
    /**
     * A null condition is evaluated as an empty one, which fails in primary as an unexpected end.
     */
    private final String condition;

    private List<Symbol> tokens;
    private int pos;
    private Hashtable values;

    public EvalSQL92(String condition)
    {
        this.condition = condition;
    }

    public boolean evaluate(Hashtable values) throws syntax_error
    {
        this.values = values;
        tokens = new ArrayList<Symbol>();
        scanner sc = new scanner();
        sc.init(condition == null ? "" : condition);
        // Reading stops at the first semicolon, so "a = 1; junk" evaluates only "a = 1".
        for (Symbol s = sc.next_token(); s.sym != SQLSymbols.EOF && s.sym != SQLSymbols.SEMI; s = sc.next_token())
        {
            if (s.sym == SQLSymbols.error)
                throw new syntax_error("unexpected character in condition: " + condition);
            if (s.sym == SQLSymbols.OBJECT)
                s = new Symbol(SQLSymbols.OBJECT, sc.lastObject());
            tokens.add(s);
        }
        pos = 0;
        Object r = or();
        // Leftover tokens are an error, e.g. "a = 1 2" stops before 2 and fails here.
        if (pos < tokens.size())
            throw new syntax_error("unexpected token " + tokens.get(pos).sym + " in condition: " + condition);
        // The final value goes through truth, so a bare reference holding "true" or a non-zero
        // number counts as true.
        return truth(r);
    }

    private int peek()
    {
        // Past the end, peek reports EOF, so the operator loops stop without checking bounds.
        return pos < tokens.size() ? tokens.get(pos).sym : SQLSymbols.EOF;
    }

    private boolean accept(int sym)
    {
        if (peek() != sym)
            return false;
        pos++;
        return true;
    }

    private void expect(int sym, String what) throws syntax_error
    {
        if (!accept(sym))
            throw new syntax_error("expected " + what + " in condition: " + condition);
    }

    private Object or() throws syntax_error
    {
        Object l = and();
        while (accept(SQLSymbols.OR))
        {
            Object r = and();
            // Both sides are always parsed and evaluated because the tokens must be consumed; an
            // error on the right side throws even when the left side already decides the result.
            l = Boolean.valueOf(truth(l) || truth(r));
        }
        return l;
    }

    private Object and() throws syntax_error
    {
        Object l = not();
        while (accept(SQLSymbols.AND))
        {
            Object r = not();
            l = Boolean.valueOf(truth(l) && truth(r));
        }
        return l;
    }

    private Object not() throws syntax_error
    {
        if (accept(SQLSymbols.NOT))
            return Boolean.valueOf(!truth(not()));
        return predicate();
    }

    private Object predicate() throws syntax_error
    {
        Object l = additive();
        // A NOT after the left operand negates whatever predicate follows, e.g. x NOT IN (1, 2);
        // it throws only when no predicate follows.
        boolean negate = accept(SQLSymbols.NOT);
        int op = peek();
        Object result;
        switch (op)
        {
            case SQLSymbols.EQUAL:
            case SQLSymbols.NOT_EQUAL:
            case SQLSymbols.LESS_THAN:
            case SQLSymbols.LESS_THANOR_EQUAL:
            case SQLSymbols.GREATER_THAN:
            case SQLSymbols.GREATER_THANOR_EQUAL:
            {
                pos++;
                Object r = additive();
                int c = compare(l, r);
                boolean b = (op == SQLSymbols.EQUAL) ? c == 0 : (op == SQLSymbols.NOT_EQUAL) ? c != 0
                    : (op == SQLSymbols.LESS_THAN) ? c < 0 : (op == SQLSymbols.LESS_THANOR_EQUAL) ? c <= 0
                    : (op == SQLSymbols.GREATER_THAN) ? c > 0 : c >= 0;
                // A null on either side makes every comparison false, != included, so a missing
                // reference != 1 is false.
                result = Boolean.valueOf(l != null && r != null && b);
                break;
            }
            case SQLSymbols.BETWEEN:
            {
                pos++;
                Object lo = additive();
                // The AND of BETWEEN is accepted either as the scanner's BETWEEN_AND token or as a
                // plain AND.
                if (!accept(SQLSymbols.BETWEEN_AND))
                    expect(SQLSymbols.AND, "AND of BETWEEN");
                Object hi = additive();
                // Both bounds are inclusive: x = 5 BETWEEN 1 AND 10 gives compare(5, 1) = 1 and
                // compare(5, 10) = -1, so true. A null low bound passes, because compare ranks
                // null lowest, and a null high bound fails.
                result = Boolean.valueOf(l != null && compare(l, lo) >= 0 && compare(l, hi) <= 0);
                break;
            }
            case SQLSymbols.IN:
            {
                pos++;
                expect(SQLSymbols.LPAREN, "(");
                boolean found = false;
                do
                {
                    Object v = additive();
                    // Every item is parsed even after a match so the list is fully consumed; a
                    // null value or null item never matches.
                    found |= (l != null && v != null && compare(l, v) == 0);
                }
                while (accept(SQLSymbols.COMMA));
                expect(SQLSymbols.RPAREN, ")");
                result = Boolean.valueOf(found);
                break;
            }
            case SQLSymbols.LIKE:
            {
                pos++;
                Object pattern = additive();
                String escape = null;
                if (accept(SQLSymbols.ESCAPE))
                    escape = String.valueOf(additive());
                result = Boolean.valueOf(l != null && pattern != null && like(String.valueOf(l), String.valueOf(pattern), escape));
                break;
            }
            case SQLSymbols.IS_NULL:
                pos++;
                // An empty string counts as null, as does a missing reference.
                result = Boolean.valueOf(l == null || "".equals(l));
                break;
            case SQLSymbols.IS_NOT_NULL:
                pos++;
                result = Boolean.valueOf(!(l == null || "".equals(l)));
                break;
            default:
                if (negate)
                    throw new syntax_error("NOT must precede BETWEEN, IN or LIKE in condition: " + condition);
                // With no predicate the raw operand is returned for the callers to judge through
                // truth.
                return l;
        }
        return negate ? Boolean.valueOf(!truth(result)) : result;
    }

    private Object additive() throws syntax_error
    {
        Object l = term();
        for (;;)
        {
            if (accept(SQLSymbols.PLUS))
                l = arithmetic(l, term(), '+');
            else if (accept(SQLSymbols.MINUS))
                l = arithmetic(l, term(), '-');
            else
                return l;
        }
    }

    private Object term() throws syntax_error
    {
        Object l = unary();
        for (;;)
        {
            if (accept(SQLSymbols.TIMES))
                l = arithmetic(l, unary(), '*');
            else if (accept(SQLSymbols.DIVIDE))
                l = arithmetic(l, unary(), '/');
            else if (accept(SQLSymbols.MOD))
                l = arithmetic(l, unary(), '%');
            else
                return l;
        }
    }

    private Object unary() throws syntax_error
    {
        if (accept(SQLSymbols.MINUS))
            return arithmetic(new Double(0), unary(), '-');
        return primary();
    }

    private Object primary() throws syntax_error
    {
        if (pos >= tokens.size())
            throw new syntax_error("unexpected end of condition: " + condition);
        Symbol s = tokens.get(pos++);
        switch (s.sym)
        {
            case SQLSymbols.NUMBER:
            case SQLSymbols.LITERAL:
                return s.value;
            case SQLSymbols.OBJECT:
            {
                String name = String.valueOf(s.value);
                if (name.startsWith("#"))
                    name = name.substring(1);
                // "#name" and "name" read the same key; with no value table every reference is
                // null.
                return values == null ? null : values.get(name);
            }
            case SQLSymbols.LPAREN:
            {
                // A parenthesised part may be a full condition or an expression, and its value
                // passes through unchanged, e.g. (1 + 2) * 3 gives 9.0.
                Object r = or();
                expect(SQLSymbols.RPAREN, ")");
                return r;
            }
            default:
                throw new syntax_error("unexpected token " + s.sym + " in condition: " + condition);
        }
    }

    private Object arithmetic(Object l, Object r, char op) throws syntax_error
    {
        Double a = number(l), b = number(r);
        // A null or non-numeric operand fails the whole evaluation rather than producing null.
        if (a == null || b == null)
            throw new syntax_error("arithmetic on a value that is not a number in condition: " + condition);
        double x = a.doubleValue(), y = b.doubleValue();
        switch (op)
        {
            case '+': return new Double(x + y);
            case '-': return new Double(x - y);
            case '*': return new Double(x * y);
            // Double division by zero gives Infinity or NaN instead of throwing, e.g. 1 / 0 is
            // Infinity; % by zero gives NaN.
            case '/': return new Double(x / y);
            default: return new Double(x % y);
        }
    }

    private static Double number(Object o)
    {
        // Numbers are widened to Double; other values are trimmed and parsed, e.g. " 42 " gives
        // 42.0, and text that is not a number gives null.
        if (o instanceof Number)
            return new Double(((Number) o).doubleValue());
        if (o == null)
            return null;
        try
        {
            return Double.valueOf(o.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    private static int compare(Object l, Object r)
    {
        if (l == null || r == null)
            return (l == r) ? 0 : (l == null ? -1 : 1);
        Double a = number(l), b = number(r);
        // Numeric when both sides parse: "10" against "9" compares 10.0 with 9.0 and is greater,
        // while as text "10" would sort before "9".
        if (a != null && b != null)
            return a.compareTo(b);
        // Otherwise a case-sensitive String.compareTo on the text forms.
        return l.toString().compareTo(r.toString());
    }

    private static boolean truth(Object o)
    {
        if (o instanceof Boolean)
            return ((Boolean) o).booleanValue();
        if (o instanceof Number)
            return ((Number) o).doubleValue() != 0;
        // Text is true only as "true" in any case, so the string "1" is false while the number 1
        // is true.
        return o != null && "true".equalsIgnoreCase(o.toString());
    }

    private static boolean like(String value, String pattern, String escape)
    {
        StringBuffer re = new StringBuffer();
        // Character 0 stands for no escape; an escape character in the last position is treated as
        // an ordinary character.
        char esc = (escape != null && escape.length() > 0) ? escape.charAt(0) : 0;
        for (int i = 0; i < pattern.length(); i++)
        {
            char c = pattern.charAt(i);
            if (esc != 0 && c == esc && i + 1 < pattern.length())
                re.append(java.util.regex.Pattern.quote(String.valueOf(pattern.charAt(++i))));
            else if (c == '%')
                re.append(".*");
            else if (c == '_')
                re.append('.');
            else
                re.append(java.util.regex.Pattern.quote(String.valueOf(c)));
        }
        // DOTALL lets % and _ match line breaks too, and matches() needs the whole value to fit,
        // so "ab" LIKE "a" is false.
        return java.util.regex.Pattern.compile(re.toString(), java.util.regex.Pattern.DOTALL).matcher(value).matches();
    }
}
