/*
 * Integer token codes carried by the Symbols that the scanner returns; FindObjReferences compares
 * Symbol.sym against OBJECT and EOF to collect object names. The constants are package-private and
 * not contiguous in declaration order, so their values must stay distinct.
 */
package com.lorvitec.sql92;

/**
  * This defines a SQLSymbols class.  The constants are the token codes
  * produced by the scanner.
  */
public class SQLSymbols
{
    static final int LITERAL				= 29;
    static final int BETWEEN_AND			= 15;
    /**
     * For each OBJECT token, FindObjReferences reads the name back from scanner.lastObject.
     */
    static final int OBJECT					= 30;
    static final int LESS_THANOR_EQUAL		= 27;
    static final int GREATER_THANOR_EQUAL	= 26;
    static final int PLUS					=  2;
    static final int BETWEEN				= 17;
    static final int GREATER_THAN			= 22;
    static final int NOT_EQUAL				= 24;
    static final int LESS_THAN				= 23;
    static final int MINUS					=  3;
    static final int TIMES					=  4;
    static final int NUMBER					= 28;
    static final int SEMI					= 11;
    static final int IS_NOT_NULL			= 21;
    static final int MOD					=  6;
    static final int EQUAL					= 25;
    static final int COMMA					= 10;
    static final int LPAREN					=  8;
    /**
     * The scanner builds its end-of-input Symbol with the literal 0, so this value must remain 0.
     */
    static final int EOF					=  0;
    /**
     * Returned for a '!' not followed by '=', and for IS followed by anything but NULL or NOT.
     */
    static final int error					=  1;
    static final int IS_NULL				= 20;
    static final int LIKE					= 19;
    static final int UMINUS					=  7;
    static final int NOT					= 14;
    static final int IN						= 18;
    static final int RPAREN					=  9;
    static final int AND					= 12;
    static final int DIVIDE					=  5;
    static final int OR						= 13;
    static final int ESCAPE					= 16;
}
