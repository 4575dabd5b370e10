package com.lorvitec.jndi;

import com.lorvitec.exception.adapter.IEAdapterIOException;

import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Turns a where clause into a prefix-notation directory filter string; the token list and cursor
 * are instance state, so one instance must not translate two queries at the same time.
 */
public class DirectoryQueryTranslator {

	///////////////////////////////////////////////////////////////////////////
	//	Local constants
	///////////////////////////////////////////////////////////////////////////

	private static final String RESOURCE = "com.lorvitec.jndi.JNDIResource";

	/**
	 * The current position of the cursor in the where tokens.
	 */
	private int whereCursor;

	/**
	 * The tokens in the where clause.
	 */
	private Vector whereTokens;

	/**
	 * This method translates an IE where clause into a
	 * directory where clause.  Certain portions of the IE
	 * where clause syntax are not part of the directory syntax.
	 * Yet the general grammer of the directory filter syntax allows
	 * for powerful content filtering mechanisms for accessing
	 * directory attributes.
	 * <p>
	 * The IE where clause allows for nested parenthesis.  For
	 * example, the following filter parentheses can exist in any
	 * position in the filter string as long as they balance:<p>
	 * "((uid='user1')&(objectClass='inetorgperson'))".<p>
	 * This filter string might be used in a service to retrieve a person
	 * in an organizational chart.  The case for nesting subsequent to the
	 * 'where' keyword in a media definition would look close to the 
	 * above, as follows:<p>
	 * 'where ((uid='user1')&(objectClass='inetorgperson'))'.<p>
	 */
public String translate(String query)
		throws com.lorvitec.exception.adapter.IEAdapterIOException {

	// Null input gives null, and "()" gives a filter that matches every entry.
	String directoryFilter;

	if (query == null)
		return null;
	query = query.trim();
	if (query.equals("()"))	// recognize the use of 'where ()'
		return ("(objectClass=*)");

	// Delimiters come back as tokens too, so operators, quotes and parentheses can each be seen on
	// their own.
	StringTokenizer tokens = new StringTokenizer(query, " \t\n()'<=>!&|", true);
	String token;
	// A token that the '<' or '>' test read ahead, taken as the next token of the loop.
	String pending = null;
	whereTokens = new Vector();
	// Starts at 1 so that a close paren with no matching open stops the scan; any text after it is
	// dropped.
	int depth = 1;

	while (pending != null || tokens.hasMoreTokens()) {
		token = (pending != null) ? pending : tokens.nextToken();
		pending = null;
		if (token.equals(" ") || token.equals("\t") || token.equals("\n"))
                        /* continue to next token */;
		else
		if (token.equals(")")) {
			--depth;
			if (depth < 1)
				break;
			else
                                whereTokens.addElement(token);
		}
		else
		if (token.equals("(")) {
			++depth;
                        whereTokens.addElement(token);
		}
		else
		if (token.equals("'")) {
			// The current token to process is a quoted string
			StringBuffer sbString = new StringBuffer("'");
			// A quoted value is joined back together, spaces and operators included, up to the
			// closing quote; if that quote is missing, the rest of the query is taken.
			while (tokens.hasMoreTokens()) {
				token = tokens.nextToken();
				sbString.append(token);
				if (token.equals("'"))
					break;
			}
                        whereTokens.addElement(sbString.toString());
		}
		else
		if (token.equals("!")) {
			// The current token to process is the "!=" character sequence
			if (tokens.hasMoreTokens() == false || tokens.nextToken().equals("=") == false) {
				Object args[] = { query };
				throw new com.lorvitec.exception.adapter.IEAdapterIOException("com.lorvitec.jndi.JNDIResource", "37", args);
			}
                        whereTokens.addElement("!=");
		}
		else
		if (token.equals("<")) {
			// The current token to process is the '<' or the "<=" or the "<>" character sequence
			if (tokens.hasMoreTokens() == false) {
				Object args[] = { query };
				throw new com.lorvitec.exception.adapter.IEAdapterIOException("com.lorvitec.jndi.JNDIResource", "37", args);
			}
			// "<" must be looked at together with the next token, because the tokenizer splits
			// "<=" and "<>" into separate characters.
			String nextToken = tokens.nextToken();
			if (nextToken.equals("="))          // "<=" character sequence
                                whereTokens.addElement("<=");
			else
			if (nextToken.equals(">"))		// "<>" character sequence A.K.A "!="
                                whereTokens.addElement("!=");
			else {                    // '<' to test for "less than" - may have white space after it
                                // A token read ahead here that is not whitespace must still be
                                // kept, or the value after it would be lost.
                                whereTokens.addElement("<");
				if ( nextToken.equals(" ") || nextToken.equals("\t") || nextToken.equals("\n") )
                                        /* do nothing */;
				else
                                        pending = nextToken;
			}
		}
		else
		if (token.equals(">")) {
			// The current token to process is the '>' or the ">=" character sequence
			if (tokens.hasMoreTokens() == false) {
				Object args[] = { query };
				throw new com.lorvitec.exception.adapter.IEAdapterIOException("com.lorvitec.jndi.JNDIResource", "37", args);
			}
			String nextToken = tokens.nextToken();
			if (nextToken.equals("="))          // ">=" character sequence
                                whereTokens.addElement(">=");
			else {                    // '>' to test for "greater than" - may have white space after it
                                whereTokens.addElement(">");
				if ( nextToken.equals(" ") || nextToken.equals("\t") || nextToken.equals("\n") )
                                        /* do nothing */;
				else
                                        pending = nextToken;
			}
		}
		else {	// All other tokens are simply added to the token list
                        whereTokens.addElement(token);
		}
    } // end of while
	// Resets the cursor before parsing the tokens collected for this query.
	whereCursor = 0;
	directoryFilter = translateWhereClause();
	// Null from the parser means a syntax error, and is raised with resource key 37.
	if (directoryFilter == null) {
		Object args[] = { query };
		throw new com.lorvitec.exception.adapter.IEAdapterIOException("com.lorvitec.jndi.JNDIResource", "37", args);
	}
	return (directoryFilter);
}

/**
 * Parses terms joined by & and |. Example: a&b|c gives (|(&ab)c), since & binds tighter than |.
 */
private String translateWhereClause() {
	Stack operandStack = new Stack();
	String operand;
	String operator;

	operand = translateTerm();
	if (operand == null)
		return (null);

        operandStack.push(operand);
	while (whereCursor < whereTokens.size()) {
                // A close paren ends this clause but is left unread so the caller can match it.
                operator = (String) whereTokens.elementAt(whereCursor++);
		if (operator.equals(")")) {
			--whereCursor;
			break;
		}
		operand = translateTerm();
		if (operand == null)
			return (null);
		if (operator.equalsIgnoreCase("&")) {
			String previousOperand = (String) operandStack.pop();
			// Another & term is merged into the open (&...) by dropping its last paren: (&ab) then
			// c gives (&abc).
			if (previousOperand.startsWith("(&"))
				operandStack.push((previousOperand.substring(0, previousOperand.length()-1)) + operand + ")");
			else
				operandStack.push("(&" + previousOperand + operand + ")");
		} else
		if (operator.equalsIgnoreCase("|"))
			operandStack.push(operand);
		else
			return (null);
	}
	// With one operand it is returned as is; with more, they are wrapped in a single (|...).
	int operandStackSize = operandStack.size();
	if (operandStackSize < 2)
		return ((String) operandStack.pop());
	StringBuffer sbResult = new StringBuffer();
	for (int i=0; i<operandStackSize; ++i)
		sbResult.append(operandStack.elementAt(i));
	if (operandStackSize > 1)
		return ("(|" + sbResult.toString() + ")");
	else
		return (sbResult.toString());
}

/**
 * Parses one term: a group in parentheses, a negation, or attribute operator 'value'; returns null
 * on any syntax error.
 */
private String translateTerm() {
	String filter = null;
	String nextToken;
	if (whereCursor >= whereTokens.size())
		return (null);
        nextToken = (String) whereTokens.elementAt(whereCursor++);
	if (nextToken.equals("(")) {
		filter = translateWhereClause();
		if (filter != null && whereCursor < whereTokens.size()
		 && ((String) whereTokens.elementAt(whereCursor++)).equals(")")) {
			// clean up redundant encapsulation like "((type='1')(data='2'))" or "(((type='1')&(data='2')))"
			int i = 0;
			// Drops extra leading parens: "(((x)))" gives "(x)" by keeping one paren at each end.
			int length = filter.length();
			while (filter.charAt(i) == '(') { 
				++i;
				--length;
			}
			if (i < 2)
				return (filter);
			else
				return (filter.substring(i-1, length+1));
		}
		else
			return (null); // no close paren or terms - bad filter
	}
	else
	if ( nextToken.equals(")") )
		return (null);	// since open paren missed in filter

	// A bare "!" before a term negates it: !(a='1') gives (!((a=1))).
	if (nextToken.equalsIgnoreCase("!")) {	// negation of a search condition
		filter = translateTerm();
		if (filter == null)
			return (null);
		else
			return ("(!(" + filter + "))"); 
	}

	// To reach this point, the token must be an attribute for a search expression
	if (whereCursor >= whereTokens.size())
		return (null);
	String attribute = nextToken;
	String operator = (String) whereTokens.elementAt(whereCursor++);
	// An attribute with no operator before ")" is used as a raw filter.
	if (operator.equals(")")) {
		--whereCursor; // Push the token back on the vector
		return (attribute);	// attribute represents the filter
	}
	if (whereCursor >= whereTokens.size())
		return (null);
	String value = (String) whereTokens.elementAt(whereCursor++);
	// The value must be a quoted token; the first and last character are cut off as quotes.
	if (value.length() < 1 || value.charAt(0) != '\'')
		return (null);
	value = value.substring(1, value.length() - 1);	// remove the quotes

	if (operator.equals("=")) {
		filter = "(" + attribute + "=" + value + ")";
	}
	else
	if (operator.equals("!=")) {
		filter = "(!(" + attribute + "=" + value + "))";
	}
	else
	if (operator.equals("<=")) {
		// <= and >= are the directory's own inclusive operators: <= stays <= and >= stays
		// >=.
		filter = "(" + attribute + "<=" + value + ")";
	}
	else
	if (operator.equals("<")) {
		// < and > are written as negations of the opposite inclusive test: a<'v' gives
		// (!(a>=v)).
		filter = "(!(" + attribute + ">=" + value + "))";
	}
	else
	if (operator.equals(">=")) {
		filter = "(" + attribute + ">=" + value + ")";
	}
	else
	if (operator.equals(">")) {
		filter = "(!(" + attribute + "<=" + value + "))";
	}
	else {
		return (null); // unknown operator
	}
	return (filter);
}
}
