package com.lorvitec.administration;

/**
 * Class that creates a binary tree that holds strings.  Object is intended
 * to convert unique list of strings into sorted array.
 */
public class StringTree
{
    private StringTree  left  = null;
    private StringTree  right = null;
    private String      value = null;

/**
 * Root node of the tree; value must be non-null because insertElement compares against it.
 */
public StringTree(String value) {
	super();
	this.value = value;
}
/**
 * Returns the left.
 * @return StringTree
 */
public StringTree getLeft() {
	return this.left;
}

/**
 * Returns the right.
 * @return StringTree
 */
public StringTree getRight() {
	return this.right;
}

/**
 * Returns the value.
 * @return String
 */
public String getValue() {
	return this.value;
}

/**
 * inserts element into tree; duplicates are ignored
 * @param elementStr to insert in node
 */
public void insertElement(String elementStr)
{
	// Equal strings give rc 0 and are dropped, so every value in the tree is unique.
	int rc = elementStr.compareTo(this.value);
	if ( rc < 0 )
	{	//  less than
		if ( this.left != null )
			this.left.insertElement(elementStr);
		else
			this.left = new StringTree(elementStr);
	} else if ( rc > 0 )
	{	//  greater than
		if ( this.right != null )
			this.right.insertElement(elementStr);
		else
			this.right = new StringTree(elementStr);
	}
}

/**
 * flattens tree to array and returns it
 * @return array of elements
 */
public String[] toArray()
{
	String[] leftStr = null;
	String[] rightStr = null;

	if ( this.left != null )
		leftStr = this.left.toArray();
	if ( this.right != null )
		rightStr = this.right.toArray();	
	String[] array = new String[1 +
								(leftStr != null ? leftStr.length : 0 ) +
								(rightStr != null ? rightStr.length : 0 )];
	int i = 0;
	if ( leftStr != null )
		for( int j = 0; j < leftStr.length; j++ )
			array[i++] = leftStr[j];
	array[i++] = this.value;
	if ( rightStr != null )
		for( int j = 0; j < rightStr.length; j++ )
			array[i++] = rightStr[j];
	return array;
}
}
