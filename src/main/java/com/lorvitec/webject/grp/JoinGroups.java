/*
 * Joins the first two input groups of a task on a key attribute and produces one output group of
 * combined elements. The input groups are deep-cloned and each clone is sorted ascending on its
 * own key. A scan over the two sorted lists pairs the elements that compare as a match and merges
 * each pair through joinNodes. With JOIN_TYPE=MAX the scan also emits unmatched elements from
 * either side, each joined with a placeholder whose attributes hold the UNDEFINED value. The
 * result is optionally re-sorted on SORTBY, named from GROUP_OUT and returned alone in a new Task.
 */
package com.lorvitec.webject.grp;

import com.lorvitec.object.IeDatum;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;

import java.util.Enumeration;
import java.util.Vector;

public class JoinGroups extends GroupWebject
	{
	public JoinGroups()
		{}

	public Task invoke(Task task)
	throws GroupWebjectException
		{
		Vector leftKeys=null;
		Vector rightKeys=null;
		int joinType = 0;
		String undefined = "";
		boolean caseSensitive=true;
		boolean numericSort=false;
		boolean ascending=true;
		String sort_attr = null;
		
		Webject webject=task.getWebject();

		String groupOutName=webject.paramValue("GROUP_OUT",null);
		if(groupOutName==null)
			throw(new GroupWebjectException(webject,"com.lorvitec.util.IEResource","6",null));
		
		if(webject.paramValue("JOINBY",null)==null)
			throw(new GroupWebjectException(webject,"com.lorvitec.util.IEResource","33",null));

		String pValue=webject.paramValue("SORTED",null);
		if(pValue!=null && pValue.equalsIgnoreCase("DESC"))
			ascending=false;
		
		sort_attr=webject.paramValue("SORTBY",null);

		pValue=webject.paramValue("CASE_IGNORE",null);
		if(pValue!=null && (pValue.equalsIgnoreCase("true") || pValue.equalsIgnoreCase("yes")))
			caseSensitive=false;

		pValue=webject.paramValue("COMPARISON",null);
		if(pValue!=null && pValue.equalsIgnoreCase("numeric"))
			numericSort=true;

		pValue = webject.paramValue("JOIN_TYPE",null);
		if(pValue != null) 
			{
			if(pValue.equalsIgnoreCase("MAX"))
				joinType = 1;

			// UNDEFINED is read only when JOIN_TYPE is given; otherwise placeholders and sorts use
			// the initial value.
			undefined = webject.paramValue("UNDEFINED", "");
			}

		validateInputGroups(task,2);

		Enumeration e=task.getInputGroups();
		Group leftGroup=((Group)e.nextElement()).deepClone(); //Position 0
		Group rightGroup=((Group)e.nextElement()).deepClone();
		Vector attrs=createCompareLists("JOINBY",webject);
		Vector leftJoinBy=(Vector)attrs.elementAt(0);
		// With more than one name in the first compare list, the first name keys the left group
		// and the second keys the right group. For example, [partNo, itemId] sorts and joins the
		// left on partNo and the right on itemId, while [partNo] uses partNo on both sides.
		if(leftJoinBy.size()>1)
			{
			leftKeys=new Vector(1);
			leftKeys.insertElementAt(((String)leftJoinBy.elementAt(0)),0);
			rightKeys=new Vector(1);
			rightKeys.insertElementAt(((String)leftJoinBy.elementAt(1)),0);
			}
		else
			{
			leftKeys=new Vector(1);
			leftKeys.insertElementAt(((String)leftJoinBy.elementAt(0)),0);
			rightKeys = new Vector(1);
			rightKeys.insertElementAt(((String)leftJoinBy.elementAt(0)),0);
			}

		// Sorting both sides ascending on their keys lets the MAX scan move firstRightNodeToCheck
		// forward instead of rescanning the right group from the start.
		sortGroup(leftGroup,0,leftGroup.getElementCount()-1,(String)leftKeys.firstElement(),undefined,caseSensitive,numericSort,true);
		
		Group groupOut = new Group();
		int cR = 1;
		sortGroup(rightGroup,0,rightGroup.getElementCount()-1,(String)rightKeys.firstElement(),undefined,caseSensitive,numericSort,true);

		Element nodeL = leftGroup.getElementAt(0);
		Element nodeR = rightGroup.getElementAt(0);
		// An empty side ends the join early. An inner join returns an empty group. A MAX join
		// returns the other sorted clone, or an empty group if both are empty. SORTBY is not
		// applied on this path.
		if(nodeL == null || nodeR == null)
			{
			if(joinType == 1)
				{
				if(nodeL != null)
					groupOut = leftGroup;
				else if(nodeR != null)
					groupOut = rightGroup;
				}
			groupOut.setName(groupOutName);
			groupOut.setType(1);
			String pClass = webject.paramValue("CLASS",null);
			if(pClass!=null)
				groupOut.setClassName(pClass);
			Task ti = new Task();
			ti.addVdb(groupOut);
			return(ti);
			}
		
		// Only the first element on each side is checked for its key attribute; a missing key
		// fails with message 35 for the left or 36 for the right.
		if(nodeL!=null && nodeL.getAtt((String)leftKeys.elementAt(0)) == null)
			throw(new GroupWebjectException(webject,"com.lorvitec.util.IEResource","35",null));

		if(nodeR!=null && nodeR.getAtt((String)rightKeys.elementAt(0)) == null)
			throw(new GroupWebjectException(webject,"com.lorvitec.util.IEResource","36",null));

		//Placeholder elements holding the undefined value, joined with unmatched elements in a MAX join

		Element emptyNodeL = new Element();
		Element emptyNodeR = new Element();
		// Each placeholder copies the attribute names of the first element on its side, with every
		// value set to undefined. The right placeholder's key is renamed to the left key name, so
		// joined rows carry one key attribute.
		if(joinType == 1)
			{
			Enumeration atts = nodeL.getAtts();
			Att att;
			while(atts.hasMoreElements())
				{
				att = (Att)atts.nextElement();
				Att newAtt = new Att(att.getName());
				newAtt.setValue(undefined);
				emptyNodeL.addAtt(newAtt);
				}
			atts = nodeR.getAtts();
			while(atts.hasMoreElements())
				{
				att = (Att)atts.nextElement();
				Att newAtt = new Att(att.getName());
				newAtt.setValue(undefined);
				emptyNodeR.addAtt(newAtt);
				}
			for(int i = 0; i < rightKeys.size(); i++)
				{
				att = emptyNodeR.getAtt((String)rightKeys.elementAt(i));
				att.setName((String)leftKeys.elementAt(0));
				}
			}

		// nodeMatchedR marks right elements that joined at least once. firstRightNodeToCheck
		// changes only in MAX mode; in an inner join it stays 0, so every left element is compared
		// with every right element.
		int max = rightGroup.getElementCount();
		boolean nodeMatchedR[] = new boolean[max];
		int firstRightNodeToCheck = 0;
		for( int x = 0; x < max; x++)
			nodeMatchedR[x]=false;

		Att att;
		Element recL;
		Element recR;
		for(int r = 0; r < leftGroup.getElementCount(); r++)
			{
			int res=0;
			boolean matchedOnce = false;
			recL = leftGroup.getElementAt(r);
			for(int j = firstRightNodeToCheck; j < max; j++)
				{
				recR = rightGroup.getElementAt(j);
				res = compare(recL,recR,leftKeys,rightKeys,numericSort,caseSensitive);
				// A result of INBOTH is handled as a key match. Scanning continues so one left element
				// can join several right elements with the same key.
				if(res == INBOTH)
					{
					groupOut.addElement(joinNodes(recL, recR, (Vector)attrs.elementAt(cR), undefined, !caseSensitive));
					matchedOnce = true;
					nodeMatchedR[j] = true;
					}
				else if(joinType == 1)
					{
					// In MAX mode the first non-match after a run of matches ends the scan for
					// this left element.
					if(matchedOnce)
						break;
					// A result of INSECOND emits the current right element as unmatched, unless it
					// already joined. In both cases r-- makes the same left element be examined
					// again.
					if(res == INSECOND)
						{
						if(nodeMatchedR[j] == true)
							{
							// The right element already joined. The start index moves past the run
							// of matched right elements, and the same left element is retried from
							// there.
							if(firstRightNodeToCheck < max)
								{
								int k = firstRightNodeToCheck;
								while(k < max)
									{
									if(nodeMatchedR[k] == false)
										break;
									k++;
									}
								firstRightNodeToCheck = k;
								r--;
								}
							break;
							}
						
						// The key attribute is renamed to the left key name so that joinNodes
						// finds a single key; this changes the element inside the cloned right
						// group.
						for(int x = 0; x < rightKeys.size(); x++)
							{
							att = recR.getAtt((String)rightKeys.elementAt(x));
							att.setName((String)leftKeys.elementAt(0));
							}

						groupOut.addElement(joinNodes(emptyNodeL, recR, (Vector)attrs.elementAt(cR), undefined, !caseSensitive));
						r--;
						firstRightNodeToCheck++;
						break;
						}
					else if(res == INONEFIRSTKEY)
						{
						// Matched right elements at the start are skipped first. If none were
						// skipped, the left element has no partner and is emitted with the right
						// placeholder. Otherwise it is retried from the new start.
						if(firstRightNodeToCheck < max)
							{
							int k = firstRightNodeToCheck;
							while(k < max && nodeMatchedR[k] == true)
								k++;
							if(k == firstRightNodeToCheck)
								{
								groupOut.addElement(joinNodes(recL,emptyNodeR,(Vector)attrs.elementAt(cR), undefined, !caseSensitive));
								break;
								}
							else
								{
								firstRightNodeToCheck = k;
								r--;
								}
							}
						}
					break;
					}
				}
			// Once firstRightNodeToCheck reaches max, the scan loop does not run and res keeps its
			// initial 0. Each remaining left element is then emitted with the right placeholder.
			if(joinType == 1 && firstRightNodeToCheck == max && res==0)
				groupOut.addElement(joinNodes(recL,emptyNodeR,(Vector)attrs.elementAt(cR), undefined, !caseSensitive));
			}
		
		if(joinType == 1)
			{
			// Right elements from the start index onward that never matched are emitted after all
			// left elements. Each gets its key renamed and is joined to the left placeholder.
			for(int n = firstRightNodeToCheck; n < max; n++)
				{
				if(nodeMatchedR[n] == false)
					{
					recR = rightGroup.getElementAt(n);
					for(int i = 0; i < rightKeys.size(); i++)
						{
						att = recR.getAtt((String)rightKeys.elementAt(i));
						att.setName((String)leftKeys.elementAt(0));
						}
					groupOut.addElement(joinNodes(emptyNodeL, recR, (Vector)attrs.elementAt(cR), undefined, !caseSensitive));
					}
				}
			}

		if (sort_attr != null && groupOut.getElementCount() > 0)
			sortGroup(groupOut,0,groupOut.getElementCount()-1,sort_attr,undefined,caseSensitive,numericSort,ascending);

		groupOut.setName(groupOutName);
		groupOut.setType(1);
		
		String pClass=webject.paramValue("CLASS",null);
		if(pClass!=null)
			groupOut.setClassName(pClass);
		
		Task ti=new Task();
		ti.addVdb(groupOut);
		return(ti);
		}

	/**
	 * Builds one joined element from a deep clone of recL, merging in recR's element metadata and
	 * attributes without duplicates. An attribute missing on the left is added. An attribute on
	 * both sides gets recR's value appended only if it is not already there. Attributes named in
	 * attrs are handled as keys and are not merged as values.
	 */
	private static Element joinNodes(Element recL,Element recR,Vector attrs,String undefined, boolean ignoreCase)
		{
		Element newNode=recL.deepClone();
		Att att;
		Att att2;
		String key;
		Object value;
		int idx = -1;

		Enumeration e = recR.getMetaNames();
		Enumeration metaValues;
		Object metaValue;
		while(e.hasMoreElements()) 
			{
			key = (String)e.nextElement();
			metaValues = recR.getMetaValues(key);
			while(metaValues.hasMoreElements()) 
				{
				metaValue = metaValues.nextElement();
				if(!newNode.containsMetaValue(key, metaValue)) 
					newNode.getNode().addMetaValue(key, metaValue);
				}
			}

		e = recR.getAtts();
		while(e.hasMoreElements())
			{
			idx++;
			att = (Att)e.nextElement();
			key = att.getName();
			if(!attrs.contains(key))
				{
				if(newNode.getAtt(key)==null)
					newNode.addAtt(att);
				else
					{
					att2=newNode.getAtt(key);
					value = ((IeDatum)att.getValue()).rawValueOf();
					Enumeration values = att2.getValues();
					boolean addToAtt = true;
					while(values.hasMoreElements()) 
						{
						Object existingValue = values.nextElement();
						// With ignoreCase, String values compare case-insensitively: left color
						// [red] plus right Red adds nothing, while a case-sensitive join gives
						// [red, Red]. Two null values also count as equal.
						if(existingValue instanceof String && value instanceof String && ignoreCase == true) 
							{
							if(((String)existingValue).equalsIgnoreCase((String)value)) 
								{
								addToAtt = false;
								break;
								}
							}
						else if(existingValue != null && existingValue.equals(value)) 
							{
							addToAtt = false;
							break;
							}
						else if(existingValue == null && value == null) 
							{
							addToAtt = false;
							break;
							}
						}
					if(addToAtt)
						att2.addValue(value);
					
					Enumeration e2 = att.getMetaNames();
					while(e2.hasMoreElements())
						{
						key = (String)e2.nextElement();
						metaValues = att.getMetaValues(key);
						while(metaValues.hasMoreElements()) 
							{
							metaValue = metaValues.nextElement();
							if(!att2.containsMetaValue(key, metaValue)) 
								att2.getAtt().addMetaValue(key, metaValue);
							}
						}
					}
				}
			else
				{
				att2=newNode.getAtt(key);
				Att keyAtt=newNode.getAtt((String)attrs.elementAt(0));
				IeDatum datum = (IeDatum)keyAtt.getValue();
				value=datum.rawValueOf();
				// A left key equal to undefined, as on the placeholder, takes recR's key value
				// instead. For example, with UNDEFINED n/a and a right key of 42, the output key
				// is 42. This relies on recR's key already being renamed to attrs' first name.
				if(value.equals(undefined)) 
					{
					datum = (IeDatum)recR.getAtt((String)attrs.elementAt(0)).getValue();
					keyAtt.setValue(datum.rawValueOf());
					}

				Enumeration e2 = att.getMetaNames();
				while(e2.hasMoreElements()) 
					{
					key = (String)e2.nextElement();
					metaValues = att.getMetaValues(key);
					while(metaValues.hasMoreElements()) 
						{
						metaValue = metaValues.nextElement();
						if(!att2.containsMetaValue(key, metaValue)) 
							att2.getAtt().addMetaValue(key, metaValue);
						}
					}
				}
			}

		return(newNode);
		}
	}
