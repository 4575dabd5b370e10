package com.sm.javax.swingx.annotation;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Parser of UI annotation access specs.
 * Purpose is to translate the String format as found in various
 * UI annotation-attributes which specify a method to obtain some value 
 * associated with the object reflected upon.
 * 
 * The UIAccessSpec parser produces a tree of objects to represent a
 * parsed spec string.  The tree consists of these possible object types:
 * <ul>
 *  <li> IdentificatorSpec:
 *         A simple identificator, whose meaning can be interpreted by the 
 *         corresponding interpreter.
 *  <li> MethodCallSpec:
 *         An identificator followed by a '(', 0 or more arguments (separated
 *         by commas), and a terminating ')'.  The identificator can be a name
 *         of a method to be invoked (with the parameters being the evaluated
 *         ValueSpec items), or it can be the name of a values, a key into
 *         a map of values, or the name of the accessible member, etc, depending
 *         on the interpreter.
 *  <li> MemberValueSpec:
 *         An IdentificatorSpec|MethodCallSpec optionally followed by a '.' and 
 *         another MemberValueSpec.  Useful to specify sub-access like of the
 *         member's member.  In some interpreters the '.' is inessential.
 *  <li> ValueGroupSpec:
 *         This spec is a sequence of comma-separated ValueSpec items
 *         enclosed in parentheses '()'.  No particular interpretation
 *         is associated with it here, its usage depends upon the
 *         specific interpreter.  As per specific conventions,
 *         ValueGroupSpec specs may be needed to resolve the syntax 
 *         ambiguity where
 *            id( a , b )
 *         is parsed as a list of parameters for the id()
 *         identificator, whereas what the writer of the spec had intended,
 *         might have been to pass the group ( a , b ) as a single value.
 *         This intent can be expressed using ValueGroupSpec as
 *            id ( ( a , b ) )
 *         where the inner parentheses form a ValueGroupSpec.
 *  <li> ConstantSpec:
 *         A null, number, literal string (not unlike a tiny subset of
 *         java language syntax).
 * </ul>
 */
public class UIAccessSpec {

    /** Super class for parsed value specs */
    public static class ValueSpec {}
    
    /** Spec object representing an identificator */
    public static class IdentificatorSpec {
        public final String identificator;
        
        IdentificatorSpec(String memberName) {
            this.identificator = memberName;
        }
        
        public String toString() {
            return identificator;
        }
    }
    
    /** Spec for parsed constant expression */
    public static class ConstantSpec extends ValueSpec {
        public final Object value;
        
        ConstantSpec(Object value) {
            this.value = value;
        }
        
        public String toString() {
            if (value != null) {
                if (value.getClass().equals(String.class))
                    return "\"" + value + '"';
                return value.toString();
            }
            return null;
        }
    }
    
    /** Spec for parsed method call spec.
     *  Special case of IdentificatorSpec 
     */
    public static class MethodCallSpec extends IdentificatorSpec {
        public final ValueSpec[] parameters;
        
        MethodCallSpec(String methodIdentificator, ValueSpec[] parameters) {
            super(methodIdentificator);
            this.parameters = parameters;
        }
        
        public String toString() {
            StringBuilder sval = new StringBuilder(identificator);
            sval.append(" (");
            String sep = "";
            for (ValueSpec parm: parameters) {
                sval.append(sep).append(parm);
                sep = ", ";
            }
            sval.append(")");
            return sval.toString();
        }
    }
    
    /** Spec for parsed list of values between parentheses */
    public static class ValueGroupSpec extends ValueSpec {
        public final ValueSpec[] values;
        
        ValueGroupSpec(ValueSpec[] parameters) {
            this.values = parameters;
        }
        
        public String toString() {
            StringBuilder sval = new StringBuilder("(");
            String sep = "";
            for (ValueSpec parm: values) {
                sval.append(sep).append(parm);
                sep = ", ";
            }
            sval.append(")");
            return sval.toString();
        }
    }
    
    /** Spec for composite member access of the form
     *    Id "(" Parms ")" "." Id 
     *  The call signature and member name are specified by the <code>member</code>.
     *  The optionally null <code>value</code> specifies the further member
     *  of the member 
     */
    public static class MemberValueSpec extends ValueSpec {
        public final IdentificatorSpec member;
        public final MemberValueSpec value;
            
        MemberValueSpec(IdentificatorSpec member, MemberValueSpec value) {
            this.member = member;
            this.value = value;
        }
        
        MemberValueSpec(IdentificatorSpec member) {
            this(member, null);
        }
        
        public String toString() {
            if (value != null) {
                return member + "." + value;
            }
            else {
                return member.toString();
            }
        }
    }
    
    public static class ParseException extends Exception {
        ParseException(Throwable ex) { super(ex); }
        ParseException(String message) { super(message); }
        ParseException(String message, StreamTokenizer st) {
            // Adds the line number and a description of the current token.
            super(tokenMessage("Error at line " + st.lineno() + ": " + message, st));
        }
    }
    
    private static String tokenMessage(String message, StreamTokenizer st) {
        String token;
        
        switch (st.ttype) {
        // Any other token type is a single character.
        case StreamTokenizer.TT_WORD: token = st.sval; break;
        case StreamTokenizer.TT_NUMBER: token = "Number: " + st.nval; break; 
        case StreamTokenizer.TT_EOF: token = "End of input"; break;
        case StreamTokenizer.TT_EOL: token = "End of line"; break;
        default: token = "" + (char)st.ttype; break;
        }
        return message + ": " + token;
    }
    
    /**
     * Skips end-of-line tokens so that specs may span lines.
     */
    private static int nextToken(StreamTokenizer st) throws IOException {
        while (st.nextToken() == StreamTokenizer.TT_EOL);
        return st.ttype;
    }
    
    private static int nextToken(StreamTokenizer st, int ttype) throws IOException, ParseException {
        if (nextToken(st) != ttype)
            throw new ParseException("unexpected token", st);
        return st.ttype;
    }
    
    /**
     * Reads comma-separated values up to and including the closing ')'; the opening '(' must
     * already be consumed. "()" yields an empty array, while "(a b)" or "(a,,b)" is an error.
     */
    private static ValueSpec[] parseValueList(StreamTokenizer st) throws ParseException, IOException {
        ArrayList<ValueSpec> parms = new ArrayList<>();
        boolean expectValue = true;
        while (nextToken(st) != ')') {
            if (st.ttype == StreamTokenizer.TT_EOF)
                throw new ParseException("Unexpected end of input");
            if (expectValue) {
                // The token is handed back so parseValue sees the start of the value.
                st.pushBack();
                parms.add(parseValue(st));
                expectValue = false;
            }
            else if (st.ttype == ',') {
                expectValue = true;
            }
            else
                throw new ParseException("Unexpected token", st);
        }
        return parms.toArray(new ValueSpec[parms.size()]);
    }
    
    private static ValueGroupSpec parseValueGroup(StreamTokenizer st) throws ParseException, IOException {
        return new ValueGroupSpec(parseValueList(st));
    }
    
    /**
     * Parses Id, Id(args) or either followed by '.' and a further member, recursing on each '.';
     * "a.b.c" nests as a, then b, then c.
     */
    private static MemberValueSpec parseMember(StreamTokenizer st) throws ParseException, IOException {
        IdentificatorSpec ms;
        
        nextToken(st, StreamTokenizer.TT_WORD);
        String member = st.sval;
        
        switch (nextToken(st)) {
        case '(':
            ms = new MethodCallSpec(member, parseValueList(st));
            // Reads past the ')' to check for a trailing '.', which the second switch tests.
            nextToken(st);
            break;
        case '.':
            ms = new IdentificatorSpec(member);                
            break;
        default: 
            // A plain identifier with no '(' or '.' ends here; the lookahead token is returned to
            // the stream.
            st.pushBack();
            return new MemberValueSpec(new IdentificatorSpec(member));
        }
        
        switch(st.ttype) {
        case '.': 
            return new MemberValueSpec(ms, parseMember(st));
        default:
            st.pushBack();
            return new MemberValueSpec(ms);
        }
    }
    
    private static ValueSpec parseValue(StreamTokenizer st) throws ParseException, IOException {
        switch (nextToken(st)) {
        case StreamTokenizer.TT_NUMBER: return new ConstantSpec(st.nval);
        case '"': return new ConstantSpec(st.sval);
        case '(': return parseValueGroup(st);
        case StreamTokenizer.TT_WORD:
            // The bare word null is the only keyword; other words are member references.
            if (st.sval.equals("null")) return new ConstantSpec(null);
            st.pushBack();
            return parseMember(st);
        case StreamTokenizer.TT_EOF: 
        case StreamTokenizer.TT_EOL: throw new ParseException("Unexpected end of input");
        default: throw new ParseException("Unexpected token", st);
        }
    }
    
    /**
     * Parses an argument
     * @param spec a spec definition could be
     *   a simple identifier - act as member/value reference or 0-parameter method call
     *   an identifier followed by parentheses '(' ')' and parm Spec's - method call spec
     *   a series of identifiers separated by '.' - compound identifier specification
     *   an identifier followed by parentheses '(' parm Spec's ')' and followed by a '.'
     *   and followed by another spec - specifying method call and subsequent qualified member spec
     *   '(' Spec* ')' - denoting a group of values
     *   the word null - specifies the null value
     *   a number - denotes a numeric constant
     *   a double-quoted string - denotes a string constant
     * @return the parsed spec
     * @throws ParseException if spec is null or cannot be parsed
     */
    public static ValueSpec parse(String spec) throws ParseException {
        if (spec != null) {
            try {
                StreamTokenizer st = new StreamTokenizer(new StringReader(spec));
                // Starts from an empty syntax table so only the characters set below get special
                // treatment: only space is whitespace, letters and '_' make words, '.' and '-'
                // stand alone, and '"' quotes strings.
                st.resetSyntax();
                st.whitespaceChars(32, 32);
                st.wordChars('a', 'z');
                st.wordChars('A', 'Z');
                st.wordChars('_', '_');
                st.parseNumbers();
                // Set after parseNumbers so that in "a.b" the '.' is a separator, not the start of
                // a number.
                st.ordinaryChar('.');
                st.ordinaryChar('-');
                st.quoteChar('"');
                ValueSpec vs = parseValue(st);
                // The whole input must be consumed; trailing text like "a b" fails.
                nextToken(st, StreamTokenizer.TT_EOF);
                return vs;
            } catch (IOException e) {
                throw new ParseException(e);
            }
        }
        else
            throw new ParseException("spec cannot be null");
    }
    
    /**
     * Prints the parse of sample specs; the samples that are not valid show their error message.
     */
    public static void main(String[] args) {
        String[] tests = { 
                "((a,b),(c,d),((e,f,g,h),i,j,(k)))",
                "id",
                "(id)",
                "call0()",
                "call1(a)",
                "call1((a,b),(c,d))",
                "call2(a,b)",
                "call(call())",
                "var.call0()",
                "var.call1(a)",
                "var.call2(a,b)",
                "call1(a).call2(a,b)",
                "call1(a,call2(b,c,d))",
                "call1(a,call2(b,c-d))",
                "call1(a,call2)(b,cd))",
                "a.b.c(d).e(f(g(h)))",
        };
        for (String test: tests) {
            try {
                System.out.println(test + ":");
                System.out.println(parse(test));
            } catch (ParseException e) {
                System.err.println(test + ": " + e.getLocalizedMessage());
            }
        }
    }
    
	public static void main_tokenizer(String[] args) {
        StreamTokenizer st = new StreamTokenizer(new StringReader(
                "abc(125, \"xaxax\", \"\\\"\", a123, 234L, 23.05, -555, +999, --222, ++333, 0.1e-10, a+, b-d, l*m, " +
                "n.d, u:p, s+(ab*e), ABC, A_B, ${ddd},a.8,9.b);"));
        st.resetSyntax();
        st.whitespaceChars(32, 32);
        st.wordChars('a', 'z');
        st.wordChars('A', 'Z');
        st.wordChars('_', '_');
        st.ordinaryChar('.');
        st.ordinaryChar('-');
        st.quoteChar('"');
        
        try {
            for (;;) {
                int token = st.nextToken();
                if (token == StreamTokenizer.TT_EOF) break;
                System.out.print(st + "(" + token + "): ");
                switch (token) {
                case StreamTokenizer.TT_EOL: System.out.println("EOL"); break;
                case StreamTokenizer.TT_NUMBER: System.out.println("NUMBER= " + st.nval + ": " + st.sval); break;
                case StreamTokenizer.TT_WORD: System.out.println("WORD=" + ' ' + st.sval); break;
                case '"': System.out.println("QUOTED=" + st.sval); break;
                default: System.out.println();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
