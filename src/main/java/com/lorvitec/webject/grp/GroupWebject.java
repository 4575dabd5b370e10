package com.lorvitec.webject.grp;

import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.procunit.webject.GroupWebjectException;
import com.lorvitec.webject.Webject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Common methods and constants used by the various group webjects.
 */
abstract class GroupWebject extends Webject
{
    /** Identifies an intersection in which the element attribute values are
     *  possbily equivalent in the two intersected groups. */
    static final int CONTINUE = 0;

    /** Identifies an intersection in which the element attribute values are
     *  not equivalent in the first intersected group. */
    static final int INONE = 1;

    /** Identifies an intersection in which the element attribute values are
     *  equivalent in both intersected groups. */
    static final int INBOTH = 2;

    /** Identifies an intersection in which the
     *  element attribute values are
     *  not equivalent in the first of many intersected groups. */
    static final int INONEFIRSTKEY = 3;

    /** Identifies an intersection in which the element attribute values are
     *  not equivalent in the second of many intersected groups. */
    static final int INSECOND = 4;

    /** Identifies an intersection in which no intersectby attribute was found in
     *  a the first intersected group. */
    static final int ATTNOEXISTONE = -1;

    /** Identifies an intersection in which no intersectby attribute was found in
     *  a the second intersected group. */
    static final int ATTNOEXISTTWO = -2;

    /** Default value to assign to an element's attribute on a union. */
    static final String UNDEFINED_VAL = "";

    /** Resource file to use on all <code>GroupWebjectException</code>s. **/
    protected static final String RESOURCE = "com.lorvitec.util.IEResource";

    /**
     * Validates that the input groups named on the webject exist and that
     * the correct number of them was supplied.
     *
     * @param inTask Task currently being invoked.
     * @param numberInputs The expected number of groups; negative for no requirement.
     * @exception GroupWebjectException Thrown when an input group is missing or
     *            the number of input groups is invalid.
     */
    protected static void validateInputGroups(Task inTask, int numberInputs)
        throws GroupWebjectException
    {
        // Counts and checks every GROUP_IN, not just the first, so a missing group fails even when
        // the count is right.
        com.lorvitec.object.factory.Webject webject = inTask.getWebject();
        Enumeration inputGroupNames;
        int inputCount;

        // make sure each named input group exists
        inputCount = 0;
        inputGroupNames = webject.paramValues("GROUP_IN");
        String inputGroupName = null;
        while (inputGroupNames.hasMoreElements()) {
            inputCount++;
            inputGroupName = (String)inputGroupNames.nextElement();
            if (inTask.getGroupIn(inputGroupName) == null) {
                throw new GroupWebjectException(webject, RESOURCE,"3", 
                        new Object[] {inputGroupName});
            }
        }
        // Any non-negative numberInputs demands an exact count; 0 still rejects a call with no
        // groups.
        if (numberInputs >= 0) {
            if (inputCount == 0) {
                throw new GroupWebjectException(webject, RESOURCE, "4", null);
            } else if (inputCount < numberInputs) {
                throw new GroupWebjectException(webject, RESOURCE, "62", null);
            } else if (inputCount > numberInputs) {
                throw new GroupWebjectException(webject, RESOURCE, "61", null);
            }
        }
    }

    /**
     * Creates vectors for a list of comparable attributes of an input group
     * to an intersect or combine operation.  It is assumed that 1) any groups
     * given on input to the group webject are to be intersected/combined and
     * 2) that the vector of name-value pairs specified by the 'cmpName' parameter
     * applies to each input group equally.  The ith vector in the list
     * correspond to an attribute list for the ith input group.
     *
     * @param cmpName Parameter name that references the attribute names that
     *        are used to compare elements from two input groups.
     * @param webject Webject currently being executed.
     */
    protected static Vector createCompareLists(String cmpName,
                                               com.lorvitec.object.factory.Webject webject)
                            throws GroupWebjectException
    {
        Vector compareList = new Vector();
        int compareCount;
        int eqPtnIdx = 0;
        Enumeration attListParams;

        // determine input group count and create a vector for each input group
        attListParams = webject.paramValues("GROUP_IN");
        while (attListParams.hasMoreElements()) {
            attListParams.nextElement();
            compareList.addElement(new Vector());
        }

        // ensure that we have some input groups to compare
        compareCount = compareList.size();
        if (compareCount == 0)
            throw new GroupWebjectException(RESOURCE, "44", null);

        // check for simple or complex params
        attListParams = webject.paramValues(cmpName);
        while (attListParams.hasMoreElements()) {
            String paramValue = (String)attListParams.nextElement();

            // Check to see if we have a simple attribute name
            eqPtnIdx = paramValue.indexOf('=');
            // A plain name applies to every input group; "a=b" gives "a" to group 0 and "b" to
            // group 1.
            if (eqPtnIdx == -1) { // Simple Name
                // add attribute to the compare list for each input group
                for (int i = 0 ; i < compareList.size() ; i++) {
                    ((Vector)compareList.elementAt(i)).addElement(paramValue);
                }
            } else {
                // Handle complex name: each '='-separated part belongs to the next input group
                int listIdx = 0;
                // Parts beyond the number of input groups are not checked before indexing; with
                // two groups "a=b=c" indexes a third list.
                do {
                    ((Vector)compareList.elementAt(listIdx)).addElement(paramValue.substring(0, eqPtnIdx));
                    paramValue = paramValue.substring(eqPtnIdx + 1);
                    listIdx++;
                } while ((eqPtnIdx = paramValue.indexOf('=')) != -1);
                // When there are fewer parts than groups, the later groups get nothing for this
                // entry, so list lengths can differ.
                if (listIdx < compareList.size())
                    ((Vector)compareList.elementAt(listIdx)).addElement(paramValue);
            }
        }

        return compareList;
    }

    /**
     * Sort a group on the values specified in the 'on' attributes. This method
     * uses the Quick Sort method to arrange a <code>Group</code>
     * object's elements.
     *
     * @param groupIn The unsorted group object.
     * @param start1 The index in the group at which to begin the sort.
     * @param end1  The index in the group at which to end the sort.
     * @param elementAttName The attribute that identifies what value to sort on.
     * @param defaultVal Value assigned to elements lacking a value for the sort attribute.
     * @param casesens Whether this is a case sensitive sort or not.
     * @param numsort Whether this is a numeric sort or not.
     * @param ascending true if the order is ascending, false if descending.
     * @exception GroupWebjectException Thrown when it is determined that the
     *            sort attribute is not defined on any element of the group.
     */
    protected static void sortGroup(Group groupIn,
                                    int start1,
                                    int end1,
                                    String elementAttName,
                                    String defaultVal,
                                    boolean casesens,
                                    boolean numsort,
                                    boolean ascending)
                    throws GroupWebjectException
    {
        int i = start1;
        int j = end1;
        String ivals;
        String pivotval;
        Att patts = null;

        // check to see if this group involves the compare attribute
        boolean isInLst = false;
        int grsize = groupIn.getElementCount();
        // An empty group passes the check; a non-empty group must have the sort attribute on at
        // least one element.
        if (grsize < 1)
            isInLst = true;
        for (int h = 0 ; h < grsize ; h++) {
            Element e1 = groupIn.getElementAt(h);
            patts = e1.getAtt(elementAttName);
            if (patts != null) {
                isInLst = true;
                break;
            }
        }
        if (!isInLst)
            throw new GroupWebjectException(RESOURCE, "42",
                                            new Object[] {elementAttName});

        // Ranges of one element or fewer end the recursion.
        if (end1 > start1) {
            // get string of pivot value
            patts = groupIn.getElementAt((start1 + end1)/2).getAtt(elementAttName);
            if (patts == null)
                pivotval = "";
            else
                pivotval = patts.getValue().toString();

            while (i <= j) {
                if (ascending) {
                    // Elements lacking the attribute or holding a null value get defaultVal stored
                    // on them, so sorting modifies the elements.
                    patts = groupIn.getElementAt(i).getAtt(elementAttName);
                    if ((patts == null) ||
                        (patts.getValue() == null)) {
                        if (patts == null) {
                            Att newPatts = new Att(elementAttName, defaultVal);
                            groupIn.getElementAt(i).addAtt(newPatts);
                        } else {
                            groupIn.getElementAt(i).getAtt(elementAttName).setValue(defaultVal);
                        }
                        ivals = defaultVal;
                    } else
                        ivals = groupIn.getElementAt(i).getAtt(elementAttName).getValue().toString();

                    // Loop until we get to an item in the bottom half that is larger than the pivot
                    while (i < end1 && sortCompare(ivals, pivotval, numsort, casesens) < 0) {
                        i++;
                        patts = groupIn.getElementAt(i).getAtt(elementAttName);
                        if ((patts == null) ||
                            (patts.getValue() == null)) {
                            if (patts == null) {
                                Att newPatts = new Att(elementAttName, defaultVal);
                                groupIn.getElementAt(i).addAtt(newPatts);
                            } else {
                                groupIn.getElementAt(i).getAtt(elementAttName).setValue(defaultVal);
                            }
                            ivals = defaultVal;
                        } else
                            ivals = groupIn.getElementAt(i).getAtt(elementAttName).getValue().toString();
                    }
                } else {
                    patts = groupIn.getElementAt(i).getAtt(elementAttName);
                    if ((patts == null) ||
                        (patts.getValue() == null)) {
                        if (patts == null) {
                            Att newPatts = new Att(elementAttName, defaultVal);
                            groupIn.getElementAt(i).addAtt(newPatts);
                        } else {
                            groupIn.getElementAt(i).getAtt(elementAttName).setValue(defaultVal);
                        }
                        ivals = defaultVal;
                    } else
                        ivals = groupIn.getElementAt(i).getAtt(elementAttName).getValue().toString();

                    // Loop desc - until we get to an item in the bottom half that is smaller than the pivot
                    while (i < end1 && sortCompare(ivals, pivotval, numsort, casesens) > 0) {
                        i++;
                        patts = groupIn.getElementAt(i).getAtt(elementAttName);
                        if ((patts == null) ||
                            (patts.getValue() == null)) {
                            if (patts == null) {
                                Att newPatts = new Att(elementAttName, defaultVal);
                                groupIn.getElementAt(i).addAtt(newPatts);
                            } else {
                                groupIn.getElementAt(i).getAtt(elementAttName).setValue(defaultVal);
                            }
                            ivals = defaultVal;
                        } else
                            ivals = groupIn.getElementAt(i).getAtt(elementAttName).getValue().toString();
                    }
                }

                if (ascending) {
                    patts = groupIn.getElementAt(j).getAtt(elementAttName);
                    if ((patts == null) ||
                        (patts.getValue() == null)) {
                        if (patts == null) {
                            Att newPatts = new Att(elementAttName, defaultVal);
                            groupIn.getElementAt(j).addAtt(newPatts);
                        } else {
                            groupIn.getElementAt(j).getAtt(elementAttName).setValue(defaultVal);
                        }
                        ivals = defaultVal;
                    } else
                        ivals = patts.getValue().toString();

                    // Loop until we get to an item in the top half that is smaller than the pivot
                    while (j > start1 && sortCompare(ivals, pivotval, numsort, casesens) > 0) {
                        j--;
                        patts = groupIn.getElementAt(j).getAtt(elementAttName);
                        if ((patts == null) ||
                            (patts.getValue() == null)) {
                            if (patts == null) {
                                Att newPatts = new Att(elementAttName, defaultVal);
                                groupIn.getElementAt(j).addAtt(newPatts);
                            } else {
                                groupIn.getElementAt(j).getAtt(elementAttName).setValue(defaultVal);
                            }
                            ivals = defaultVal;
                        } else
                            ivals = groupIn.getElementAt(j).getAtt(elementAttName).getValue().toString();
                    }
                } else {
                    patts = groupIn.getElementAt(j).getAtt(elementAttName);
                    if ((patts == null) ||
                        (patts.getValue() == null)) {
                        if (patts == null) {
                            Att newPatts = new Att(elementAttName, defaultVal);
                            groupIn.getElementAt(j).addAtt(newPatts);
                        } else {
                            groupIn.getElementAt(j).getAtt(elementAttName).setValue(defaultVal);
                        }
                        ivals = defaultVal;
                    } else
                        ivals = groupIn.getElementAt(j).getAtt(elementAttName).getValue().toString();

                    // Loop desc - until we get to an item in the top half that is larger than the pivot
                    while (j > start1 && sortCompare(ivals, pivotval, numsort, casesens) < 0) {
                        j--;
                        patts = groupIn.getElementAt(j).getAtt(elementAttName);
                        if ((patts == null) ||
                            (patts.getValue() == null)) {
                            if (patts == null) {
                                Att newPatts = new Att(elementAttName, defaultVal);
                                groupIn.getElementAt(j).addAtt(newPatts);
                            } else {
                                groupIn.getElementAt(j).getAtt(elementAttName).setValue(defaultVal);
                            }
                            ivals = defaultVal;
                        } else
                            ivals = groupIn.getElementAt(j).getAtt(elementAttName).getValue().toString();
                    }
                }

                // After a swap both indexes move past the swapped pair; the loop ends once they
                // cross.
                if (i <= j) {
                    Element iGel = groupIn.getElementAt(i);
                    groupIn.setElementAt(groupIn.getElementAt(j), i);
                    groupIn.setElementAt(iGel, j);
                    i++;
                    j--;
                }
            }
            // Recurses on the two sides the crossed indexes leave: start1..j and i..end1.
            if (start1 < j)
                sortGroup(groupIn,
                          start1,
                          j,
                          elementAttName,
                          defaultVal,
                          casesens,
                          numsort,
                          ascending);
            if (i < end1)
                sortGroup(groupIn,
                          i,
                          end1,
                          elementAttName,
                          defaultVal,
                          casesens,
                          numsort,
                          ascending);
        }
    }

    /**
     * Utility method to perform string/numeric compares (casesensative
     * or case ignored).  Used by quick sort.
     *
     * @param str1 First string to compare.
     * @param str2 Second string to compare.
     * @param numcomp Is this a numeric compare; otherwise string.
     * @param casecomp Is this a case sensative compare.
     * @return a negative value, 0 or a positive value if str1 is less, equal,
     *         or larger than str2; -1 if a numeric compare cannot parse a value.
     */
    protected static int sortCompare(String str1, String str2,
                                     boolean numcomp, boolean casecomp)
    {
        double num1 = 0;
        double num2 = 0;
        // String mode compares character codes; case-insensitive mode upper-cases both sides
        // first.
        if (!numcomp) {
            if (casecomp)
                return str1.compareTo(str2);
            else
                return str1.toUpperCase().compareTo(str2.toUpperCase());
        }

        // try numeric compare
        try {
            // Either value failing to parse returns -1, so non-numeric values sort before the
            // other value in both directions.
            num2 = Double.valueOf(str2);
            num1 = Double.valueOf(str1);
        } catch (NumberFormatException nfe) {
            return -1;
        }

        // Compared with primitive operators, so a NaN on either side returns 0.
        if (num1 > num2)
            return 1;
        else if (num1 < num2)
            return -1;
        else
            return 0;
    }

    /**
     * Compare two elements.  This is used by intersect, difference, and union.
     * It compares a list of attribute names in the first element to a
     * corresponding list of attribute names in the second element.  Two lists
     * must be supplied, one for the input groups to the webject and another
     * that describes the intersectby, union, or difference attribute names to
     * compare for each input group.
     *
     * Some basic tests can be performed on these attributes.  Specifically,
     * these test include: a straight compare (which is the default test),
     * numeric compare, or case ignored compare.
     *
     * Returned values could fall into several categories.  No match (represented
     * by the value 0), a match (represented by the value 2), and an inequality
     * ( which indicates an ordering) (represented by the value 1).
     *
     * @param e1 First element to compare.
     * @param e2 Second element to compare.
     * @param e1attnms Compare list containing attribute names for first element.
     * @param e2attnms List of attribute names for second element.
     * @param numSort Whether this is a numeric compare or not.
     * @param caseSens Whether this is a case sensitive compare or not.
     * @return described above.
     */
    protected static int compare(Element e1,
                                 Element e2,
                                 Vector e1attnms,
                                 Vector e2attnms,
                                 boolean numSort,
                                 boolean caseSens)
    {
        int compareResult = 0;
        Att att2 = null;
        Att att1 = null;
        String attNameOne;
        String attValueOne = null;
        String attNameTwo;
        String attValueTwo = null;
        // Length comes from the first list only; the second list must be at least as long.
        int ndx = e1attnms.size();

        // at each attribute compare both str repr of values
        for (int i = 0 ; i < ndx ; i++) {
            attNameOne = (String)e1attnms.elementAt(i);
            att1 = e1.getAtt(attNameOne);
            if (att1 == null)
                return ATTNOEXISTONE;
            // A present attribute with a null value compares as the undefined value, as sortGroup
            // stores it.
            attValueOne = att1.getValue() == null ? UNDEFINED_VAL : att1.getValue().toString();

            attNameTwo = (String)e2attnms.elementAt(i);
            att2 = e2.getAtt(attNameTwo);
            if (att2 == null)
                return ATTNOEXISTTWO;
            attValueTwo = att2.getValue() == null ? UNDEFINED_VAL : att2.getValue().toString();

            if (numSort)
                compareResult = compareNumeric(attValueOne, attValueTwo);
            else if (!caseSens)
                compareResult = compareNoCase(attValueOne, attValueTwo);
            else
                compareResult = compareCase(attValueOne, attValueTwo);

            // On the first key, less-than and greater-than return codes of their own, so only
            // later keys can return INONE or CONTINUE.
            if (i == 0 && compareResult == INONE)
                return INONEFIRSTKEY;
            else if (i == 0 && compareResult == CONTINUE)
                return INSECOND;
            else if (compareResult != INBOTH)
                break;
        }
        // The result is the last key's outcome, INBOTH only when every key compared equal.
        return compareResult;
    }

    /**
     * Compares two strings, case sensitive.
     *
     * @param obj1 string to compare
     * @param obj2 string to compare obj1 against
     * @return constants that indicate whether object 1 is greater than,
     * less to, or equal to object 2 respectively.
     */
    protected static int compareCase(Object obj1, Object obj2) {
        // Maps the sign onto the intersection codes: equal is INBOTH, less is INONE, greater is
        // CONTINUE.
        int result = obj1.toString().compareTo(obj2.toString());
        if (result == 0) {
            result = INBOTH;
        } else if (result < 0) {
            /** obj1 is < obj2 */
            result = INONE;
        } else {
            /** obj1 is > obj2 */
            result = CONTINUE;
        }

         return result;
    }

    /**
     * Compares two strings, case insensitive.
     *
     * @param obj1 string to compare
     * @param obj2 string to compare obj1 against
     * @return constants that indicate whether object 1 is greater than,
     * less to, or equal to object 2 respectively.
     */
    protected static int compareNoCase(Object obj1, Object obj2) {
        int result = obj1.toString().toUpperCase().compareTo(obj2.toString().toUpperCase());
        if (result == 0) {
            result = INBOTH;
        } else if (result < 0) {
            /** obj1 is < obj2 */
            result = INONE;
        } else {
            /** obj1 is > obj2 */
            result = CONTINUE;
        }

        return result;
    }

    /**
     * Compares two strings numerically.
     *
     * @param obj1 string to compare
     * @param obj2 string to compare obj1 against
     * @return constants that indicate whether object 1 is greater than,
     * less to, or equal to object 2 respectively.
     */
    protected static int compareNumeric(Object obj1, Object obj2) {
        // Unparseable values throw NumberFormatException to the caller, unlike sortCompare which
        // returns -1.
        float tf1 = Float.valueOf(obj1.toString());
        float tf2 = Float.valueOf(obj2.toString());

        int result;

        // Exact float equality: "1.0" and "1" match, and values that differ past float precision
        // can also match.
        if (tf1 == tf2) {
            result = INBOTH;
        } else if (tf1 < tf2)  {
            result = INONE;
        } else {
            result = CONTINUE;
        }
        return result;
    }
}
