package com.lorvitec.object;

import com.lorlevik.core.meta.common.AssociationIdentifier;
import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.ConstraintIdentifier;
import com.lorlevik.core.meta.container.common.AttributeContainer;
import com.lorlevik.core.meta.container.common.Constrainable;
import com.lorlevik.core.meta.container.common.ConstraintBindingRule;
import com.lorlevik.core.meta.container.common.ConstraintContainer;
import com.lorlevik.core.meta.container.common.ConstraintData;
import com.lorlevik.core.meta.container.common.ConstraintEnforcementRule;
import com.lorlevik.core.meta.container.common.ConstraintException;
import com.lorlevik.core.meta.container.common.ConstraintValidator;

import java.util.Hashtable;

/**
 * ConstraintValidator is a singleton. It evaluates constraint enforcement rules.
 */

public class IeConstraintValidator implements ConstraintValidator
	, java.io.Serializable
{
    /**
     * Maps an enforcement or binding rule class name to its single cached instance, so each rule
     * class is instantiated at most once per validator.
     */
    private Hashtable bindingRuleCache = new Hashtable();
    private Hashtable enforcementRuleCache = new Hashtable();
    /**
     * Created lazily by getInstance; the check and the assignment are not synchronized, so two
     * threads arriving together can each build an instance.
     */
    private static IeConstraintValidator singleton;

    private final static String RESOURCE = "com.lorvitec.util.IEResource";

    private IeConstraintValidator()
    {
    }

    /**
     * Returns the shared validator, creating it on the first call.
     */
    public static IeConstraintValidator getInstance()
    {
	if (singleton == null) {
	    singleton = new IeConstraintValidator();
	}
	return singleton;
    }

    /**
     * Checks whether the enforcement rules of the constraints on an attribute allow
     * the given value to be <em>added</em> to the container.
     *
     * @param c 			the container that hosts the attribute for which we are enforcing a constraint
     * @param constraints 	the constraints against which we check the added value
     * @param theKey 		the key into the container
     * @param theValue 	the value of the key
     * @exception ConstraintException thrown if an enforcement rule rejects the added value; the
     *                                exception data is set via ConstraintException.setData()
     */
    public void isAddValid( AttributeContainer c, ConstraintContainer constraints, 
	    				AttributeIdentifier theKey, Object theValue 
	    			) throws ConstraintException
    {
	// No constraint container means there is nothing to enforce, so the value is accepted.
	if(constraints == null)
	    return; 
	// The trailing 1 is passed through unchanged to the constraint container; the same argument is
	// used by every check in this class.
	ConstraintIdentifier[] ids = constraints.getConstraintIdentifiers( 
		c, theKey, 1 );
	if(ids == null) 
	    return;
	ConstraintEnforcementRule enforcer = null;
	for (int i = 0; i < ids.length; i++) {
	    if(ids[i] != null) {
		// A rule class that cannot be loaded or instantiated yields null and is skipped below, so
		// that constraint is silently not enforced.
		enforcer = getEnforcementRule(ids[i].getEnforcementRuleClassname());
		// The data is looked up before the enforcer is checked; if the container has no data for
		// this id, data.getEnforcementRuleData() throws NullPointerException.
		ConstraintData data = constraints.get( ids[i] );
		if(enforcer != null) 
		{
		    // The first rejecting rule stops the loop, so later constraints on the same key are
		    // never evaluated.
		    if(!enforcer.isAddValid( c, theKey, theValue, data.getEnforcementRuleData()))
		    { 
			// The message key differs per operation: 169 add, 170 update, 171 remove, 172 plain
			// validity.
			ConstraintException ce = new ConstraintException(RESOURCE, "169", null);
			ce.setData( theKey, theValue, ids[i], data );
			throw ce;
		    }
		}
	    }
	}
    }

    /**
     * Checks whether the enforcement rules of the constraints on an attribute allow
     * the attribute to be <em>updated</em> to the given value.
     *
     * @param c 			the container that hosts the attribute for which we are enforcing a constraint
     * @param constraints 	the constraints against which we check the updated value
     * @param theKey 		the key into the container
     * @param theValue 	the value of the key
     * @exception ConstraintException thrown if an enforcement rule rejects the updated value; the
     *                                exception data is set via ConstraintException.setData()
     */
    public void isUpdateValid(AttributeContainer c, 
	    		      ConstraintContainer constraints, 
	    		      AttributeIdentifier theKey, 
	    		      Object theValue 
	    		     ) throws ConstraintException
    {
	// Same flow as isAddValid, but asks each rule about an update.
	if(constraints == null)
	    return; 
	ConstraintIdentifier[] ids = constraints.getConstraintIdentifiers( 
		c, theKey, 1 );
	if(ids == null) 
	    return;
	ConstraintEnforcementRule enforcer = null;
	for (int i = 0; i < ids.length; i++) {
	    if(ids[i] != null) {
		enforcer = getEnforcementRule(ids[i].getEnforcementRuleClassname());
		ConstraintData data = constraints.get( ids[i] );
		if(enforcer != null) 
		{
		    if(!enforcer.isUpdateValid( c, theKey, theValue, data.getEnforcementRuleData()))
		    { 
			ConstraintException ce = new ConstraintException(RESOURCE, "170", null);
			ce.setData( theKey, theValue, ids[i], data );
			throw ce;
		    }
		}
	    }
	}
    }

    /**
     * Checks whether the enforcement rules of the constraints on an attribute allow
     * the given value to be <em>removed</em> from the container.
     *
     * @param c 			the container that hosts the attribute for which we are enforcing a constraint
     * @param constraints 	the constraints against which we check the removed value
     * @param theKey 		the key into the container
     * @param theValue 	the value of the key
     * @exception ConstraintException thrown if an enforcement rule rejects the removal; the
     *                                exception data is set via ConstraintException.setData()
     */
    public void isRemoveValid(AttributeContainer c, ConstraintContainer constraints, 
	    			  AttributeIdentifier theKey, Object theValue 
	    			 ) throws ConstraintException
    {
	// Same flow as isAddValid, but asks each rule about a removal.
	if(constraints == null)
	    return; 
	ConstraintIdentifier[] ids = constraints.getConstraintIdentifiers( 
		c, theKey, 1 );
	if(ids == null) 
	    return;
	ConstraintEnforcementRule enforcer = null;
	for (int i = 0; i < ids.length; i++) {
	    if(ids[i] != null) {
		enforcer = getEnforcementRule(ids[i].getEnforcementRuleClassname());
		ConstraintData data = constraints.get( ids[i] );
		if(enforcer != null) 
		{
		    if(!enforcer.isRemoveValid( c, theKey, theValue, data.getEnforcementRuleData()))
		    { 
			ConstraintException ce = new ConstraintException(RESOURCE, "171", null);
			ce.setData( theKey, theValue, ids[i], data );
			throw ce;
		    }
		}
	    }
	}
    }

    /**
     * Checks whether the enforcement rules of the constraints on an attribute allow
     * the given value.
     *
     * @param c 			the container that hosts the attribute for which we are enforcing a constraint
     * @param constraints 	the constraints against which we check the the value
     * @param theKey 		the key into the container
     * @param theValue 	the value of the key
     * @exception ConstraintException thrown if an enforcement rule rejects the value; the
     *                                exception data is set via ConstraintException.setData()
     */
    public void isValid( AttributeContainer c, ConstraintContainer constraints, 
	    AttributeIdentifier theKey, Object theValue ) throws ConstraintException
    {
	// Same flow as isAddValid, but calls the rule's general isValid.
	if(constraints == null)
	    return; 
	ConstraintIdentifier[] ids = constraints.getConstraintIdentifiers( 
		c, theKey, 1 );
	if(ids == null) 
	    return;
	ConstraintEnforcementRule enforcer = null;
	for (int i = 0; i < ids.length; i++) {
	    if(ids[i] != null) {
		enforcer = getEnforcementRule(ids[i].getEnforcementRuleClassname());
		ConstraintData data = constraints.get( ids[i] );
		if(enforcer != null ) 
		{
		    if(!enforcer.isValid( c, theKey, theValue, data.getEnforcementRuleData()))
		    { 
			ConstraintException ce = new ConstraintException(RESOURCE, "172", null);
			ce.setData( theKey, theValue, ids[i], data );
			throw ce;
		    }
		}
	    }
	}
    }
    /**
     * Validates every attribute of the container against the constraints.
     *
     * @param c 			the container whose attributes are validated
     * @param constraints 	the constraints that govern the container
     * @exception ConstraintException thrown if any attribute value is not valid
     */
    public void isValid(AttributeContainer c, ConstraintContainer constraints) 
	    	throws ConstraintException
    {
	// A null container or null constraints accepts everything without error.
	if(c == null || constraints == null)
	    return; 
	AttributeIdentifier[] attrIds = c.getAttributeIdentifiers();
	if(attrIds == null)
	    return;
	Object value = null;
	// Stops at the first attribute whose value is rejected; the ConstraintException from the
	// per-key isValid propagates unchanged.
	for (int i = 0; i < attrIds.length; i++) {
	    value = c.get(attrIds[i]);
	    isValid( c, constraints, attrIds[i], value);
	}
    }

    /** 
     * Goes through each constraint bound to the association and attribute type and lets
     * its enforcement rule modify the container as the rule sees fit.
     *
     * @param o the domain object
     * @param c the container that hosts the attribute for which we are enforcing a constraint
     * @param aId the identifier of the association container that we wish to modify
     * @param theKey the attribute type identifier
     * @param constraints the constraints that are applied
     */
    public void modify( Constrainable o, AttributeContainer c, AssociationIdentifier aId, 
			AttributeTypeIdentifier theKey, ConstraintContainer constraints)
    {
	// Unlike the checks, identifiers here are looked up by association and attribute type, and
	// rules may change the container rather than reject.
	if(constraints == null)
	    return; 
	ConstraintIdentifier[] ids = constraints.getConstraintIdentifiers( 
		c, aId, theKey, 1 );
	if(ids == null) 
	    return;
	ConstraintEnforcementRule enforcer = null;
	for (int i = 0; i < ids.length; i++) {
	    if(ids[i] != null) {
		enforcer = getEnforcementRule(ids[i].getEnforcementRuleClassname());
		ConstraintData data = null;
		if(enforcer != null) {
		    // Unlike the validity checks, missing constraint data is tolerated here and passed to
		    // the rule as null.
		    data = constraints.get( ids[i] );
		    Object enforcementRuleData = data == null
			    ? null
			    : data.getEnforcementRuleData();
		    enforcer.modify( o, c, aId, theKey, enforcementRuleData );
		}
	    }
	}
    }

    /**
     * Get a ConstraintBindingRule by name.
     * @param n Name of the ConstraintBindingRule.
     * @return ConstraintBindingRule
     */
    private ConstraintBindingRule getBindingRule(String n)
    {
	// Not called from the shown methods; it follows the same load-and-cache pattern as
	// getEnforcementRule.
	ConstraintBindingRule cbr = (ConstraintBindingRule) bindingRuleCache.get(n);
	if(cbr == null) {
	    try {
		Class cls = Class.forName(n);
		cbr = (ConstraintBindingRule) cls.newInstance();
		// Failed loads are never cached, so a missing class is retried and logged again on every
		// lookup.
		if(cbr != null)
		    bindingRuleCache.put(n, cbr);
	    } catch(ClassNotFoundException cnfe) {
		com.lorvitec.log.LogWriter.log.println("error", cnfe);
	    } catch(IllegalAccessException iae) {
		com.lorvitec.log.LogWriter.log.println("error", iae);
	    } catch(InstantiationException ie) {
		com.lorvitec.log.LogWriter.log.println("error", ie);
	    }
	}
	return cbr;
    }

    /**
     * Get a ConstraintEnforcementRule by name.
     * @param n Name of the ConstraintEnforcementRule.
     * @return ConstraintEnforcementRule
     */
    private ConstraintEnforcementRule getEnforcementRule(String n)
    {
	// A null name makes Class.forName throw NullPointerException, which is not among the caught
	// exceptions.
	ConstraintEnforcementRule cer = (ConstraintEnforcementRule) enforcementRuleCache.get(n);
	if(cer == null) {
	    try {
		Class cls = Class.forName(n);
		// Needs a public no-argument constructor; a class of the wrong type throws
		// ClassCastException, which is not caught.
		cer = (ConstraintEnforcementRule) cls.newInstance();
		if(cer != null)
		    enforcementRuleCache.put(n, cer);
	    } catch(ClassNotFoundException cnfe) {
		com.lorvitec.log.LogWriter.log.println("error", cnfe);
	    } catch(IllegalAccessException iae) {
		com.lorvitec.log.LogWriter.log.println("error", iae);
	    } catch(InstantiationException ie) {
		com.lorvitec.log.LogWriter.log.println("error", ie);
	    }
	}
	return cer;
    }

}
