package com.lorvitec.webject.grp;

import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;

/**
 * Purpose
 *
 * <p>
 * To make a copy of an input group.
 *
 * <p>
 * Input
 *
 * <p>
 * A single group containing any number of elements which have any number of
 * attributes.
 *
 * <p>
 * Output
 *
 * <p>
 * A copy of the input group. This output group and its contents are
 * independent of the input group, and may be changed independently of it.
 *
 * <p>
 * Parameters:
 * <DL>
 * <DT>
 * {@link com.lorvitec.object.factory.Webject#GROUPOUT}
 * </DL>
 */
public class CopyGroup extends GroupWebject {
   /**
    * Runs the webject against the parent task.
    *
    * @param t the parent task.
    * @exception GroupWebjectException if a processing error occurs.
    */
    @Override
    public Task invoke(Task t)
     throws GroupWebjectException {
        Group         vdb, toVdb;

        Webject wj = t.getWebject();

        // GROUP_OUT
        String outGroupName = wj.paramValue("GROUP_OUT", null);
        // Only a missing GROUP_OUT is rejected; an empty name is accepted.
        if(outGroupName == null) {
              throw new GroupWebjectException (wj,
				"com.lorvitec.util.IEResource", "6", null);
        }

        // get input group(s)
        validateInputGroups(t, 1);
        
        vdb = t.getGroupIn();

        // The copy is deep, so later changes to the output group do not reach the input group.
        toVdb = vdb.deepClone();
        toVdb.setName(outGroupName);
        Task outBuffer = new Task();
        outBuffer.addVdb(toVdb);

        return outBuffer;
    } //invoke
}
