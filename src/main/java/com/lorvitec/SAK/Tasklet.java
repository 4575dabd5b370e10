package com.lorvitec.SAK;

import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.factory.Group;
import com.lorvitec.task.el.ExpressionEvaluator;
import com.lorvitec.task.el.VariableResolver;
import com.lorvitec.util.IEException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Tasklet Interface
**/
public interface Tasklet
{
    /**
     * Get the version of the tasklet
     * 
     * @return The version
     */
    public int getVersion();

    /**
     * Initialize the tasklet
     * 
     * @exception IEException if the initialization fails.
     */
    public void initialize() throws IEException;

    /**
     * Invoke the tasklet
     * 
     * @exception IEException If anything goes wrong.
     */
    public void invoke() throws IEException, IOException;

    // ---------------- setCheckpointProcessor --------------------- \\

    public void     setCheckpointProcessor(String name,
                                           CheckpointProcessor cp);

    // ---------------- Tasklet input stream routines ---------------- \\

    /**
     * Set the input stream for this tasklet to read from
     * 
     * @param is The new input stream (will be a multipart stream)
     */
    public void setTaskletInputStream(IeMultipartInputStream is);

    /**
     * Get the input stream where we are reading data from
     * 
     * @return The Tasklet input stream
     */
    public IeMultipartInputStream getTaskletInputStream();

    // ---------------- Tasklet output stream routines --------------- \\

    /**
     * Set the output stream for this tasklet to write to
     * 
     * @param is The new output stream
     */
    public void setTaskletOutputStream(OutputStream is);

    /**
     * Get the output stream where we are writing data to
     * 
     * @return The Tasklet output stream
     */
    public OutputStream getTaskletOutputStream();

    // ---------------- Tasklet methods to manipulate the io streams ---- \\

    /**
     * Write a string to the default return output stream
     * 
     * @param out The string to write
     */
    public void write(String out) throws IOException;

    /**
     * Write a string to the named return output stream. If the oname is not
     * recognized, then store in the default output stream
     * 
     * @param msg The string to write
     * @param oname The name of the return output stream
     */
    public void write(String msg, String oname) throws IOException;

    /**
     * Return a string representation of the task and its parameters.
     * 
     * @return The value
     */
    public String toString();

    // ------------ get/setTaskType ---------------------- \\

    /**
     * Get the type of task
     * 
     * @return The task type
     */
    public int getTaskType();

    /**
     * Set the task type. Used at run time to place tasklet in the correct
     * category.
     * 
     * @param i The task type being set.
     */
    public void setTaskType(int i);

    // ------------ get/setService ---------------------- \\

    /**
     * Get the Service on which this tasklet is being invoked
     * 
     * @return The service
     */
    public IeService getService();

    /**
     * Set the service on which this tasklet is being invoked.
     * 
     * @param obj The service being set
     */
    public void setService(IeService obj);

    // ------------ get/setVdb ---------------------- \\

    /**
     * Get the variables database of this tasklet.
     * 
     * @return The variables database
     */
    public IeCollection getVdb();

    /**
     * Set the variables database of this tasklet.
     * 
     * @param obj The object to access Variables database
     */
    public void setVdb(IeCollection obj);
    
    // ------------ get/setContext ---------------------- \\

    /**
     * Get the context collection of this tasklet.
     * 
     * @return The context collection
     */
    public IeCollection getContext();

    /**
     * Set the context collection of this tasklet.
     * 
     * @param obj The context collection
     */
    public void setContext(IeCollection obj);
    
    // ------------ all routines to deal with the tasklet groups ---------------------- \\

    /**
     * Add a group to the tasklet
     * 
     * @param grp The new group
     */
    public void addGroup(Group grp);

    /**
     * Delete the named group from the Tasklet
     * 
     * @param name The name of the group to remove
     */
    public void removeGroup(String name);

    /**
     * Get the value of the named group
     * 
     * @param name The name of the group
     * @return The named Group
     */
    public Group getGroup(String name);

    // ------------ all routines to deal with the tasklet input parameters ---------------------- \\

    /**
     * Set the value of a Tasklet input parameter
     * 
     * @param name The name of the parameter
     * @param value The value to set the parameter to
     */
    public void setParam(String name, Object value);

    /**
     * Add a value to a Tasklet input parameter
     * 
     * @param name The name of the parameter
     * @param value The value to set the parameter to
     */
    public void addParam(String name, Object value);

    /**
     * Get the value of the named input parameter
     * 
     * @param name The name of the parameter
     * @return The value of the named parameter
     */
    public Object getParam(String name);

    /**
     * Get the value of the named input parameter
     * 
     * @param name The name of the parameter
     * @param def The default value that should be put into the parameter if it
     *        needs to be created
     * @return The value of the named parameter
     */
    public Object getParam(String name, Object def);

    /**
     * Get a set of pointers to the named parameter.
     * 
     * @param prefix The name of the parameter
     * @return A set of pointers to the parameters
     */
    public Vector getParams(String prefix);

    /**
     * Get an enumeration to all the parameters
     * 
     * @return A set of pointers to the parameters
     */
    public Enumeration getParamNames();

    /**
     * Get the value of the named server parameter
     * 
     * @param name The name of the parameter
     * @return The value of the named parameter
     */
    public Object getServerParam(String name);

    /**
     * Get the value of the named server parameter
     * 
     * @param name The name of the parameter
     * @param def The default value that should be used if the parameter is not
     *        defined
     * @return The value of the named parameter
     */
    public Object getServerParam(String name, String def);

    /////////////////////////////////////////////
    // Attribute routines

    /**
     * Set the value of a Tasklet attribute
     * 
     * @param name The name of the attribute
     * @param value The value to set the attribute to
     */
    public void setAttribute(String name, Object value);

    /**
     * Add a value to a Tasklet attribute
     * 
     * @param name The name of the attribute
     * @param value The value to set the attribute to
     */
    public void addAttribute(String name, Object value);

    /**
     * Get the value of the named attribute
     * 
     * @param name The name of the attribute
     * @return The value of the named attribute
     */
    public Object getAttribute(String name);

    /**
     * Get the value of the named attribute
     * 
     * @param name The name of the attribute
     * @param def The default value that should be used if the attribute is not
     *        defined
     * @return The value of the named attribute
     */
    public Object getAttribute(String name, Object def);

    /**
     * Names of the attributes held by this tasklet, read one at a time through getAttribute.
     */
    public Enumeration getAttributeNames();

    /**
     * Remove the named attribute from the tasklet
     * 
     * @param name The name of the attribute
     */
    public void removeAttribute(String name);

    // ------------ preInvoke/postInvoke -------------------------- \\
    
    /**
     * Put the set operations which needed to be performed
     * between construction and initialization here.
     */
    public void preInvoke() throws IEException;

    /**
     * Put the get operations which needed to be performed
     * between termination of invoke and finalize here.
     * Any output parameters must be defined using addParam
     */
    public void postInvoke() throws IEException;
    
    // ------------ setContextValue/getContextValue -------------------------- \\
    
    /**
     * Set a value in the tasklet context.
     */
    public void setContextValue(String name, Object value);
    
    /**
     * Set a value in the tasklet context.
     */
    public void setContextValue(String name, Object value, boolean override);
    
    /**
     * Get the keys in the tasklet context.
     */
    public Set<String> getContextKeys();
    
    /**
     * Get a value in the tasklet context.
     */
    public Object getContextValue(String name);
    
    /**
     * Get a value in the tasklet context.  If the value doesn't exist 
     * set the value to defaultVal
     */
    public Object getContextValue(String name, Object defaultVal);

    // ------------ Expressions -------------------------- \\
    
    public Object evaluateExpression(String expression) 
            throws IEException;
    
    /**
     * TaskletVariableResolver is one resolver: it looks a name up among the tasklet's groups first
     * and then in its context.
     */
    public void setVariableResolver(VariableResolver vr);
    
    public VariableResolver getVariableResolver();

    /**
     * TaskletExpressionEvaluator keeps parse state in a field from parseExpression until evaluate
     * returns, so one instance handles one evaluation at a time.
     */
    public void setExpressionEvaluator(ExpressionEvaluator ee);
    
    public ExpressionEvaluator getExpressionEvaluator();
    
    // ------------ getLogger -------------------------- \\
    
    public Logger getLogger();
}
