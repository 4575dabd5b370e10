package com.lorvitec.sql92;

import java.util.Vector;

import java_cup.runtime.Symbol;

/**
 * Collects the names of all OBJECT tokens in one line of SQL-style text.
 */
public class FindObjReferences {

  //
  // -	parseLine		the Line of text we are to parse for object references
  // -	myScanner	a scanner 
  //
  private	String		parseLine;

  private scanner			myScanner;	

  // **********************************
  // CONSTRUCTORS
  // **********************************
  public FindObjReferences (String parse) {
    parseLine = new String (parse);
    myScanner = new scanner();
    myScanner.init(parseLine);
  }

  /**
   * Returns names in the order they appear, duplicates included. One leading "#" is removed, so
   * "#part" becomes "part". An empty line yields an empty Vector.
   */
  public Vector referenceList () {
    Vector		objRef	= new Vector();
    Symbol		nextSym;
    String		nameCaught;

    // Scan through the line of text parsing out object references 
    // into the object reference Vector 
    //
    nextSym = myScanner.next_token();
    while (nextSym.sym != SQLSymbols.EOF) 
    {
      if ( nextSym.sym == SQLSymbols.OBJECT ) 
      {
	nameCaught = myScanner.lastObject();
	if ( nameCaught.startsWith("#") ) 
	  nameCaught = nameCaught.substring(1);
	objRef.addElement(nameCaught);
      }

      nextSym = myScanner.next_token();
    }
    return objRef;
  }  // End method referenceList

  /**
   * Expects the text as the first argument. With no arguments it throws
   * ArrayIndexOutOfBoundsException.
   */
  public static void main(String[] args) {
    String		aLine		= new String(args[0]);
    Vector		objRef;

    FindObjReferences  obj = new FindObjReferences(aLine);

    // Parse the line and place reference list in object - objRef
    objRef = obj.referenceList();

    System.out.println("Run Complete; objRef = " + objRef.toString()); 
  }

}
