package com.lorvitec.SAK;

import com.lorvitec.util.IEException;

/**
 * @exclude This interface defines the methods a class must implement
 * to provide checkpointing capability for an LorviTec SAK.
 */
public interface CheckpointProcessor
{
    /**
     * Save the task's Context and VDB data if the data has been changed.
     *
     * @param uid A String that uniquely identifies the invocation data.
     * @param tdata The instance of Task that contains the Context and VDB
     * collections.
     * @exception IEException Thrown if unable to save the Context and VDB.
     */
    public void saveState (String uid, com.lorvitec.object.factory.Task tdata)
        throws IEException;


    /**
     * Recover the task's data if checkpointing is being done,
     * and a checkpoint exists. Otherwise, throw an exception.
     *
     * @param uid A String that uniquely identifies the invocation data.
     * @return The instance of Task that contains the task invocation data.
     * @exception IENoSavedStateException Thrown if there is no available
     * saved state to restart from.
     * @exception IEException Thrown if unable to recover the task's data.
     */
    public com.lorvitec.object.factory.Task recoverState (String uid)
        throws IEException;


    /**
     * Remove the checkpoint data for a specified task.
     *
     * @param uid A String that uniquely identifies the invocation data.
     * @exception IEException Thrown if unable to remove checkpoint data.
     */
    public void removeState (String uid)
        throws IEException;
}
