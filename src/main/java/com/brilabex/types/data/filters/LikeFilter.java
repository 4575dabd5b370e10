/*
 * Decides whether one named field of a row matches a pattern, which is either a SQL-style LIKE
 * pattern or a raw Java regex. The constructor and setFilterExpression turn the expression into a
 * regex, using sqlPatternToRegex for SQL patterns, and compile it with the case flag.
 * resolveFields records whether the field exists in the data shape. evaluateFilter then takes that
 * field's primitive from a row and passes it to evaluateValue. Until resolveFields has found the
 * field, evaluateFilter rejects every row, and the inclusive flag inverts the match result.
 */
package com.brilabex.types.data.filters;

import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.IPrimitiveType;

import java.util.regex.Pattern;

public final class LikeFilter implements IFilter {

	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	// VARIABLES
	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private String		_expression 		= "";
	/**
	 * The regex text that is actually compiled; for a raw regex it equals _expression.
	 */
	private String		_regexexpression	= "";
	private String		_fieldName 			= "";
	/**
	 * Starts false, so evaluateFilter rejects all rows until resolveFields finds the field.
	 */
	private boolean		_isValidfield		= false;
	private boolean		_isSQLPattern		= true;
	private boolean		_inclusive			= true;
	private boolean		_caseSensitive		= true;
	
	/**
	 * Compiled form of _regexexpression; setFilterExpression replaces it.
	 */
	private Pattern _regexPattern;
	
	// SQL METACHARACTERS: % (any # of chars), ? (optional single char)
	// Regular Expression Metacharacters: [\^$.|?*+() 
	
	
	static final Pattern BACKSLASH = Pattern.compile("\\\\");
    
	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	// //////////////////////////////////////////////////////////////////////////////////////////////////////
    
    public LikeFilter(String fieldName, String expression, boolean isSQLPattern, boolean inclusive, boolean caseSensitive){
    	_fieldName = fieldName;
		_expression = expression;
		_inclusive = inclusive;
		_caseSensitive = caseSensitive;
		_isSQLPattern = isSQLPattern;
		// A null or empty SQL pattern makes sqlPatternToRegex throw here, so the filter is never
		// built.
		if (_isSQLPattern)
			_regexexpression = sqlPatternToRegex(_expression);
		else
			_regexexpression = _expression; // Using regex directly
		
		// The pattern is compiled here and again by setFilterExpression. A malformed raw regex throws
		// PatternSyntaxException from the constructor.
		_regexPattern = Pattern.compile(_regexexpression, _caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }
	
    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // GETTERS AND SETTERS
    // //////////////////////////////////////////////////////////////////////////////////////////////////////    
    
    public void resolveFields(DataShapeDefinition metadata){
    	// The result is kept until the next call; setFieldName does not re-check it.
    	_isValidfield = metadata.getFields().containsEntity(_fieldName);
    }
    
    public String getFieldName(){
    	return _fieldName;
    }
    
    public void setFieldName(String value){
    	_fieldName = value;
    }
    
    public void setFilterExpression(String expression){
    	_expression = expression;
		if (_isSQLPattern)
			_regexexpression = sqlPatternToRegex(_expression);
		else
			_regexexpression = _expression; // Using regex directly
		// Uses the SQL and case flags fixed at construction, since no setters exist for them.
		_regexPattern = Pattern.compile(_regexexpression, _caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }
	
    public String getFilterExpression(){
    	return _expression;
    }
    
    public boolean isInclusive() {
    	return _inclusive;
    }
    
    public boolean isSQLPattern() {
		return _isSQLPattern;
	}

	public boolean isCaseSensitive() {
		return _caseSensitive;
	}
	
	public boolean evaluateValue(IPrimitiveType value){
    	// A null value is rejected even by an exclusive filter, because this returns before the
    	// inclusive check.
    	if(value == null)
    		return false;
    	// matches() requires the whole string to match, so a raw regex 'ab' does not match 'xabx';
    	// the value is tested through its string form, so an IntegerPrimitive 42 is tested as
    	// '42'.
    	boolean bIsMatch = _regexPattern.matcher(value.getStringValue()).matches();
        if(_inclusive)
            return bIsMatch;
        else
            return !bIsMatch;
	}
    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // UTILITY METHODS
    // //////////////////////////////////////////////////////////////////////////////////////////////////////
	

    public boolean evaluateFilter(ValueCollection row){
    	if(!_isValidfield)
        	return false;
        
        // If getPrimitive returns null for this field, evaluateValue rejects the row.
        return evaluateValue(row.getPrimitive(_fieldName));
    }
    
    static String sqlPatternToRegex(String pattern) {
	    if (pattern == null) {
	        throw new NullPointerException("Null pattern.");
	    }
	    if (pattern.length() == 0) {
	        throw new IllegalArgumentException("Empty pattern.");
	    }
	    StringBuilder buffer = new StringBuilder();
	    buffer.append("^");
	    // Example: 'ab%c?' becomes '^ab.*c.$', because '%' and '*' expand to '.*' and '?' becomes
	    // a single '.'; 'a.b' becomes '^a\.b$'.
	    for (int j = 0; j < pattern.length(); j++) {
	        char nextChar = pattern.charAt(j);
	        if(nextChar == '%')
	        	nextChar = '*'; // Map % in to *
	        // Wildcards get a '.' first, and the append below then adds the '*' quantifier; '?' is
	        // dropped there, which leaves a lone '.' that needs exactly one character.
	        if ((nextChar == '*') || (nextChar == '?')) {
	            buffer.append('.');  // match as normal
	        } else if ((nextChar == '.') || (nextChar == '/') || (nextChar == '$') || (nextChar == '^')
	        		|| (nextChar == '(') || (nextChar == ')') || (nextChar == '[') || (nextChar == ']')
	        		|| (nextChar == '{') || (nextChar == '}') || (nextChar == '+') || (nextChar == '|')
	        		|| (nextChar == '\\')) {
	            // Regex metacharacters are escaped so that they match literally.
	            buffer.append('\\');
	        }
	        if (nextChar != '?') // SQL says single character can be skipped, but this doesn't work in java regex for example X? actually means optinal X
	        	buffer.append(nextChar);
	    }
	    // The anchors pin the pattern to the whole value, the same rule evaluateValue applies
	    // through matches().
	    buffer.append("$");

	    return buffer.toString();
	}
}
