/*
 * Tree node that mirrors a TestPlan: the constructor walks the plan's test objects and recursively
 * adds a child for each nested plan and a leaf for each string, skipping objects of other types.
 * String leaves have a null test plan.
 */
package com.lorvitec.qa.tester;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class TestPlanNode extends DefaultMutableTreeNode
{
    private TestPlan myTestPlan;
    public TestPlanNode(String description)
    {
        super(description);
    }

	public TestPlanNode(TestPlan testPlan)
    {
		super(testPlan.getDescription());
		myTestPlan =testPlan;
		Enumeration e= myTestPlan.getTestObjects();
		while(e.hasMoreElements())
		{
			Object o=e.nextElement();
			if (o instanceof String)
				add(new TestPlanNode((String)o));
			else if (o instanceof TestPlan)
				add(new TestPlanNode((TestPlan)o));
		}
	}

	public TestPlan getMyTestPlan()
    {
        return myTestPlan;
    }
}
