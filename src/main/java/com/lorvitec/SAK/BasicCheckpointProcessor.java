package com.lorvitec.SAK;

import com.lorvitec.exception.nonfatal.IENoSavedStateException;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.util.IEException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

/**
 * @exclude Provides checkpointing and autorestart capability by
 * storing Context and VDB in an internal task.
 */
public class BasicCheckpointProcessor
    implements CheckpointProcessor
{
    /**
     * Each task name is read once from a system property at construction; a null name turns the
     * matching operation off.
     */
    private String chkptRemoveTask = null;
    private String chkptRecoverTask = null;
    private String chkptSaveTask = null;

    /**
     * Constructor.
     */
    public BasicCheckpointProcessor()
    {
        // Obtain names of checkpointing tasks
        chkptRemoveTask = System.getProperty ("com.lorvitec.checkpoint.remove");
        chkptRecoverTask = System.getProperty ("com.lorvitec.checkpoint.recover");
        chkptSaveTask = System.getProperty ("com.lorvitec.checkpoint.save");
    }


    /**
     * Save the task's Context and VDB data if the data has been changed.
     * If checkpointing is being done, save the data using the
     * internal task.
     *
     * @param uid A String that uniquely identifies the invocation data.
     * @param tdata The instance of Task that contains the Context and VDB
     * collections.
     * @exception IEException Thrown if unable to save the task's Context and VDB.
     */
    public void saveState (String uid, com.lorvitec.object.factory.Task tdata)
        throws IEException
    {
        // Return if not checkpointing
        if (chkptSaveTask == null)
            return;

        // Extract Context and VDB from invocation data
        IeCollection context = tdata.getContext ();
        IeCollection vdb = tdata.getVdb ();

        // Return if neither Context nor VDB has changed
        if ((context == null || !hasChanged (context)) &&
            (vdb == null || !hasChanged (vdb)))
            return;

        // Reached only when at least one collection changed. A missing one becomes an empty
        // collection so the stream always holds two objects, Context then VDB, the order
        // recoverState reads them back.
        if (context == null)
            context = new IeCollection ("Context");

        if (vdb == null)
            vdb = new IeCollection ("VirtualDataBase");

        try {
            // Serialize the Context and VDB into a byte array
            ByteArrayOutputStream baos = new ByteArrayOutputStream (); 
            ObjectOutputStream oos = new ObjectOutputStream (baos);
            // Write order is part of the saved format: Context first, then VDB.
            oos.writeObject (context);
            oos.writeObject (vdb);
            // Closing flushes the object stream, so toByteArray below sees every byte written.
            oos.close ();

            // Convert the serialized data to an attachment using an
            // input stream.
            ByteArrayInputStream bais = new ByteArrayInputStream (baos.toByteArray ());
            baos.close ();

            IeMultipartInputStream mpis = new IeMultipartInputStream
                (bais, "application/octet-stream", "BLOB", "BLOB");

            // Invoke the checkpoint save task to save the data
            Task task = new Task (chkptSaveTask);
            // The UID is the key that later recoverState and removeState calls must pass to reach
            // this checkpoint.
            task.addParam ("UID", uid);
            task.setInputStream (mpis);
            task.invoke ();

            bais.close ();
            mpis.close ();

            // Flags are cleared only after the save task returns without throwing, so a failed
            // save is attempted again on the next call.
            resetChange (context);
            resetChange (vdb);
        }
        catch (Exception e) {
            // Serialization and stream errors are wrapped so callers only ever see IEException.
            if (e instanceof IEException)
                throw (IEException)e;
            else
                throw new IEException (e);
        }
    }


    /**
     * Determine if a Context or VDB or their associated dyanmic groups
     * have changed.
     *
     * @param collection The Context or VDB to check.
     */
    private boolean hasChanged (IeCollection collection)
    {
        // A collection counts as changed if its own flag or any group's flag is set; the scan
        // stops at the first changed group.
        boolean hasChanged = collection.getHasChanged ();

        if (!hasChanged) {
            Enumeration groups;
            IeGroup group;

            groups = collection.getGroups ();
            while (groups.hasMoreElements () && !hasChanged) {
                group = (IeGroup)groups.nextElement ();
                hasChanged = group.getHasChanged ();
            }
        }

        return hasChanged;
    }


    /**
     * Set the hasChanged flag to false in the specified Context or VDB
     * and their associated dynamic groups.
     *
     * @param collection The Context or VDB to check.
     */
    private void resetChange (IeCollection collection)
    {
        Enumeration groups;
        IeGroup group;

        // Clears the collection's flag and every group's flag, so hasChanged reports false until
        // something is modified again.
        collection.setHasChanged (false);

        groups = collection.getGroups ();
        while (groups.hasMoreElements ()) {
            group = (IeGroup)groups.nextElement ();
            group.setHasChanged (false);
        }
    }


    /**
     * Recover the task's data if checkpointing is being done.
     * Otherwise, throws an exception.
     *
     * @param uid A String that uniquely identifies the invocation data.
     * @return The instance of Task that contains the recovered Context and VDB.
     * @exception IENoSavedStateException Thrown if checkpoint recovery
     * is not configured.
     * @exception IEException Thrown if unable to recover the task's data.
     */
    public com.lorvitec.object.factory.Task recoverState (String uid)
        throws IEException
    {
        // Throw an exception if not checkpointing
        if (chkptRecoverTask == null)
            throw new IENoSavedStateException ();

        // Unlike saveState and removeState, which return quietly when unconfigured, recovery
        // without a recover task throws IENoSavedStateException.
        com.lorvitec.object.factory.Task returnTaskData = new com.lorvitec.object.factory.Task ();

        try {
            // Call the checkpoint recover task
            ByteArrayOutputStream baos = new ByteArrayOutputStream ();
            Task task = new Task (chkptRecoverTask);
            task.addParam ("UID", uid);
            task.setOutputStream (baos);
            // The recover task writes the serialized collections into baos; the bytes are taken
            // only after invoke returns.
            task.invoke ();
            baos.flush ();

            // Deserialize the context and vdb collections
            ByteArrayInputStream bais = new ByteArrayInputStream (baos.toByteArray ());
            // Objects are read back in saveState's write order: Context, then VDB.
            ObjectInputStream ois = new ObjectInputStream (bais);
            baos.close ();

            // Mark context as not changed
            IeCollection context = (IeCollection)ois.readObject ();
            // Recovered data is marked unchanged, so an immediate saveState with it writes
            // nothing.
            resetChange (context);
            returnTaskData.setContext (context);

            // Mark VDB as not changed
            IeCollection vdb = (IeCollection)ois.readObject ();
            resetChange (vdb);
            returnTaskData.setVdb (vdb);

            ois.close ();
        }
        catch (Exception e) {
            if (e instanceof IEException)
                throw (IEException)e;
            else
                throw new IEException (e);
        }

        return returnTaskData;
    }


    /**
     * Remove the checkpoint data for a specified task, if checkpointing
     * is being done.
     *
     * @param uid A String that uniquely identifies the invocation data.
     * @exception IEException Thrown if unable to remove checkpoint data.
     */
    public void removeState (String uid)
        throws IEException
    {
        // Return if not checkpointing
        if (chkptRemoveTask == null)
            return;

        try {
            // Call the checkpoint removal task
            Task task = new Task (chkptRemoveTask);
            // The remove task is invoked for the UID whether or not a checkpoint was ever saved.
            task.addParam ("UID", uid);
            task.invoke ();
        }
        catch (Exception e) {
            if (e instanceof IEException)
                throw (IEException)e;
            else
                throw new IEException (e);
        }
    }
}
