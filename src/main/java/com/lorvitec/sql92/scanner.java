package com.lorvitec.sql92;

import java_cup.runtime.Symbol;

/**
 * This class defines the Scanner for the infoparser.<br>
 *
 * It breaks the given parse line into Symbols, one for every token found.
 */

public class scanner 
  {


    // Debug tracing switch
    protected boolean DEBUG			= false;

    // ****************************************
    // member variables
    // ****************************************
    //
    // - next_char	number used to hold the numric ascii value of the current
    //			character being evaluated
    //
    // - nextChar	character used to hold the character version of next_char
    //
    // - buffer		String used to hold the complete line to be parsed
    //
    // - objRefName	used to store the name of the last object reference
    //			that was converted to a token.
    //
    // - betweenReturned	used to indicate that we just returned a between
    //			we need to use this state to be able to determine
    //			whether we return the BETWEEN_AND symbol or just AND
    //			later on in the parsing
    //
    protected int		   next_char;
    /**
     * nextChar is only updated while characters remain. At the end of input it still holds the
     * last character read.
     */
    protected char 		   nextChar;
    protected String 		   buffer;
    protected String		   objRefName;
    protected int		   index;		
    protected boolean		   betweenReturned		= false;

    /**
     * This constructor does not prime next_char, so init must run before next_token is called.
     */
    public scanner(String parse) {
      buffer = new String(parse);
    	  index = 0;
		objRefName = null;

    	  if ( DEBUG )
	  System.out.println("scanner: buffer set to \"" + buffer + "\"");
    }

    /**
      * scanner constructor
      */
    public scanner ( ) {
    		buffer = new String ();
    		index = 0;
		objRefName = null;
    }

    /**
     * advance to the next character contained in the parse string;
     * next_char becomes -1 at the end of the string.
     */
    protected void advance() {
    	if ( index == buffer.length() )
	        next_char = -1;
        else
      	{
	        next_char = (int) buffer.charAt(index);
    		nextChar = buffer.charAt(index);
    		if ( DEBUG )
			System.out.println("\tScan: next character is ->" + buffer.charAt(index) + "<-");
    		index ++;
      	}
    }
    
    /**
     * initialization with
     * with a given parse string
     */
    public void init ( String parse) {
    		if ( DEBUG )
			System.out.println("scanner.init called, parseString provided: " + parse);

    	 	buffer = new String(parse);
    		index = 0;
		objRefName = null;
    		advance();
    }

    // *************************************
    // method init 	-	used to re-initialize the scanner
    //			with an empty parse sequence
    //
    public void init() {
    		if ( DEBUG )
			System.out.println("scanner.init called, no args.");
		buffer = new String();
    		index = 0;
		objRefName = null;
       		advance();
    }

    // *************************************
    // method lastObject - returns the name of the last object
    //			token found, or null if none was found yet
    //
    public String lastObject () {

		if ( DEBUG )
					System.out.println("\tscanner:lastObject. parseString is \"" + buffer + "\"");

		if ( objRefName == null )
		{
			if ( DEBUG )
					System.out.println("\tscanner:lastObject. objRefName is strangely null");
		} else {

			if ( DEBUG )
					System.out.println("\tscanner:lastObject. objRefName is \"" + objRefName + "\"");
		}





		return objRefName;
    }

    /**
     * This method returns a symbol describing the next "token" in the data stream
     */
    public Symbol next_token() {

	    // Declare the necessary variable(s)
	    //
	    StringBuffer caps = null;
	    StringBuffer temp = new StringBuffer(30);

	    // Forever loop for the execution of the method
	    // SWITCH based on the ASCII value of the next character of the given data stream
	    // The Default block is where the "real" work gets accomplished
	    //
    	for (;;)
    	switch(next_char) {
		    //
		    // base comparisions and constructions
		    case (int) '=' : advance();return(new Symbol(SQLSymbols.EQUAL));
		    case (int) '*' : advance();return(new Symbol(SQLSymbols.TIMES));
			case (int) '+' : advance();return(new Symbol(SQLSymbols.PLUS));
			case (int) '-' : advance();return(new Symbol(SQLSymbols.MINUS));
			case (int) '/' : advance();return(new Symbol(SQLSymbols.DIVIDE));
			case (int) '%' : advance();return(new Symbol(SQLSymbols.MOD));
		    case (int) '(' : advance();return(new Symbol(SQLSymbols.LPAREN));
		    case (int) ')' : advance();return(new Symbol(SQLSymbols.RPAREN));
		    case (int) ';' : advance();	if(DEBUG)System.out.println("\tScan: SEMI");	return(new Symbol(SQLSymbols.SEMI));
		    case (int) ',' : advance();	if(DEBUG)System.out.println("\tScan: COMMA\n");	return(new Symbol(SQLSymbols.COMMA));
		    case (int) ' ' : advance();break;

			//
		    // Comparison Operators
		    //
		    case (int) '!' :
			    if(DEBUG)System.out.println("\tScan: found a '!'");
			    advance();
			    if(next_char == (int) '=')
				    {
				    advance();
				    if(DEBUG)System.out.println("\tScan: NOT_EQUAL");
			            return(new Symbol(SQLSymbols.NOT_EQUAL));
			    	    }
			    else
				    {
				    if(DEBUG)System.out.println("\tScan: inside NOT_EQUAL (!=) processing, returning error");
				    return(new Symbol(SQLSymbols.error));
				    }
		    // "<>" is a second spelling of NOT_EQUAL.
		    case (int) '<' :
			    advance();
	            if  (next_char == (int) '=')
				{
				    advance();
				    if(DEBUG)System.out.println("\tScan: LESS_THANOR_EQUAL");
	 	            return(new Symbol(SQLSymbols.LESS_THANOR_EQUAL));
				}
				else
				    	if  (next_char == (int) '>')
					    	{
				    		advance();
						if(DEBUG)System.out.println("\tScan: NOT_EQUAL");
	 		    		return(new Symbol(SQLSymbols.NOT_EQUAL));
						}
				    	else
					    	{
						if(DEBUG)System.out.println("\tScan: LESS_THAN");
					     return(new Symbol(SQLSymbols.LESS_THAN));
						}

		   case (int) '>' :

			if(DEBUG)System.out.println("\tScan: found a '>'");
			advance();
			 if  (next_char == (int) '=')
		 	 {
				advance();
				if(DEBUG)System.out.println("\tScan: GREATER_THANOR_EQUAL");
	 	    	        return(new Symbol(SQLSymbols.GREATER_THANOR_EQUAL));
			 } else
			 {
			 	if(DEBUG)System.out.println("\tScan: GREATER_THAN");
                	        return(new Symbol(SQLSymbols.GREATER_THAN));
			
			 }

			//
			// Literals/Numbers
			// 
		  case (int) '\'' :
		 	temp = new StringBuffer(30);	
		           do
			 	{
			 	if (next_char != (int) '\'' ) temp.append((char)(next_char));
			 	advance();
			 	while (next_char == (int) '\'' && index < buffer.length() && buffer.charAt(index) == '\'')
			 		{
			 		temp.append('\'');
			 		advance();
			 		advance();
			 		}
          	 	   	} while (next_char != (int) '\'' && next_char != -1);

                if(DEBUG)System.out.println("\tScan: Found a LITERAL, value = " + temp);
		advance();
		return(new Symbol(SQLSymbols.LITERAL, new String(temp)));

	      case (int) '1' : 
	      case (int) '2' : 
	      case (int) '3' : 
	      case (int) '4' : 
	      case (int) '5' : 
	      case (int) '6' : 
	      case (int) '7' : 
	      case (int) '8' : 
	      case (int) '9' : 
 	      case (int) '0' :  
		// Digits and dots are accumulated without checking. "1.2.3" reaches the Double constructor
		// and throws NumberFormatException.
		StringBuffer	origNum		= new StringBuffer();
		StringBuffer	expBuff		= new StringBuffer();
		boolean 	negativeExp	= false;

		// Loop through and accumulate the digits of the number
	           	for(;;) 
                   		{ 
				origNum.append(nextChar);
				advance();
     	           
				if((next_char >= (int)'0')	
				   && (next_char <= (int)'9') || (next_char == (int)'.') )
                                   {
				    	continue;
                                   }

				else break; 
                   		}

				// Check for Scientific Notation nubmers
				//
				if(next_char == (int) 'E' || next_char == (int) 'e')
				{
					// Grab the true exponential value
					advance();

					if(DEBUG)System.out.println("\tScan [found exponent]: mantissa string = "
								   + origNum.toString());

					Double mantissaD = new Double (origNum.toString());
					double finalValue;

					// Loop through and accumulate the digits of the exponent of the number
					for (;;)
				        {
						if(next_char != (int) '-')
			   			{ expBuff.append(nextChar);
					
						} else negativeExp = true;
                   			
                   				advance();
          	
						if((next_char >= (int)'0')	
					   	&& (next_char <= (int)'9') || (next_char == (int)'-') )
               		    		{
					   	continue;
               		    		}
						
						else break; 
                          	}

					Double exponentD = new Double(expBuff.toString());

					// - check for a negative exponent - if so, divide the mantissa by the exponent
					//
					if (negativeExp == true)
		                		finalValue = mantissaD.doubleValue() * Math.pow(10, -1 * exponentD.doubleValue());
					
					else
					   	finalValue = mantissaD.doubleValue() * Math.pow(10, exponentD.intValue());

                            		if(DEBUG)System.out.println("\tScan: Scient.Notation, mantissa = " 
								   + origNum.toString());
					if(DEBUG)System.out.println("\tScan: Scient.Notation, exponent = " 
								   + expBuff.toString());
					if(DEBUG)System.out.println("\tScan: Scient.Notation, finalValue as double = " 
								   + finalValue);

					return(new Symbol(SQLSymbols.NUMBER, new Double(finalValue)));				
				}
	       	        else
                      	{
				if(DEBUG)System.out.println("\tScan: The original number string = " 
						+ origNum.toString());
				Double tmpDbl = new Double(origNum.toString());
            			if(DEBUG)System.out.println("\tScan: NUMBER, value = " + tmpDbl.toString());
	    			return(new Symbol(SQLSymbols.NUMBER, new Double(tmpDbl.doubleValue())));
			}  // End else.


		// Process all other info by default to OBJECT types.
		// 
		// All objects are delimited by a space, a comma, or an operator
		//
		default:
			if ( DEBUG )
				System.out.println("\tScan: We've entired the default block...");

			// A token ends at a space, an operator, a parenthesis, a comma, a quote, a semicolon,
			// a "!" or the end of input. Keywords are matched without regard to case.
			temp = new StringBuffer(30);
        		if (next_char != (int) '\'' )
                                {
                            	for (;;)
                            	{
                    			temp.append((char)next_char);
                           		advance();
                	    		if((next_char != (int) ' ')
                                   	&&(next_char != (int) '=')
                	    	    		&&(next_char != (int) '>')
                                   	&&(next_char != (int) '<')
                                   	&&(next_char != (int) '-')
                                   	&&(next_char != (int) '+')
                                   	&&(next_char != (int) '*')
                                   	&&(next_char != (int) '/')
                                   	&&(next_char != (int) ')')
                                   	&&(next_char != (int) '(')
                                   	&&(next_char != (int) ',')
                                   	&&(next_char != (int) '\'')
                	    		&&(next_char != (int) ';')
                	    		&&(next_char != (int) '!')
                	    		&&(next_char != -1))
                           	{
		    			continue;
		    			}
					else 
					{ 
		     			break; 
	       	    			}
	                     }

			caps = new StringBuffer(new String(temp).toUpperCase());
				if ( DEBUG)
					System.out.println("\tScan: in Default block, caps.toString()= " + caps.toString());


			       // Process the BETWEEN to return it
			       //
		   		if ( caps.toString().equals( "BETWEEN" ))
				{
					// This flag stays set until the next AND, so the first AND after BETWEEN
					// becomes BETWEEN_AND and later ANDs are plain.
					betweenReturned = true;
					if ( DEBUG )
						System.out.println ("\tScan: setting betweenReturned to " + betweenReturned + "\n");
			        	if(DEBUG)System.out.println("\tScan: returning token BETWEEN\n");
		 	        		return ( new Symbol ( SQLSymbols.BETWEEN ) );

				}

			       // Process the IN to return it
	           		else
					if ( caps.toString().equals( "IN" ))
					{
						return(new Symbol(SQLSymbols.IN));
					}

	            		// Process the LIKE to return it
	         		else
					if ( caps.toString().equals( "LIKE" ))
					{
						return(new Symbol(SQLSymbols.LIKE));
					}

	            		// Process the ESCAPE to return it
	        		else
				    	if ( caps.toString().equals( "ESCAPE" ))
					{
						return(new Symbol(SQLSymbols.ESCAPE));
					}

			 	// We have, in fact, just finished processing a BETWEEN ... AND 
		     		// sequence AND it is is indeed the "and"
			 	//
		     		else if ( caps.toString().equals( "AND" ))
		         	{

			 		// Check to see if the last token processed was the BETWEEN
			 		// if so, return and return the BETWEEN_AND token
					//
  					if ( betweenReturned == true )
					{
						betweenReturned = false;
						if(DEBUG)System.out.println("\tScan: Returning BETWEEN_AND\n");
						return (new Symbol ( SQLSymbols.BETWEEN_AND ));
					}
				
					// Otherwise just return AND
					//
					else
					{
						if ( DEBUG )
							System.out.println ( "\tScan: Returning AND\n");
						return ( new Symbol ( SQLSymbols.AND ) );
					
					}
		     		}

	          		else
					if ( caps.toString().equals("OR") )
					{
						return(new Symbol(SQLSymbols.OR));
					}

		 		else
			      		if (caps.toString().equals("NOT"))
					{
						return(new Symbol(SQLSymbols.NOT));
					}

				else
			   		if (caps.toString().equals("IS")) 
					{
						// Each do-loop starts by appending next_char, which is the space after IS,
						// so "IS NULL" builds the text "IS NULL". Words separated by more than one
						// space are not recognized.
						if(DEBUG)System.out.println("\tScan: inside IS processing");
	           	            		do 
		      	    			{
		    	    				temp.append((char)next_char);
	                    			advance();

	             	       		if	 ((next_char != (int) ' ')
					                 &&(next_char != (int) '=')
		                 			&&(next_char != (int) '>')
	                    			&&(next_char != (int) '<')
	                    			&&(next_char != (int) '-')
	                    			&&(next_char != (int) '+')
	                    			&&(next_char != (int) '*')
	                    			&&(next_char != (int) '/')
	                    			&&(next_char != (int) ')')
	                    			&&(next_char != (int) '(')
	                    			&&(next_char != (int) '!')
		    				&&(next_char != (int) ';')
		    				&&(next_char != -1))
	        	            		{	
		                    		continue;
		                    		}
					else 
						{ 
		                    		break; 
		                    		}
	                	}
						while (true);

			        		caps = new StringBuffer(new String(temp).toUpperCase());
				        	if(DEBUG)System.out.println("\tScan: caps = " + caps.toString());

					        	if (caps.toString().equals("IS NULL")) 
						{
							if(DEBUG)System.out.println("\tScan: returning IS_NULL");
							return(new Symbol(SQLSymbols.IS_NULL));
					        	}
				                else
							if (caps.toString().equals("IS NOT")) 
					                {
								if(DEBUG)System.out.println("\tScan: inside IS NOT processing");
				           	            		do 
						      	    			{
						    	    				temp.append((char)next_char);
				                    					advance();

				                	       		if	 ((next_char != (int) ' ')
								                 &&(next_char != (int) '=')
					                 			&&(next_char != (int) '>')
				                    			&&(next_char != (int) '<')
				                    			&&(next_char != (int) '-')
				                    			&&(next_char != (int) '+')
				                    			&&(next_char != (int) ')')
				                    			&&(next_char != (int) '(')
				                    			&&(next_char != (int) '*')
				                    			&&(next_char != (int) '/')
				                    			&&(next_char != (int) '!')
								&&(next_char != (int) ';')
								&&(next_char != -1))
							    		{
			                    				continue;
		        	            			}
							else 
								{ 
			                    				break; 
		        	            			}
				    				}
							while (true);

				        			// "IS NOT" followed by anything other than NULL is returned as
				        			// an OBJECT token named with the whole text.
				        			caps = new StringBuffer(new String(temp).toUpperCase());
                    	        				if (caps.toString().equals("IS NOT NULL")) 
						    	{
							if(DEBUG)System.out.println("\tScan: returning IS_NOT_NULL");
						    	return(new Symbol(SQLSymbols.IS_NOT_NULL));
							}
						}

						else {				        

							if(DEBUG)System.out.println("\tScan: inside IS processing, returning error");
				            		return(new Symbol(SQLSymbols.error));
						}
                        		}

				        	//
  						// We'll treat all other thing like objects
						//
						if(DEBUG)System.out.println("\tScan: OBJECT;  name is " + "\"" + temp.toString() + "\"" );

						// Save the name of the last object found
						//
						objRefName = temp.toString();

          					return(new Symbol(SQLSymbols.OBJECT,new String(temp.toString())));
             			}
 	      		  else {
	      				 break;
	        		}

		  	case -1:
    				//
    				// EOF
    				if(DEBUG)System.out.println("\tScan: EOF\n");
    	        	return(new Symbol(0));
    	    	}
	}

}
