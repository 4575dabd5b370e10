/*
 * Exception for reading a tag other than the expected one or ones; all three constructors pass
 * their expected tags to buildMessage.
 */
package com.lorlevik.granitex.exceptions;

public class UnexpectedTagException 
	extends BinS11nException 
{
	
	public UnexpectedTagException(
			String methodName, char wrongTag, char expectedTag)
	{
		super(buildMessage(methodName, wrongTag, expectedTag));
	}
	
	public UnexpectedTagException(
			String methodName, char wrongTag, char expectedTag1, char expectedTag2)
	{
		super(buildMessage(methodName, wrongTag, expectedTag1, expectedTag2));
	}
	
	public UnexpectedTagException(
			String methodName, char wrongTag, char expectedTag1, char expectedTag2, char expectedTag3)
	{
		super(buildMessage(methodName, wrongTag, expectedTag1, expectedTag2, expectedTag3));
	}
	
	/**
	 * Shows the wrong tag as a char and in hex, and each expected tag as a char and in decimal:
	 * wrongTag 'x' with expected 'a' and 'b' gives "... 'x' (78) ... Expected tag(s): 'a' (97),
	 * 'b' (98)".
	 */
	private static String buildMessage(String methodName, char wrongTag, char ... expectedTags) {
		String msg = 
				String.format(
					"Unexpected tag '%c' (%x) in method %s. Expected tag(s):", 
						wrongTag, (int)wrongTag, methodName);
		
		String sep = "";
		for (char expectedTag : expectedTags) {
			msg += String.format("%s '%c' (%d)", sep, expectedTag, (int)expectedTag);
			sep = ",";
		}
		
		return msg;
	}
	
}
