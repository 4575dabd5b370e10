/*
 * Holds a test result text and a status of PASS, FAIL or STORE; setStatus stores -1 for any value
 * outside 0 to 2, so 3 becomes -1.
 */
package com.lorvitec.qa.tester;

public class TestResult
{
	public static final int PASS=0;
	public static final int FAIL=1;
	public static final int STORE=2;

	private String text;
	private int status;

	public void setText(String s)
	{text=s;}

	public void setStatus(int s)
	{
		status=-1;
		if(s>-1 && s<3) status=s;
	}

	public String toString()
	{
		return text;
	}

	public String getText()
	{
		return text;
	}

	public int getStatus()
	{
		return status;
	}
}
