/*
 * Holds a typed object's attributes as IeAtt groups of IeDatum values, each datum tagged with a
 * change State, and serves them through the AttributeContainer lookups, updates, merges,
 * extractions and purges. Full identifiers are rebuilt on demand from the node's type string
 * (getFti) and instance id (getUfid), so most queries walk every att and every datum. Adds and
 * updates made through put, the map constructor and the merges go through _put, and the remove
 * methods go through _remove. Both validate against the constraint container, which is created
 * when missing, set or derive the State, record removed UNCHANGED or CHANGED datums in
 * deletedDatums and notify content listeners. writeExternal writes the constraint container, the
 * descriptor container and deletedDatums after the superclass state, and readExternal reads them
 * back in the same order.
 */
package com.lorvitec.object;

import com.lorvitec.log.LogWriter;
import com.lorvitec.util.IEMessage;
import com.lorlevik.core.meta.common.AssociationIdentifier;
import com.lorlevik.core.meta.common.AssociationTypeIdentifier;
import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifierSet;
import com.lorlevik.core.meta.common.DefinitionIdentifier;
import com.lorlevik.core.meta.common.ElementIdentifier;
import com.lorlevik.core.meta.common.IllegalFormatException;
import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;
import com.lorlevik.core.meta.container.common.AttributeContainer;
import com.lorlevik.core.meta.container.common.AttributeContainerFunction;
import com.lorlevik.core.meta.container.common.AttributeTypeSummary;
import com.lorlevik.core.meta.container.common.ConstraintContainer;
import com.lorlevik.core.meta.container.common.ConstraintException;
import com.lorlevik.core.meta.container.common.ContentChangedEvent;
import com.lorlevik.core.meta.container.common.ContentChangedListener;
import com.lorlevik.core.meta.container.common.ContentChangedListenerManager;
import com.lorlevik.core.meta.container.common.DescriptorContainer;
import com.lorlevik.core.meta.container.common.IllegalContentException;
import com.lorlevik.core.meta.container.common.InvalidFunctionArgumentException;
import com.lorlevik.core.meta.container.common.State;
import com.lorlevik.core.meta.descriptor.common.AttributeTypeDescriptor;
import com.lorlevik.core.meta.descriptor.common.DefinitionDescriptor;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Node in an IeObject tree that stores attribute content; child nodes are handled through the
 * inherited child methods and attributes through the inherited att methods, with this class adding
 * identifier, state and constraint handling on top.
 */
public class IeNode extends IeObject implements AttributeContainer
                                              , Externalizable
                                              , Cloneable
{

    /*------------------------------------------------------------------------
     * Class Variables
     *----------------------------------------------------------------------*/

    static final long serialVersionUID = 3630419368937739120L;
    private static final String CLASSNAME
                                = IeNode.class.getName();
    
    /**
     * Meta-value key that getFti reads as its second fallback when the type key is absent.
     */
    public static final String CLASS_KEY = "Class";
    /**
     * Meta-value key holding the node's type string; getFti reads it first and setFti writes it.
     */
    public static final String FTI_KEY = "com.lorvitec.object.type";
    /**
     * Meta-value key holding the node's instance id; getUfid reads it first and setUfid writes it.
     */
    public static final String OBID_KEY = "com.lorvitec.object.id";
    
    /**
     * Version tag that writeExternal writes right after the superclass state; readExternal rejects
     * any stream whose tag is neither this value nor "6.2".
     */
    private static final String _serialVersion = "9.0";

    /*------------------------------------------------------------------------
     * Instance Variables
     *----------------------------------------------------------------------*/

    private transient
            ContentChangedListenerManager
            listenerManager = new ContentChangedListenerManager();
            
    /**
     * Maps each AttributeIdentifier removed while UNCHANGED or CHANGED to its datum, so isDirty
     * and isContentOfState still see the deletion and _put can revive it; purge drops single
     * entries and purgeAllContent drops them all.
     */
    private Map deletedDatums = newMap();

    /**
     * Rules that IeConstraintValidator checks on every put and remove; null until set, merged or
     * read, and created empty by the first method that needs it.
     */
    private ConstraintContainer constraintContainer = null;

    /**
     * Supplies labels and display properties for attribute types; may stay null, in which case
     * getDescriptor returns null and summaries carry only constraint data.
     */
    private DescriptorContainer descriptorContainer = null;

    /*------------------------------------------------------------------------
     * Members
     *----------------------------------------------------------------------*/

    public interface AttributeContainerTranslator
    {
        /**
         * Called once per copied source attribute type by populateAttribute; the returned IeAtt is
         * the one filled and added, and a null return leaves that type out of the new node.
         */
        public IeAtt addingAtt(IeAtt att, AttributeTypeIdentifier atti)
                                                                throws Exception;
        /**
         * Called for each source value before it is stored in the att returned by addingAtt; the
         * returned object is what the new node keeps in place of the source value.
         */
        public Object addingValue(IeAtt att
                                 ,AttributeTypeIdentifier atti
                                 ,Object value)
                                                                throws Exception;
    }

    /**
     *                  Deserialize the object from the "in" ObjectInput
     *                  Stream. This ObjectInput Stream will contain a serialized
     *                  version of this IeNode object. The object is deeply read
     *                  from this stream.
     */
    public void readExternal(ObjectInput in)
                                throws IOException, ClassNotFoundException
    {
        // Superclass state comes first because writeExternal writes it first; every read below
        // must follow the write order exactly or the casts fail.
        super.readExternal(in);

        // A tag mismatch is turned into a localized resource message and thrown as IOException
        // before any field of this class is overwritten.
        String serialVersion = (String) in.readObject();
        if (!serialVersion.equals(_serialVersion) && !serialVersion.equals("6.2"))
        {
            IEMessage ieMessage = new IEMessage(
                                        RESOURCE
                                       ,"191"
                                       ,new Object[]{"IeObject"
                                                    ,serialVersion
                                                    ,_serialVersion});
            throw new java.io.IOException(ieMessage.getLocalizedMessage());
        }
        // Read in the order writeExternal wrote them; the transient listenerManager is not in the
        // stream, but Externalizable runs the public no-arg constructor first, so its field
        // initializer still gives this node a manager.
        constraintContainer = (ConstraintContainer) in.readObject();
        descriptorContainer = (DescriptorContainer) in.readObject();
        deletedDatums = (Map) in.readObject();
    }

    /**
     *
     *                  Serialize the object to the "out" ObjectOutput Stream. This
     *                  ObjectOutput Stream will contain a serialized version of this
     *                  IeNode. The object is deeply written to this stream.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);

        out.writeObject(_serialVersion);

        // A container that is not the Ie implementation is copied into one by merge and replaces
        // the field before it is written, so writing can swap this node's container objects; a
        // null container is written as null.
        if ((constraintContainer != null)
            && !(constraintContainer instanceof IeConstraintContainer))
        {
            IeConstraintContainer t = new IeConstraintContainer();
            t.merge(constraintContainer);
            constraintContainer = t;
        }
        out.writeObject(constraintContainer);

        if ((descriptorContainer != null)
            && !(descriptorContainer instanceof IeDescriptorContainer))
        {
            IeDescriptorContainer t = new IeDescriptorContainer();
            t.merge(descriptorContainer);
            descriptorContainer = t;
        }
        out.writeObject(descriptorContainer);

        // Written last so that it matches the final read in readExternal.
        out.writeObject(deletedDatums);
    }

    /*------------------------------------------------------------------------
     * Constructors
     *----------------------------------------------------------------------*/

    public IeNode() { }

    public IeNode(String name)
    {
        this();
        setName(name);
    }

    /**
     * Copies the source without a translator; any exception is printed to standard error and the
     * node keeps whatever was copied before the failure.
     */
    public IeNode(AttributeContainer aContainer)
    {
        this();
        try
        {
            populateContainer(aContainer,null);
        }
        catch(Exception e)
        {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Unlike the single-argument form, failures from the translator or from copying propagate to
     * the caller.
     */
    public IeNode(AttributeContainer aContainer,
                  AttributeContainerTranslator translator) throws Exception
    {
        this();
        populateContainer(aContainer,translator);
    }
    
    private void populateContainer(AttributeContainer aContainer,
                                   AttributeContainerTranslator translator) 
                                                    throws Exception
    {
        // Copies only types that do not descend from another type in the source's list; the !=
        // test compares object identity so a type is not tested against itself. With types [Base,
        // Derived] where Derived descends from Base, Derived is skipped and only Base is
        // populated.
        AttributeTypeIdentifier atii[] = aContainer.getAttributeTypeIdentifiers();
        for(AttributeTypeIdentifier atii1 : atii)
        {
            for(AttributeTypeIdentifier atii2 : atii)
            {
                if(atii1 != atii2)
                {
                    if(atii1.isDescendedFrom(atii2))
                    {
                        // Marks this type as skipped; the inner loop stops at the first ancestor
                        // it finds.
                        atii1 = null;
                        break;
                    }
                }
            }
            if(atii1 != null)
            {
                populateAttribute(aContainer,atii1,translator);
                // The source's containers are assigned, not copied, after each copied type, so the
                // node shares them with aContainer whenever at least one type was copied.
                constraintContainer = aContainer.getConstraintContainer();
                descriptorContainer = aContainer.getDescriptorContainer();
            }
        }
    }
    private void populateAttribute(AttributeContainer aContainer,
                                   AttributeTypeIdentifier atti,
                                   AttributeContainerTranslator translator)
                                                    throws Exception
    {
        // The translator may swap in a different IeAtt; a null result means nothing of this type
        // is copied.
        IeAtt newAtt = (translator == null)
                            ? new IeAtt(atti)
                            : translator.addingAtt(new IeAtt(atti),atti);
        if(newAtt == null) return;
        
        AttributeIdentifier atis[] = aContainer.getAttributeIdentifiers(atti);
        for(AttributeIdentifier atis1 : atis)
        {
            Object value = aContainer.get(atis1);
            // A function whose recursive arguments include its own identifier, or its own
            // attribute type, is stored as null so that no copied function refers to itself; _put
            // rejects such values with IllegalContentException instead.
            if(value instanceof AttributeContainerFunction)
            {
                Object oo[] = 
                     ((AttributeContainerFunction) value).getArgumentsRecursive();
                for(int i = 0; i < oo.length; i++)
                {
                    if(oo[i] instanceof AttributeIdentifier)
                    {
                        if(atis1.equals(oo[i]))
                        {
                            value = null;
                        }
                    }
                    else if(oo[i] instanceof AttributeTypeIdentifier)
                    {
                        if(atis1.getDefinitionIdentifier().equals(oo[i]))
                        {
                            value = null;  
                        }
                    }
                }
            }
            else if(value instanceof AttributeTypeIdentifierSet)
            {
                // A type-set value ends the copy of this type at once: addAtt below is not reached
                // and values already set on newAtt are not added to the node.
                return;  
            }
            if(translator == null)
            {
                // Content and state are written straight into the att, bypassing _put, so no
                // constraint check or state derivation happens during population.
                newAtt.setContent(atis1,value);
                newAtt.setState(atis1,aContainer.getState(atis1));
            }
            else
            {
                newAtt.setContent(atis1,translator.addingValue(newAtt,atti,value));
                newAtt.setState(atis1,aContainer.getState(atis1));
            }
        }
        // The filled att is attached only after all of its values have been set.
        addAtt(newAtt);
    }
        
    public IeNode(HashMap attributes,HashMap states)
                        throws IllegalContentException,ConstraintException
    {
        this();
        // Each entry is stored through _put with an explicit state, so constraint validation runs
        // and ConstraintException or IllegalContentException reach the caller.
        Iterator itr = attributes.entrySet().iterator();
        while(itr.hasNext())
        {
            Map.Entry me = (Map.Entry) itr.next();
            AttributeIdentifier ai = (AttributeIdentifier) me.getKey();
            Object o = me.getValue();
            if(o instanceof AttributeContainerFunction)
            {
                Object oo[] = 
                     ((AttributeContainerFunction) o).getArgumentsRecursive();
                for(int i = 0; i < oo.length; i++)
                {
                    if(oo[i] instanceof AttributeIdentifier)
                    {
                        if(ai.equals(oo[i]))
                        {
                            me.setValue(null);
                        }
                    }
                    else if(oo[i] instanceof AttributeTypeIdentifier)
                    {
                        if(ai.getDefinitionIdentifier().equals(oo[i]))
                        {
                            me.setValue(null);  
                        }
                    }
                }
            }
            // An identifier missing from the states map is stored as UNCHANGED, that is, as
            // already persisted content.
            State s = (State) states.get(ai);
            _put(ai,o,(s == null) ? State.UNCHANGED : s);
        }
    }

    public void addNode(IeNode node)
    {
        addChild(node);
    }

    public void removeNode(IeNode node)
    {
        removeChild(node);
    }

    public void removeAllNodes()
    {
        removeAllChildren();
    }

    /**
     * Looks a child up by name and casts it, so a child that is not an IeNode causes a
     * ClassCastException.
     */
    public IeNode getNode(String str)
    {
        return (IeNode) findChild(str);
    }

    public Enumeration getNodes()
    {
        return getChildren();
    }

    public String getNodeName()
    {
        return "N";
    }

    public final Object deepClone()
    {
        IeNode node = null;
        // The name is passed to the constructor only when set, so setName is never called with
        // null.
        if (_name == null)
            node = (IeNode) deepCopy(new IeNode());
        else
            node = (IeNode) deepCopy(new IeNode(_name));
        // The copy gets clones of both containers and a deletedDatums map built by newMap from
        // this node's map; listeners are not carried over because the new node's field initializer
        // gives it its own manager.
        if (constraintContainer != null)
            node.constraintContainer = (ConstraintContainer) constraintContainer.clone();
        if (descriptorContainer != null)
            node.descriptorContainer = (DescriptorContainer) descriptorContainer.clone();
        if (deletedDatums != null)
            node.deletedDatums = newMap(deletedDatums);
        return node;
    }

    // UNIQUENESS COLLECTION METHODS

    public AttributeTypeIdentifier[] getAttributeTypeIdentifiers()
    {
        // One entry per distinct type, compared with equals through Vector.contains and kept in
        // att order; several atts of one type yield a single entry.
        String fti = getFti();
        Vector results = new Vector();
        Enumeration ieAtts = getAtts();
        while(ieAtts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt) ieAtts.nextElement();
            AttributeTypeIdentifier atti =
                                     ieAtt.getAttributeTypeIdentifier(fti);
            if (!results.contains(atti))
                results.addElement(atti);
        }
        return (AttributeTypeIdentifier[])
                    results.toArray(
                                new AttributeTypeIdentifier[results.size()]);
    }

    public AttributeTypeIdentifier[] getAttributeTypeIdentifiers(String name)
    {
        // Att names match case-insensitively; atts without a name never match, and repeated types
        // are dropped as in the no-argument form.
        String fti = getFti();
        Vector results = new Vector();
        Enumeration ieAtts = getAtts();
        while(ieAtts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt) ieAtts.nextElement();
            String ieAttName = ieAtt.getName();
            if (ieAttName != null && ieAttName.equalsIgnoreCase(name)) {
                AttributeTypeIdentifier atti =
                             ieAtt.getAttributeTypeIdentifier(fti);
                if (! results.contains(atti))
                    results.addElement(atti);
            }
        }
        return (AttributeTypeIdentifier[])
                    results.toArray(
                                new AttributeTypeIdentifier[results.size()]);
    }

    public AttributeIdentifier[] getAttributeIdentifiers()
    {
        // Concatenates the identifiers that every att builds from the node's type string and
        // instance id, in att order, without removing duplicates.
        String fti = getFti();
        String ufid = getUfid();
        Vector results = new Vector();
        Enumeration ieAtts = getAtts();
        while(ieAtts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt) ieAtts.nextElement();
            Enumeration ieDatums =
                ieAtt.getAttributeIdentifiers(fti,ufid);
            while(ieDatums.hasMoreElements())
            {
                results.addElement(ieDatums.nextElement());
            }
        }
        return (AttributeIdentifier[])
            results.toArray(new AttributeIdentifier[results.size()]);
    }

    public AttributeIdentifier[] getAttributeIdentifiers(State state)
    {
        // Same walk as the no-argument form, but each att filters its own identifiers by the given
        // state.
        String fti = getFti();
        String ufid = getUfid();
        Vector results = new Vector(20);
        Enumeration ieAtts = getAtts();
        while(ieAtts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt) ieAtts.nextElement();
            Enumeration ieDatums =
                ieAtt.getAttributeIdentifiers(state,fti,ufid);
            while(ieDatums.hasMoreElements())
            {
                results.addElement(ieDatums.nextElement());
            }
        }
        return (AttributeIdentifier[])
            results.toArray(new AttributeIdentifier[results.size()]);
    }

    public AttributeIdentifier[]
        getAttributeIdentifiers(AttributeTypeIdentifier atti)
    {
        // Uses isDescendedFrom, so atts of subtypes of atti are included; the state-filtered
        // overload below requires an exact equals match instead.
        String fti = getFti();
        String ufid = getUfid();
        Vector results = new Vector();
        Enumeration ieAtts = getAtts();
        while(ieAtts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt) ieAtts.nextElement();
            if (ieAtt.getAttributeTypeIdentifier(fti).isDescendedFrom(atti)) {
                Enumeration ieDatums =
                    ieAtt.getAttributeIdentifiers(fti,ufid);
                while(ieDatums.hasMoreElements())
                {
                    results.addElement(ieDatums.nextElement());
                }
            }
        }
        return (AttributeIdentifier[])
            results.toArray(new AttributeIdentifier[results.size()]);
    }

    public AttributeIdentifier[]
     getAttributeIdentifiers(AttributeTypeIdentifier atti,State state)
    {
        // Exact type match only, unlike the stateless form, so subtype atts are not returned here.
        String fti = getFti();
        String ufid = getUfid();
        Vector results = new Vector();
        Enumeration ieAtts = getAtts();
        while(ieAtts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt) ieAtts.nextElement();
            if (ieAtt.getAttributeTypeIdentifier(fti).equals(atti)) {
                Enumeration ieDatums = ieAtt.getAttributeIdentifiers(state,fti,ufid);
                while(ieDatums.hasMoreElements())
                {
                    results.addElement(ieDatums.nextElement());
                }
            }
        }
        return (AttributeIdentifier[])
            results.toArray(new AttributeIdentifier[results.size()]);
    }

    public AttributeIdentifier[]
            getAttributeIdentifiers(AssociationIdentifier assoc)
    {
        // Keeps only identifiers whose context chain relates to assoc as decided by _hasInContext;
        // att types are not checked.
        String fti = getFti();
        String ufid = getUfid();
        Vector results = new Vector();
        Enumeration ieAtts = getAtts();
        while(ieAtts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt) ieAtts.nextElement();
            Enumeration ieDatums =
                ieAtt.getAttributeIdentifiers(fti,ufid);
            while(ieDatums.hasMoreElements())
            {
                AttributeIdentifier atti =
                                    (AttributeIdentifier) ieDatums.nextElement();
                if (_hasInContext(atti,assoc))
                {
                    results.addElement(atti);
                }
            }
        }
        return (AttributeIdentifier[])
            results.toArray(new AttributeIdentifier[results.size()]);
    }

    public AttributeIdentifier[]
            getAttributeIdentifiers(AssociationIdentifier assoc,State state)
    {
        String fti = getFti();
        String ufid = getUfid();
        Vector results = new Vector();
        Enumeration ieAtts = getAtts();
        while(ieAtts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt) ieAtts.nextElement();
            Enumeration ieDatums =
                ieAtt.getAttributeIdentifiers(state,fti,ufid);
            while(ieDatums.hasMoreElements())
            {
                AttributeIdentifier atti =
                                    (AttributeIdentifier) ieDatums.nextElement();
                if (_hasInContext(atti,assoc))
                {
                    results.addElement(atti);
                }
            }
        }
        return (AttributeIdentifier[])
            results.toArray(new AttributeIdentifier[results.size()]);
    }

    public AttributeIdentifier[]
        getAttributeIdentifiers(AssociationIdentifier assoc
                               ,AttributeTypeIdentifier atti
                               ,boolean merged)
    {
        // A null association falls back to the plain type lookup.
        if(assoc == null)
            return getAttributeIdentifiers(atti);
        
        // When merged is false, an IllegalFormatException while merging the association's type
        // with atti yields an empty array; otherwise every identifier related to assoc by
        // _hasInContext is returned.
        if(!merged)
            try
            {
                AssociationTypeIdentifier mati = (AssociationTypeIdentifier)
                                                assoc.getDefinitionIdentifier();
                mati.merge(atti);
            }
            catch(IllegalFormatException ife)
            {
                return new AttributeIdentifier[0];
            }
            
        String fti = getFti();
        String ufid = getUfid();
        Vector results = new Vector();
        Enumeration ieAtts = getAtts();
        while(ieAtts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt) ieAtts.nextElement();
            Enumeration ieDatums = ieAtt.getAttributeIdentifiers(fti,ufid);
            while(ieDatums.hasMoreElements())
            {
                AttributeIdentifier atti2 =
                                    (AttributeIdentifier) ieDatums.nextElement();
                if (_hasInContext(atti2,assoc))
                {
                    results.addElement(atti2);
                }
            }
        }
        return (AttributeIdentifier[])
            results.toArray(new AttributeIdentifier[results.size()]);
    }

    public AttributeIdentifier[]
     getAttributeIdentifiers(AssociationIdentifier assoc
                            ,AttributeTypeIdentifier atti
                            ,boolean merged
                            ,State state)
    {
        // Same rules as the stateless overload, with each att filtering its identifiers by state.
        if(assoc == null)
            return getAttributeIdentifiers(atti,state);

        if(!merged)
            try
            {
                AssociationTypeIdentifier mati = (AssociationTypeIdentifier)
                                                assoc.getDefinitionIdentifier();
                mati.merge(atti);
            }
            catch(IllegalFormatException ife)
            {
                return new AttributeIdentifier[0];
            }

        String fti = getFti();
        String ufid = getUfid();
        Vector results = new Vector();
        Enumeration ieAtts = getAtts();
        while(ieAtts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt) ieAtts.nextElement();
            Enumeration ieDatums =
                ieAtt.getAttributeIdentifiers(state,fti,ufid);
            while(ieDatums.hasMoreElements())
            {
                AttributeIdentifier atti2 =
                                    (AttributeIdentifier) ieDatums.nextElement();
                if (_hasInContext(atti2,assoc))
                {
                    results.addElement(atti2);
                }
            }
        }
        return (AttributeIdentifier[])
            results.toArray(new AttributeIdentifier[results.size()]);
    }

    public AttributeIdentifier[] getAttributeIdentifiers(String name)
    {
        // Collects every identifier of atts whose name matches case-insensitively; unnamed atts
        // are skipped.
        String fti = getFti();
        String ufid = getUfid();
        Vector results = new Vector();
        Enumeration ieAtts = getAtts();
        while(ieAtts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt) ieAtts.nextElement();
            String ieAttName = ieAtt.getName();
            if (ieAttName != null && ieAttName.equalsIgnoreCase(name)) {
                Enumeration ieDatums = ieAtt.getAttributeIdentifiers(fti,ufid);
                while(ieDatums.hasMoreElements())
                {
                    results.addElement(ieDatums.nextElement());
                }
            }
        }
        return (AttributeIdentifier[])
            results.toArray(new AttributeIdentifier[results.size()]);
    }

    // ASSOCIATION COLLECTION METHODS
    
    public AssociationIdentifier[] 
            getAssociationIdentifiers(TypeInstanceIdentifier tii)
    {
        String fti = getFti();
        String ufid = getUfid();
        Vector results = new Vector();
        Enumeration ieAtts = getAtts();
        // Only atts whose type is an association type equivalent to tii's type are examined, and
        // of those only identifiers that tii reports as equivalent instances are kept.
        TypeIdentifier ti = (TypeIdentifier) tii.getDefinitionIdentifier();
        while(ieAtts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt) ieAtts.nextElement();
            AttributeTypeIdentifier atti =
                                     ieAtt.getAttributeTypeIdentifier(fti);
            if (atti instanceof AssociationTypeIdentifier)
            {
                if (ti.isEquivalentTypeIdentifier((AssociationTypeIdentifier) atti))
                {
                    Enumeration ieDatums =
                        ieAtt.getAttributeIdentifiers(fti,ufid);
                    while(ieDatums.hasMoreElements())
                    {
                        AttributeIdentifier ai = 
                                    (AttributeIdentifier) ieDatums.nextElement();
                        if (tii.isEquivalentTypeInstanceIdentifier((AssociationIdentifier) ai))
                        {
                            results.addElement(ai);
                        }
                    }
                }
            }
        }
        return (AssociationIdentifier[])
            results.toArray(new AssociationIdentifier[results.size()]);
    }

    public AssociationIdentifier[] 
            getAssociationIdentifiers(TypeInstanceIdentifier tii,State state)
    {
        String fti = getFti();
        String ufid = getUfid();
        Vector results = new Vector();
        Enumeration ieAtts = getAtts();
        // Same filters as the stateless form, with each att also filtering by state.
        TypeIdentifier ti = (TypeIdentifier) tii.getDefinitionIdentifier();
        while(ieAtts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt) ieAtts.nextElement();
            AttributeTypeIdentifier atti =
                                     ieAtt.getAttributeTypeIdentifier(fti);
            if (atti instanceof AssociationTypeIdentifier)
            {
                if (ti.isEquivalentTypeIdentifier((AssociationTypeIdentifier) atti))
                {
                    Enumeration ieDatums =
                            ieAtt.getAttributeIdentifiers(state,fti,ufid);
                    while(ieDatums.hasMoreElements())
                    {
                        AttributeIdentifier ai = 
                                    (AttributeIdentifier) ieDatums.nextElement();
                        if (tii.isEquivalentTypeInstanceIdentifier((AssociationIdentifier) ai))
                        {
                            results.addElement(ai);
                        }
                    }
                }
            }
        }
        return (AssociationIdentifier[])
            results.toArray(new AssociationIdentifier[results.size()]);
    }
    
    public AssociationIdentifier[] 
            getAssociationIdentifiers(TypeIdentifier ti)
    {
        // Type-only form: every identifier of an att whose association type is equivalent to ti is
        // returned, with no instance filtering.
        String fti = getFti();
        String ufid = getUfid();
        Vector results = new Vector();
        Enumeration ieAtts = getAtts();
        while(ieAtts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt) ieAtts.nextElement();
            AttributeTypeIdentifier atti =
                                     ieAtt.getAttributeTypeIdentifier(fti);
            if (atti instanceof AssociationTypeIdentifier)
            {
                if (ti.isEquivalentTypeIdentifier((AssociationTypeIdentifier) atti))
                {
                    Enumeration ieDatums =
                        ieAtt.getAttributeIdentifiers(fti,ufid);
                    while(ieDatums.hasMoreElements())
                    {
                        results.addElement(ieDatums.nextElement());
                    }
                }
            }
        }
        return (AssociationIdentifier[])
            results.toArray(new AssociationIdentifier[results.size()]);
    }

    public AssociationIdentifier[] 
            getAssociationIdentifiers(TypeIdentifier ti,State state)
    {
        // Same as the type-only form, restricted to identifiers in the given state.
        String fti = getFti();
        String ufid = getUfid();
        Vector results = new Vector();
        Enumeration ieAtts = getAtts();
        while(ieAtts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt) ieAtts.nextElement();
            AttributeTypeIdentifier atti =
                                     ieAtt.getAttributeTypeIdentifier(fti);
            if (atti instanceof AssociationTypeIdentifier)
            {
                if (ti.isEquivalentTypeIdentifier((AssociationTypeIdentifier) atti))
                {
                    Enumeration ieDatums =
                            ieAtt.getAttributeIdentifiers(state,fti,ufid);
                    while(ieDatums.hasMoreElements())
                    {
                        results.addElement(ieDatums.nextElement());
                    }
                }
            }
        }
        return (AssociationIdentifier[])
            results.toArray(new AssociationIdentifier[results.size()]);
    }

    // VALUE METHODS

    public Object get(AttributeIdentifier atti)
    {
        // Stored functions are evaluated against this node, so callers see computed values; an
        // InvalidFunctionArgumentException is logged and gives null, which looks the same as a
        // stored null.
        Object value = getContent(atti);
        if(value instanceof AttributeContainerFunction)
        {
            try
            {
                value = 
                        ((AttributeContainerFunction) value).calculate(this);
            }
            catch(InvalidFunctionArgumentException ifae)
            {
                LogWriter.log.println("error",ifae);
                return null;
            }
        }
        return value;
    }
    
    public Object get(AttributeTypeIdentifier atti)
    {
        // Result shape depends on the match count: none gives null, one gives that value, and
        // three matches give an Object[3] in identifier order, each entry evaluated by get.
        AttributeIdentifier atis[] = getAttributeIdentifiers(atti);
        int aLength = atis.length;
        if(aLength == 0)
        {
            return null;
        }
        if(aLength == 1)
        {
            return get(atis[0]);
        }
        Object os[] = new Object[aLength];
        for(int i = 0; i < aLength; i++)
        {
            os[i] = get(atis[i]);
        }
        return os;
    }

    public Object getSingle(AttributeTypeIdentifier atti)
    {
        // Only the first identifier from the subtype-inclusive lookup is used; any others are
        // ignored.
        AttributeIdentifier atis[] = getAttributeIdentifiers(atti);
        if(atis.length > 0)
        {
            return get(atis[0]);
        }
        return null;
    }

    public Object getSingle(String name)
    {
        // Returns the raw value of the named att's datum, so functions are not evaluated here,
        // unlike get.
        IeAtt att = getAtt(name);
        if (att == null)
            return null;

        IeDatum datum = att.getDatum();
        if (datum == null)
            return null;

        return datum.rawValueOf();
    }

    public AttributeIdentifier put(AttributeIdentifier atti,Object value)
            throws IllegalContentException,ConstraintException
    {
        // A null state lets _put derive the new state from any existing datum.
        return _put(atti,value,null);
    }

    public void remove(AttributeIdentifier atti) throws ConstraintException
    {
        // Unknown or already deleted identifiers are ignored, because getDatum skips DELETED
        // datums.
        IeDatum datum = getDatum(atti);
        if(datum == null)
        {
            return;
        }
        AttributeTypeIdentifier type =
             (AttributeTypeIdentifier) atti.getDefinitionIdentifier();
        _remove(type,datum);
    }

    public void remove(AttributeTypeIdentifier atti)
            throws ConstraintException
    {
       // Matches atts by exact type equality, using the type obtained without the node's type
       // string, and sends each of their datums through _remove.
       Enumeration atts = getAtts();
       while (atts.hasMoreElements())
       {
           IeAtt att=(IeAtt) atts.nextElement();
           //Iterate through all of the attribute children of this IeNode

           AttributeTypeIdentifier type =
                                        att.getAttributeTypeIdentifier();
           //Get the AttributeTypeIdentifier of Atti to try and match

           if (type != null && type.equals(atti)) //Is this the atti we want?
           {
               String fti     = getFti();
               String ufid    = getUfid();

               // The node's type/instance identifier is built for each matching att and passed to
               // getIdentifier together with a running datum index before each datum is removed.
               IeTypeInstanceIdentifier tii =
                   new IeTypeInstanceIdentifier(new IeTypeIdentifier(fti),
                                                new IeInstanceIdentifier(ufid));

               int i = 0; //Datum index
               Enumeration datums = att.getDatums();
               while (datums.hasMoreElements()) {
                   IeDatum datum = (IeDatum) datums.nextElement();
                   datum.getIdentifier(tii,type,i++);
                   _remove(atti,datum);
               }
           }
       }
    }

    // SUPPORT METHODS

    public DefinitionDescriptor
                    getDescriptor(DefinitionIdentifier definitionIdentifier)
    {
        return ((descriptorContainer == null) ? null
                : descriptorContainer.getDescriptor(definitionIdentifier));
    }

    public AttributeTypeSummary
                getAttributeTypeSummary(AttributeTypeIdentifier atti)
    {
        // A null type returns null before any summary or container is created.
        if(atti == null)
        {
            return null;
        }
        AttributeTypeSummary ifc =
               (AttributeTypeSummary) new IeAttributeTypeSummary();
        ifc.setAttributeTypeIdentifier(atti);
        // Generic display entries are filled for any descriptor; the attribute-specific block
        // below runs only for an AttributeTypeDescriptor, and instanceof is false when no
        // descriptor exists.
        DefinitionDescriptor dd = getDescriptor(atti);
        if(dd != null)
        {
            ifc.put("DESCRIPTOR",dd);
            ifc.put("LABEL",dd.getFullDisplay());
            ifc.put("ABBREVIATED_LABEL",dd.getAbbreviatedDisplay());
            ifc.put("CONTEXTUAL_LABEL",dd.getDisplay());
            ifc.put("DESCRIPTION",dd.getLongDescription());
            ifc.put("SHORT_DESCRIPTION",dd.getShortDescription());
            ifc.put("RENDERER",dd.getProperty("RENDERER"));
        }
        if(dd instanceof AttributeTypeDescriptor)
        {
            ifc.put("DATA_TYPE",((AttributeTypeDescriptor) dd).getDataType());
            ifc.setSource(((AttributeTypeDescriptor) dd).getSource());
            ifc.put("FUNCTION",((AttributeTypeDescriptor) dd).getFunction());

            // Each display-unit entry is stored under its own key, so a unit key equal to an
            // earlier key replaces that entry, and the properties put after this loop replace any
            // unit with the same key.
            HashMap hm = ((AttributeTypeDescriptor) dd).getDisplayUnits();
            Iterator i = hm.keySet().iterator();
            while(i.hasNext())
            {
                Object key = i.next();
                ifc.put(key,hm.get(key));
            }
            ifc.put("DEFAULT_VALUE_DISPLAY_MODE",
                    ((AttributeTypeDescriptor) dd).getProperty("DEFAULT_VALUE_DISPLAY_MODE"));
            ifc.put("SELECTION_LIST_STYLE",
                    ((AttributeTypeDescriptor) dd).getProperty("SELECTION_LIST_STYLE"));
            ifc.put("STRING_LENGTH_THRESHHOLD_FOR_MULTILINE_INPUT",
                    ((AttributeTypeDescriptor) dd).getProperty("STRING_LENGTH_THRESHHOLD_FOR_MULTILINE_INPUT"));
            ifc.put("DATE_INPUT_FIELD_TYPE",
                    ((AttributeTypeDescriptor) dd).getProperty("DATE_INPUT_FIELD_TYPE"));
            ifc.put("DATE_DISPLAY_FORMAT",
                    ((AttributeTypeDescriptor) dd).getProperty("DATE_DISPLAY_FORMAT"));
            ifc.put("PERCENT",
                    ((AttributeTypeDescriptor) dd).getProperty("PERCENT"));
            ifc.put("CURRENCY",
                    ((AttributeTypeDescriptor) dd).getProperty("CURRENCY"));
            ifc.put("DISPLAY_LENGTH_IN_TABLES",
                    ((AttributeTypeDescriptor) dd).getProperty("DISPLAY_LENGTH_IN_TABLES"));
            ifc.put("DISPLAY_LENGTH_IN_INFOPAGE",
                    ((AttributeTypeDescriptor) dd).getProperty("DISPLAY_LENGTH_IN_INFOPAGE"));
        }
        // A missing constraint container is created and kept on the node, so this query can change
        // node state.
        if(constraintContainer == null)
        {
            constraintContainer =
                new IeConstraintContainer();
        }
        // The validator gets the last word and may add or change entries from the constraints,
        // whether or not a descriptor was found.
        IeConstraintValidator.getInstance()
                            .modify(ifc
                                   ,this
                                   ,null
                                   ,atti
                                   ,constraintContainer);
        return ifc;
    }

    public AttributeTypeSummary getAttributeTypeSummary(String propName)
    {
        // Unknown names return null; otherwise the att's type, built with the node's type string,
        // is summarized.
        IeAtt att = getAtt(propName);
        if (att == null)
            return null;
        else
            return getAttributeTypeSummary(att.getAttributeTypeIdentifier(getFti()));
    }

    public boolean isDirty()
    {
        // Any recorded deletion makes the node dirty; otherwise only CHANGED or NEW datums count,
        // so a datum removed while NEW, which is not recorded, does not make the node dirty.
        if(deletedDatums.size() > 0)
        {
            return true;
        }
        Enumeration atts = getAtts();

        while(atts.hasMoreElements())
        {
            Enumeration datums = ((IeAtt) atts.nextElement()).getDatums();
            while(datums.hasMoreElements())
            {
                State s=((IeDatum)datums.nextElement()).getState();
                if(s.equals(State.CHANGED) || s.equals(State.NEW))
                    return true;
            }
        }
        return false;
    }

    public boolean isContentOfState(AttributeIdentifier atti,State state)
    {
        // DELETED is answered from deletedDatums only, so a datum removed while NEW or DEFAULT,
        // which _remove does not record there, reports false; other states come from the live
        // datum.
        if(state.equals(State.DELETED))
        {
            return (deletedDatums.get(atti) != null);
        }
        IeDatum datum = getDatum(atti);
        if(datum == null)
            return false;
        return state.equals(datum.getState());
    }

    public State getState(AttributeIdentifier atti)
    {
        // Null covers both unknown identifiers and deleted ones, since getDatum skips DELETED
        // datums.
        IeDatum datum = getDatum(atti);
        if(datum == null)
        {
            return null;
        }
        return datum.getState();
    }

    public void acceptDefaultContent()
    {
        // Get all the datums
        Enumeration atts = getAtts();
        // Promotes DEFAULT datums to NEW so they count for isDirty; datums in any other state are
        // left as they are.
        while(atts.hasMoreElements())
        {
            Enumeration datums = ((IeAtt)atts.nextElement()).getDatums();
            while(datums.hasMoreElements())
            {
                IeDatum datum=(IeDatum)datums.nextElement();
                //If the datum is in a default state, change to a new state
                if (datum.getState().equals(State.DEFAULT)) {
                    datum.setState(State.NEW);
                }
            }
        }
    }

    public AttributeContainer[] decompose(boolean removeWhatYouDecompose)
    {
        return null;
    }

    public AttributeContainer clone(boolean discardDeletedContent)
    {
        // The flag is not consulted; the result is always a deepClone.
        return (AttributeContainer) deepClone();
    }

    // Support for AttributeContainer Module

    public AttributeContainer cloneWithNewCenter(TypeInstanceIdentifier newCenter)
    {

        // Find the association identifier in this node's content that is
        // equivalent to the new center, then rebuild every identifier so
        // that it hangs off the inverse of that association.
        AssociationIdentifier centerOfObject = null;
        // thisIdentifier pairs the node's type string with its instance id and is the root from
        // which each datum's full identifier is rebuilt.
        String fti = getFti();
        String ufid = getUfid();
        IeTypeInstanceIdentifier thisIdentifier = new IeTypeInstanceIdentifier(
            new IeTypeIdentifier(fti),new IeInstanceIdentifier(ufid));
        Enumeration atts = getAtts();
        while(atts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt)atts.nextElement();
            AttributeTypeIdentifier atti = ieAtt.getAttributeTypeIdentifier(fti);
            int i = 0;
            Enumeration datums = ieAtt.getDatums();
            // The search stops at the first datum whose identifier, or an association in its
            // context chain, is equivalent to newCenter; later atts skip their datum loops once a
            // center is found.
            while (datums.hasMoreElements() && centerOfObject == null)
            {
                IeDatum datum = (IeDatum) datums.nextElement();
                AttributeIdentifier atti2 = datum.getIdentifier(thisIdentifier,atti,i++);
                TypeInstanceIdentifier tii = null;
                // An association identifier starts the chain itself; for any other identifier the
                // walk starts at its context.
                if (atti2 instanceof AssociationIdentifier)
                    tii = (TypeInstanceIdentifier) atti2;
                else
                    tii = atti2.getContext();
                while (tii instanceof AssociationIdentifier) {
                    if (newCenter.isEquivalentTypeInstanceIdentifier(tii))
                    {
                        centerOfObject = (AssociationIdentifier) tii;
                        break;
                    }
                    tii = ((AssociationIdentifier) tii).getContext();
                }
            }
        }
        HashMap replacements = new HashMap();
        IeNode currentLex = new IeNode(); //Allocate a new current lex...
        if (centerOfObject != null)
        {
            // The root and leaf identifiers in the indices are references to the old values
            // We build an inverse, and stuff it into the new node, and add replacement
            // pairs for the whole path...
            AssociationIdentifier centerOfInvertedObject = centerOfObject.getInverse();
            // Pairs the center's chain with the inverse's chain in reverse order: with v1 =
            // [center, root] and v2 = [inverse, invRoot], center maps to invRoot and root maps to
            // inverse.
            Vector v1 = _expandTypeInstanceIdentifier(centerOfObject);
            Vector v2 = _expandTypeInstanceIdentifier(centerOfInvertedObject);
            for (int i = 0; i < v1.size(); i++)
                replacements.put(v1.elementAt(i),v2.elementAt(v1.size() - i - 1));
            IeAtt ieAtt = new IeAtt((AttributeTypeIdentifier) centerOfInvertedObject.
                                                    getDefinitionIdentifier());
            //Allocate a new attribute off the new current lex...
            IeDatum datum = IeDatum.newIeDatum(centerOfInvertedObject,v1.lastElement());
            // The inverse datum takes over the center's state when getState finds one; otherwise
            // it keeps the state newIeDatum gave it.
            State state = getState(centerOfObject);
            if (state != null)
                datum.setState(state);
            ieAtt.addDatum(datum);
            currentLex.addAtt(ieAtt);
        }
        // Second pass copies the remaining datums with identifiers rewritten by _getKeyFrom, which
        // also adds each new mapping to replacements for the function and container rewrites
        // below.
        atts = getAtts();
        while(atts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt)atts.nextElement();
            AttributeTypeIdentifier atti = ieAtt.getAttributeTypeIdentifier(fti);
            int i = 0;
            Enumeration datums = ieAtt.getDatums();
            while (datums.hasMoreElements())
            {
                IeDatum datum = (IeDatum) datums.nextElement();
                AttributeIdentifier atti2 = datum.getIdentifier(thisIdentifier,atti,i++);
                // The center itself is skipped because its inverse was added above; when no center
                // was found, equals(null) is false and every datum is copied.
                if (! atti2.equals(centerOfObject))
                {
                    // Copied datums get their state from newIeDatum rather than from the source
                    // datum; only the inverse datum above inherits a state.
                    currentLex.addDatum(IeDatum.newIeDatum(
                        (AttributeIdentifier) _getKeyFrom(replacements,atti2),
                        datum.rawValueOf()));
                }
            }
        }
        // Functions are rewritten only after every identifier has been mapped, so their arguments
        // can use all replacements; a failing rewrite is printed and the function keeps its old
        // arguments.
        atts = currentLex.getAtts();
        while(atts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt)atts.nextElement();
            Enumeration datums = ieAtt.getDatums();
            while (datums.hasMoreElements()) {
                IeDatum datum = (IeDatum) datums.nextElement();
                Object value = datum.rawValueOf();
                if (value instanceof AttributeContainerFunction) {
                    try {
                        datum.setValue(((AttributeContainerFunction)value).cloneWithNewArguments(replacements));
                    }
                    catch(InvalidFunctionArgumentException ifae) {
                        ifae.printStackTrace();
                    }
                }
            }
        }
        // Both containers are cloned with the same replacement map so descriptors and constraints
        // refer to the rewritten identifiers; a null container leaves the new node's field null.
        if(descriptorContainer!=null)
            currentLex.setDescriptorContainer(
                descriptorContainer.cloneWithNewAttributeIdentifier(
                    replacements));
        if(constraintContainer!=null)
            currentLex.setConstraintContainer(
               constraintContainer.cloneWithNewAttributeIdentifier(
                    replacements,null));
        return currentLex;
    }

    public void merge(AttributeContainer aContainer,boolean discardDeletedContent)
    {
    }
    
    public void merge(AttributeContainer aContainer)
    {
        // Each incoming identifier is stored under itself, and the freshness and state rules in
        // _merge decide whether an existing datum is replaced.
        AttributeIdentifier atiis[] = aContainer.getAttributeIdentifiers();
        if(atiis == null)
        {
            // Nothing to merge
        }
        else
        {
            _merge(aContainer,atiis,atiis);
        }
        
        // Containers are created empty only when the source has one to merge in, so a source
        // without containers leaves null fields null.
        if(aContainer.getDescriptorContainer() != null)
        {
            if(descriptorContainer == null)
            {
                descriptorContainer = new IeDescriptorContainer(new HashMap());
            }
            descriptorContainer.merge(aContainer.getDescriptorContainer());
        }
        if(aContainer.getConstraintContainer() != null)
        {
            if(constraintContainer == null)
            {
                constraintContainer = 
                                    new IeConstraintContainer(new HashMap()
                                                             ,new HashMap());
            }
            constraintContainer.merge(aContainer.getConstraintContainer());
        }
    }

    public void merge(AttributeContainer aContainer,AssociationIdentifier center)
    {
        // Incoming identifiers are re-keyed under center before merging; one that center.merge
        // rejects is kept unchanged, and hm records every old-to-new pair.
        AttributeIdentifier atii2[] = aContainer.getAttributeIdentifiers();
        HashMap hm = null;
        if(atii2 == null)
        {
            // Nothing to merge
        }
        else
        {
            AttributeIdentifier atii3[] = new AttributeIdentifier[atii2.length];
            hm = new HashMap();
            for(int i = 0; i < atii2.length; i++)
            {
                try
                {
                    atii3[i] = center.merge(atii2[i]);
                }
                catch(IllegalFormatException ife)
                {
                    atii3[i] = atii2[i];
                }
                hm.put(atii2[i],atii3[i]);
            }
            // _merge stores under the re-keyed identifiers but reads values and states from the
            // source under the original ones, so both arrays must stay in matching order.
            _merge(aContainer,atii3,atii2);
        }

        try
        {
            // The center association itself is added as NEW, with center.trim(center) as its
            // value, only when the node has no live datum for it; constraint and content failures
            // are ignored.
            if(getState(center) == null)
            {
                _put(center,center.trim(center)
                    ,State.NEW);
            }
        }
        catch(ConstraintException ce)
        {
            
        }
        catch(IllegalContentException ice)
        {
            
        }

        // Containers are merged only when the source had identifiers, because their rewrite needs
        // the old-to-new pairs in hm.
        if(hm == null)
        {
        }
        else
        {
            if(aContainer.getDescriptorContainer() != null)
            {
                if(descriptorContainer == null)
                {
                    descriptorContainer = new IeDescriptorContainer(new HashMap());
                }
                descriptorContainer.merge(
                    aContainer.getDescriptorContainer().cloneWithNewAttributeIdentifier(hm));
            }
            if(aContainer.getConstraintContainer() != null)
            {
                if(constraintContainer == null)
                {
                    constraintContainer = new IeConstraintContainer(new HashMap()
                                                                   ,new HashMap());
                }
                constraintContainer.merge(
                    aContainer.getConstraintContainer()
                        .cloneWithNewAttributeIdentifier(hm,null));
            }
        }
    }

    public void merge(AttributeContainer a,AssociationIdentifier b,boolean c)
    {
    }
    
    public void merge(AttributeContainer a,boolean b,boolean c)
    {
    }

    public void merge(AttributeContainer a
                     ,AssociationIdentifier b
                     ,boolean c
                     ,boolean d)
    {
    }

    public void merge(AttributeContainer a
                     ,AssociationIdentifier b
                     ,boolean c
                     ,boolean d
                     ,boolean e)
    {
    }

    public AttributeContainer extract(TypeInstanceIdentifier tii)
    {
        // Moves every datum that belongs to tii out of this node into a new node, carries the
        // matching descriptors and the constraints extracted for tii, and returns that node
        // recentered on tii.
        String fti = getFti();
        String ufid = getUfid();
        IeTypeInstanceIdentifier thisIdentifier = new IeTypeInstanceIdentifier(
            new IeTypeIdentifier(fti),new IeInstanceIdentifier(ufid));
        HashSet tii2 = new HashSet();
        Enumeration atts = getAtts();
        while(atts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt)atts.nextElement();
            AttributeTypeIdentifier atti = ieAtt.getAttributeTypeIdentifier(fti);
            int i = 0;
            Enumeration datums = ieAtt.getDatums();
            while (datums.hasMoreElements()) {
                IeDatum datum = (IeDatum) datums.nextElement();
                AttributeIdentifier atti2 = datum.getIdentifier(thisIdentifier,atti,i++);
                TypeInstanceIdentifier tii3 = null;
                if (atti2 instanceof AssociationIdentifier)
                    tii3 = (TypeInstanceIdentifier) atti2;
                else
                    tii3 = atti2.getContext();
                // An identifier belongs to tii when tii is equivalent to the identifier itself
                // when it is an association, or to an association in its context chain, or else to
                // the non-association context where the walk ends.
                boolean contained = false;
                while (tii3 instanceof AssociationIdentifier) {
                    if (tii.isEquivalentTypeInstanceIdentifier(tii3))
                    {
                        tii2.add(atti2);
                        contained = true;
                        break;
                    }
                    tii3 = ((AssociationIdentifier) tii3).getContext();
                }
                if ((! contained) && tii.isEquivalentTypeInstanceIdentifier(tii3))
                    tii2.add(atti2);
            }
        }
        IeNode result = new IeNode();
        HashMap ades = new HashMap();
        Iterator itr = tii2.iterator();
        while(itr.hasNext())
        {
            AttributeIdentifier ati = (AttributeIdentifier) itr.next();
            IeDatum d = getDatum(ati);
            if(d != null)
            {
                // Datums are moved, not copied: removeDatum takes them out of this node, and only
                // live datums move because getDatum skips DELETED ones.
                result.addDatum(d);
                removeDatum(d);
            }
            AttributeTypeIdentifier tiit = 
                    (AttributeTypeIdentifier) ati.getDefinitionIdentifier();
            if(descriptorContainer != null)
            {
                // A descriptor is copied for each moved type, and dropped from this node once no
                // identifiers of that type or its subtypes remain here.
                ades.put(tiit,descriptorContainer.getDescriptor(tiit));
            }
            if(getAttributeIdentifiers(tiit).length < 1)
            {
                if(descriptorContainer != null)
                {
                    descriptorContainer.removeDescriptor(tiit);
                }
            }
        }
        // A missing constraint container is created so that extract can be called on it.
        if(constraintContainer == null)
        {
            constraintContainer = new IeConstraintContainer();
        }
        result.setConstraintContainer(constraintContainer.extract(tii));
        result.setDescriptorContainer(new IeDescriptorContainer(ades));
        // The caller receives the recentered clone produced by cloneWithNewCenter, not result
        // itself.
        return result.cloneWithNewCenter(tii);
    }

    public AttributeContainer[] extract(TypeIdentifier ti)
    {
        String fti = getFti();
        String ufid = getUfid();
        IeTypeInstanceIdentifier thisIdentifier = new IeTypeInstanceIdentifier(
            new IeTypeIdentifier(fti),new IeInstanceIdentifier(ufid));
        // Collects each distinct type instance, compared by equivalence, whose type matches ti
        // anywhere along an identifier's context chain, including the final non-association
        // context.
        ArrayList tii2 = new ArrayList();
        Enumeration atts = getAtts();
        while(atts.hasMoreElements())
        {
            IeAtt ieAtt = (IeAtt)atts.nextElement();
            AttributeTypeIdentifier atti = ieAtt.getAttributeTypeIdentifier(fti);
            int i = 0;
            Enumeration datums = ieAtt.getDatums();
            while (datums.hasMoreElements()) {
                IeDatum datum = (IeDatum) datums.nextElement();
                AttributeIdentifier atti2 = datum.getIdentifier(thisIdentifier,atti,i++);
                TypeInstanceIdentifier tii = null;
                if (atti2 instanceof AssociationIdentifier)
                    tii = (TypeInstanceIdentifier) atti2;
                else
                    tii = atti2.getContext();
                // ti2 always holds the definition of the current tii and is updated together with
                // it on every step up the chain.
                TypeIdentifier ti2 = (TypeIdentifier) tii.getDefinitionIdentifier();
                while (tii instanceof AssociationIdentifier) {
                    if (ti.isEquivalentTypeIdentifier(ti2))
                    {
                        boolean contained = false;
                        Iterator ii = tii2.iterator();
                        while(ii.hasNext())
                        {
                            TypeInstanceIdentifier tii3 = (TypeInstanceIdentifier) ii.next();
                            contained = tii.isEquivalentTypeInstanceIdentifier(tii3);
                            if (contained)
                                break;
                        }
                        if (! contained)
                            tii2.add(tii);
                    }
                    tii = ((AssociationIdentifier) tii).getContext();
                    ti2 = (TypeIdentifier) tii.getDefinitionIdentifier();
                }
                if (ti.isEquivalentTypeIdentifier(ti2))
                {
                    boolean contained = false;
                    Iterator ii = tii2.iterator();
                    while(ii.hasNext())
                    {
                        TypeInstanceIdentifier tii3 = (TypeInstanceIdentifier) ii.next();
                        contained = tii.isEquivalentTypeInstanceIdentifier(tii3);
                        if (contained)
                            break;
                    }
                    if (! contained)
                        tii2.add(tii);
                }
            }
        }
        // Each extract call removes content from this node, so later extractions see only what the
        // earlier ones left.
        AttributeContainer[] result = new AttributeContainer[tii2.size()];
        int i = 0;
        Iterator ii = tii2.iterator();
        while(ii.hasNext())
        {
            TypeInstanceIdentifier tii = (TypeInstanceIdentifier) ii.next();
            result[i++] = extract(tii);
        }
        return result;
    }

    public AttributeContainer extract(TypeInstanceIdentifier a,boolean b)
    {
        return null;
    }

    public void purge(AttributeIdentifier a)
    {
        // Drops the datum and any deletion record without constraint checks or events, so unlike
        // remove it leaves nothing for isDirty to report.
        removeDatum(a);
        deletedDatums.remove(a);
    }

    public AttributeContainer clone(AttributeTypeIdentifier[] a,boolean b)
    {
        return null;
    }

    public AttributeContainer cloneWithNewUninitializedIdentifiers(HashMap hm)
    {
        return null;
    }

    public AttributeContainer[] extractCopies(TypeIdentifier t,boolean b,boolean c)
    {
        return null;
    }

    public AttributeContainer extractCopy(TypeInstanceIdentifier t,boolean b,boolean c)
    {
        return null;
    }

    public AttributeContainer extractCopy(TypeInstanceIdentifier t
                                         ,AttributeTypeIdentifier[] a
                                         ,boolean b)
    {
        return null;
    }

    public AttributeContainer[] extract(TypeIdentifier t,boolean b)
    {
        return null;
    }

    // PURGE ACTION VARIANTS

    public void purge(AttributeTypeIdentifier atti)
    {
        // Uses the subtype-inclusive lookup, so values of subtypes are purged too.
        AttributeIdentifier aIa[] = getAttributeIdentifiers(atti);
        for (int atsi = 0; atsi < aIa.length; atsi++)
            purge(aIa[atsi]);
    }

    public void purge(TypeInstanceIdentifier tii)
    {
        // Purges every identifier whose own association or any enclosing context is equivalent to
        // tii; matches are gathered in a set first and purged afterwards.
        AttributeIdentifier aIa[] = getAttributeIdentifiers();
        HashSet atii2 = new HashSet();
        for (int i = 0; i < aIa.length; i++) {
            AttributeIdentifier ati = aIa[i];
            TypeInstanceIdentifier tii2 = null;
            if (ati instanceof AssociationIdentifier) {
                tii2 = (TypeInstanceIdentifier) ati;
            }
            else {
                tii2 = ati.getContext();
            }
            if (tii2.isEquivalentTypeInstanceIdentifier(tii))
            {
                atii2.add(ati);
                continue;
            }
            while (tii2 instanceof AssociationIdentifier) {
                tii2 = ((AssociationIdentifier) tii2).getContext();
                if (tii2.isEquivalentTypeInstanceIdentifier(tii))
                 {
                    atii2.add(ati);
                    break;
                }
            }
        }
        Iterator atsi = atii2.iterator();
        while (atsi.hasNext())
            purge((AttributeIdentifier) atsi.next());
    }

    public void purge(TypeIdentifier ti)
    {
        // Type-level variant: gathers attribute types whose own association type or any enclosing
        // context type is equivalent to ti, then purges each type together with its subtypes.
        AttributeIdentifier aIa[] = getAttributeIdentifiers();
        HashSet atii2 = new HashSet();
        for (int i = 0; i < aIa.length; i++) {
            AttributeIdentifier ati = aIa[i];
            AttributeTypeIdentifier atti2 = (AttributeTypeIdentifier)
                ati.getDefinitionIdentifier();
            // Types already selected are skipped, since many identifiers share one type.
            if (atii2.contains(atti2))
                continue;
            TypeIdentifier ti2 = null;
            if (atti2 instanceof AssociationTypeIdentifier) {
                ti2 = (AssociationTypeIdentifier) atti2;
            }
            else {
                ti2 = atti2.getContext();
            }
            if (ti2.isEquivalentTypeIdentifier(ti))
            {
                atii2.add(atti2);
                continue;
            }
            while (ti2 instanceof AssociationTypeIdentifier) {
                ti2 = ((AssociationTypeIdentifier) ti2).getContext();
                if (ti2.isEquivalentTypeIdentifier(ti))
                {
                    atii2.add(atti2);
                    break;
                }
            }
        }
        Iterator atsi = atii2.iterator();
        while (atsi.hasNext())
            purge((AttributeTypeIdentifier) atsi.next());
    }

    public void purge(TypeInstanceIdentifier tii,TypeInstanceIdentifier tii2[])
    {
        // Purges content tied to tii and follows associations to further instances, purging them
        // recursively unless they appear in tii2, which every recursive call receives unchanged; a
        // null tii2 excludes nothing.
        List localTii2 = ( null == tii2 ) ?
            new ArrayList() :
            Arrays.asList( tii2 );
        HashSet atii2 = new HashSet();
        HashSet purges = new HashSet();
        AttributeIdentifier aIa[] = getAttributeIdentifiers();
        for (int i = 0; i < aIa.length; i++) {
            AttributeIdentifier ati = aIa[i];
            TypeInstanceIdentifier tii3 = null;
            if (ati instanceof AssociationIdentifier) {
                tii3 = (AssociationIdentifier) ati;
            }
            else {
                tii3 = ati.getContext();
            }
            if (tii3.isEquivalentTypeInstanceIdentifier(tii))
            {
                atii2.add(ati);
                // When the identifier's own association matches tii and is navigable, its context,
                // trimmed when it is an association, becomes a further purge target.
                if((tii3 instanceof AssociationIdentifier) &&
                   ((AssociationTypeIdentifier) (((AssociationIdentifier) tii3).getDefinitionIdentifier())).isNavigable()) {
                    TypeInstanceIdentifier tii4 = ((AssociationIdentifier) tii3).getContext();
                    if(tii4 instanceof AssociationIdentifier) {
                        tii4=((AssociationIdentifier) tii4).trim((AssociationIdentifier) tii4);
                        if(!localTii2.contains(tii4)) {
                            purges.add(tii4);
                        }
                    } else {
                        if(!localTii2.contains(tii4)) {
                            purges.add(tii4);
                        }
                    }
                }
            }
            while (tii3 instanceof AssociationIdentifier) {
                AssociationIdentifier assoc=(AssociationIdentifier) tii3;
                tii3 = ((AssociationIdentifier) tii3).getContext();
                if (tii3.isEquivalentTypeInstanceIdentifier(tii))
                {
                    atii2.add(ati);
                    // A non-navigable association whose context matches tii is trimmed and queued
                    // as its own purge target.
                    if(!((AssociationTypeIdentifier) (assoc.getDefinitionIdentifier())).isNavigable()){
                        purges.add((assoc).trim(assoc));
                    }
                    // A navigable association reached as the matching context queues its own
                    // context, trimmed when it is an association, unless that instance is
                    // excluded.
                    if (tii3 instanceof AssociationIdentifier && 
                        ((AssociationTypeIdentifier) (((AssociationIdentifier) tii3).getDefinitionIdentifier())).isNavigable()) {
                        TypeInstanceIdentifier tii4 = ((AssociationIdentifier) tii3).getContext();
                        if(tii4 instanceof AssociationIdentifier) {
                            tii4=((AssociationIdentifier) tii4).trim((AssociationIdentifier) tii4);
                            if(!localTii2.contains(tii4)) {
                                purges.add(tii4);
                            }
                        } else {
                            if(!localTii2.contains(tii4)) {
                                purges.add(tii4);
                            }
                        }
                    }
                }
            }
        }
        // Identifiers are purged before recursing, so the recursive calls scan a node that no
        // longer holds them.
        Iterator atsi = atii2.iterator();
        while (atsi.hasNext())
            purge((AttributeIdentifier) atsi.next());

        Iterator itr = purges.iterator();
        while(itr.hasNext())
        {
            TypeInstanceIdentifier tii4 = (TypeInstanceIdentifier) itr.next();
            purge(tii4,tii2);
        }
    }

    public void purge(TypeInstanceIdentifier[] a)
    {
        // Each instance is purged independently with the single-instance rule.
        for(int i = 0; i < a.length; i++)
        {
            purge(a[i]);
        }
    }

    public boolean containsTii(TypeInstanceIdentifier tii)
    {
        return false;
    }

    public void purge(AttributeIdentifier[] deleteThese)
    {
        for(int i = 0; i < deleteThese.length; i++)
        {
            purge(deleteThese[i]);
        }
    }

    public void replace(HashMap hm)
    {
        // Each entry is forwarded as a key/value type-instance replacement; a null map is ignored.
        if(hm == null)
        {
            return;
        }
        Set s = hm.entrySet();
        Iterator i = s.iterator();
        while(i.hasNext())
        {
            Map.Entry me = (Map.Entry) i.next();
            replace((TypeInstanceIdentifier) me.getKey(),
                    (TypeInstanceIdentifier) me.getValue());
        }
    }

    public void replace(TypeInstanceIdentifier a,TypeInstanceIdentifier b)
    {
    }

    public void addReplacement(ElementIdentifier a,ElementIdentifier b)
    {
    }

    public void clearReplacements()
    {
    }

    public HashMap getReplacements()
    {
        return null;
    }

    // State Management Methods

    public void acceptChanges()
    {
    }

    public void setState(AttributeIdentifier a,State b)
    {
    }

    // RETRIEVAL METHODS

    public AttributeIdentifier[] getAttributeIdentifiers(TypeInstanceIdentifier a)
    {
        return new AttributeIdentifier[0];
    }

    public AttributeIdentifier[] getAttributeIdentifiers(TypeInstanceIdentifier a,State b)
    {
        return new AttributeIdentifier[0];
    }

    public Object getInternal(AttributeIdentifier a)
    {
        return null;
    }

    public ElementIdentifier getIdentifier()
    {
        return null;
    }

    public AttributeIdentifier put(AttributeIdentifier atti,Object value
                    ,ConstraintContainer cc)
            throws IllegalContentException,ConstraintException
    {
        return atti;
    }

    public void remove(AttributeIdentifier a,ConstraintContainer b)
            throws ConstraintException
    {
    }

    public void remove(AttributeTypeIdentifier a,ConstraintContainer b)
            throws ConstraintException
    {
    }

    public AttributeTypeSummary getAttributeTypeSummary(AttributeTypeIdentifier a
                                                     ,ConstraintContainer b
                                                     ,DescriptorContainer c)
    {
        return null;
    }

    public AttributeTypeSummary getAttributeTypeSummary(AssociationIdentifier a
                                                     ,AttributeTypeIdentifier b
                                                     ,boolean c)
    {
        return null;
    }

    public AttributeTypeSummary getAttributeTypeSummary(AssociationIdentifier a
                                                     ,AttributeTypeIdentifier b
                                                     ,boolean c
                                                     ,ConstraintContainer d
                                                     ,DescriptorContainer e)
    {
        return null;
    }

    public void mergeIgnoringState(AttributeContainer a)
    {
    }

    /**
     *  Removes all content in state DEFAULT, UNCHANGED or UNINITIALIZED.
     *  Content in state DELETED is kept.
     */
    public void purgeNonDirtyContent()
    {
        Enumeration atts = getAtts();
        while(atts.hasMoreElements())
        {
            IeAtt aIeAtt = (IeAtt) atts.nextElement();
            // dCount fixes the number of steps while xi tracks the live position: a removal shifts
            // later datums down, so xi advances only when a datum is kept. For [DEFAULT, NEW,
            // UNCHANGED], step 0 removes at 0, step 1 keeps NEW and moves xi to 1, step 2 removes
            // UNCHANGED at 1.
            int dCount = aIeAtt.getDatumCount();
            // Go through all the datums in each att.
            for (int i = 0, xi = 0; i < dCount; i++)
            {
                IeDatum datum = aIeAtt.getDatumAt(xi);
                State state = null;
                if (datum != null)
                    state = datum.getState();
                if ((state != null) &&
                    ((state.equals(State.DEFAULT)) ||
                    (state.equals(State.UNCHANGED)) ||
                    (state.equals(State.UNINITIALIZED))))
                    aIeAtt.removeDatumAt(xi);
                else
                    xi++;

            }
        }
    }

    /**
     * Resets the node to empty content with fresh empty containers. This removes child nodes and
     * the attribute list itself.
     */
    public void purgeAllContent()
    {
        removeAllNodes();
        removeAllAtts();
        // Replacing deletedDatums also discards recorded deletions, so they no longer make the
        // node dirty.
        deletedDatums = newMap();
        descriptorContainer = new IeDescriptorContainer(new HashMap());
        constraintContainer = new IeConstraintContainer(new HashMap(),new HashMap());
    }

    public void purgeAllBut(AttributeTypeIdentifier atti[])
    {
        // An empty keep-list removes every att.
        if(atti.length<1)
        {
            removeAllAtts();
            return;
        }
        String fti = getFti();
        // Same fixed-count, live-index walk as purgeNonDirtyContent: an att whose type, built with
        // the node's type string, equals none of the listed types is removed at xi, otherwise xi
        // moves on.
        for(int xi=0, j=0, l=getAttCount(); j<l; j++)
        {
            boolean t=false;
            AttributeTypeIdentifier attti = getAttAt(xi).getAttributeTypeIdentifier(fti);

            for(int k=0; k<atti.length; k++)
                if(attti.equals(atti[k])) { t=true; break; }
            if(!t)
                removeAttAt(xi);
            else
                xi++;
        }
    }

    public void purgeDuplicateContent()
    {

    }

    public void purgeDefaultContent()
    {
        Enumeration atts = getAtts();
        while(atts.hasMoreElements())
        {
            IeAtt aIeAtt = (IeAtt)atts.nextElement();
            // Only DEFAULT datums are removed, using the same fixed-count, live-index walk as
            // purgeNonDirtyContent.
            int dCount = aIeAtt.getDatumCount();
            // Go through all the datums in each att.
            for (int i = 0, xi = 0; i < dCount; i++)
            {
                IeDatum datum = aIeAtt.getDatumAt(xi);
                //If the datum is in a DEFAULT state, get rid of it...
                if ((datum != null) &&
                    (datum.getState() != null) &&
                    (datum.getState().equals(State.DEFAULT))) {
                    aIeAtt.removeDatumAt(xi);
                }
                else
                    xi++;
            }
        }
    }

    /**
     * Action for replaceContent Method
     */
    public void replaceContent(AttributeContainer node)
    {
        // Purging first means merge finds no existing datums, so each incoming identifier is added
        // with its source state and the containers are merged into the fresh empty ones.
        purgeAllContent();
        merge(node);
    }

    /* ContentChangedListener Support */

    /**
     * ContentChangedListeners added using this method will receive
     * ContentChangedEvents any time the content of the content container
     * changes, either because of changes to the set of attribute identifiers
     * in the content set or by the modification of the content associated
     * with an attribute identifier.
     */
    public void addContentChangedListener(ContentChangedListener ccl)
    {
        listenerManager.addContentChangedListener(ccl);
    }

    /**
     * Removes the specified ContentChangedListener that was previously
     * added with addContentChangedListener.
     */
    public void removeContentChangedListener(ContentChangedListener ccl)
    {
        listenerManager.removeContentChangedListener(ccl);
    }

    public ConstraintContainer getConstraintContainer()
    {
        return constraintContainer;
    }
    
    public void setConstraintContainer(ConstraintContainer aConstraintContainer)
    {
        // Replaces the container without copying; the next put or remove validates against it.
        constraintContainer = aConstraintContainer;
    }
    
    public DescriptorContainer getDescriptorContainer()
    {
        return descriptorContainer;
    }
    
    public void setDescriptorContainer(DescriptorContainer aDescriptorContainer)
    {
        descriptorContainer = aDescriptorContainer;
    }

    public String toString()
    {
        // Writes one block per att with its name and the type stored under the attribute-type meta
        // key, then for each datum its identifier, state and content; a missing type prints a
        // placeholder and a missing identifier leaves that line blank.
        StringBuffer sb = new StringBuffer(); //Allocate output buffer
        String fti = getFti(); //Get the type IeNode is instantiating
        Enumeration atts = getAtts();
        while(atts.hasMoreElements()) {
            IeAtt att = (IeAtt) atts.nextElement();
            Object ati =
                att.getMetaValue("com.lorvitec.object.attribute.type");
            sb.append("Attribute Name: ");
            sb.append(att.getName());
            sb.append("\n");
            sb.append("Attribute Type ID: ");
            sb.append(ati == null
                ? "<not created yet>"
                : (ati instanceof AttributeTypeIdentifier
                    ? ((AttributeTypeIdentifier) ati).toExternalForm()
                    : ati));
            sb.append("\n");

            Enumeration datums = att.getDatums();
            while (datums.hasMoreElements()) {
                IeDatum datum = (IeDatum) datums.nextElement();
                AttributeIdentifier ai = datum.getIdentifier();
                sb.append("Attribute ID: ");
                if (ai != null)
                    sb.append(ai.toExternalForm());
                sb.append("\n");
                sb.append("State: ");
                sb.append(datum.getState());
                sb.append("\n");
                sb.append("Content: ");
                sb.append(datum);
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    // Support Methods

    public IeAtt getAtt(AttributeTypeIdentifier atti)
    {
        // Returns the first att whose type descends from atti, so later matching atts are never
        // returned; atts without a type are skipped.
        Enumeration atts = getAtts();
        while(atts.hasMoreElements())
        {
            IeAtt att = (IeAtt) atts.nextElement();
            AttributeTypeIdentifier atti2 =
                            att.getAttributeTypeIdentifier();
            if(atti2 == null || !atti2.isDescendedFrom(atti))
            {
                continue;
            }
            return att;
        }
        return null;
    }

    public IeDatum getDatum(AttributeIdentifier atti)
    {
        // Returns the first datum with an equal identifier that is not DELETED; deleted datums
        // stay in their att marked DELETED, and this skip is what hides them.
        Enumeration atts = getAtts();
        while(atts.hasMoreElements())
        {
            IeAtt att = (IeAtt) atts.nextElement();
            Enumeration datums = att.getDatums();
            while(datums.hasMoreElements())
            {
                IeDatum datum = (IeDatum) datums.nextElement();
                if(!atti.equals(datum.getIdentifier()))
                {
                    continue;
                }
                if(datum.getState().equals(State.DELETED))
                {
                    continue;
                }
                return datum;
            }
        }
        return null;
    }

    public void addDatum(IeDatum datum)
    {
        // A datum without an identifier is dropped silently; otherwise it is filed under the first
        // att whose type descends from its own, with an att for the exact type created when none
        // matches.
        AttributeIdentifier ai = datum.getIdentifier();
        if(ai == null)
        {
            return;
        }
        AttributeTypeIdentifier tai = (AttributeTypeIdentifier) ai.getDefinitionIdentifier();
        IeAtt att = getAtt(tai);
        if(att == null)
        {
            att = new IeAtt(tai);
            addAtt(att);
        }
        att.addDatum(datum);
    }

    public void removeDatum(IeDatum datum)
    {
        AttributeIdentifier ai = datum.getIdentifier();
        if(ai == null)
        {
            return;
        }
        removeDatum(ai);
    }

    public void removeDatum(AttributeIdentifier ai)
    {
        // Every att is checked, so a matching datum is removed from each att that holds one;
        // deletedDatums is not touched.
        Enumeration atts = getAtts();
        while(atts.hasMoreElements())
        {
            IeAtt att = (IeAtt) atts.nextElement();
            IeDatum datum = att.getDatum(ai);
            if(datum != null)
            {
                att.removeDatum(datum);
            }
        }
    }

    public Object getContent(AttributeIdentifier ai)
    {
        // Raw value of the live datum: functions come back unevaluated, and null covers both an
        // absent value and a stored null.
        IeDatum datum = getDatum(ai);
        if(datum == null)
        {
            return null;
        }
        return datum.rawValueOf();
    }

    public boolean contains(AttributeIdentifier ai)
    {
        // Asks each att for the identifier and answers true at the first hit, without the DELETED
        // filtering that getDatum applies.
        Enumeration atts = getAtts();
        while(atts.hasMoreElements())
        {
            IeAtt att = (IeAtt) atts.nextElement();
            if(att.getDatum(ai) != null)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back from the type meta value to the Class meta value, then to a single-valued CLASS
     * attribute, and finally to "com.lorlevik.object".
     */
    public String getFti()
    {
        String s = (String) getMetaValue(FTI_KEY);
        if (s == null) {
            s = (String) getMetaValue(CLASS_KEY);
            if (s == null) {
                final IeAtt att = getAtt("CLASS");
                // The CLASS att is used only when it holds exactly one datum.
                if (att != null && att.getDatumCount() == 1)
                    s = att.firstDatum().getNodeValue();
                if (s == null)
                    s = "com.lorlevik.object";
            }
        }

        return s;
    }

    public void setFti(String fti) {
        setMetaValue(FTI_KEY,fti);
    }

    public String getUfid() {
        // Meta value first, then a single-datum OBID att, then an empty string, so the result is
        // never null.
        String s = (String) getMetaValue(OBID_KEY);
        if (s == null) {
            final IeAtt att = getAtt("OBID");
            if (att != null && att.getDatumCount() == 1)
                s = att.firstDatum().getNodeValue();
            if (s == null)
                s = "";
        }
        return s;
    }

    public void setUfid(String ufid) {
        setMetaValue(OBID_KEY,ufid);
    }

    // PRIVATE SUPPORT

    private AttributeIdentifier _put(AttributeIdentifier atti,Object newValue
                                    ,State newState)
                            throws IllegalContentException,ConstraintException
    {
        // Default state for a brand-new value; the branches below may change it, and a non-null
        // newState overrides it at the end.
        State state = State.NEW;

        // Rejects a function whose recursive arguments contain the target identifier or its
        // attribute type, so no stored function refers to itself.
        if(newValue instanceof AttributeContainerFunction)
        {
            Object[] oo = ((AttributeContainerFunction)newValue).getArgumentsRecursive();
            for(int i=0;i<oo.length;i++)
            {
                if(oo[i] instanceof AttributeIdentifier)
                {
                    if(atti.equals(oo[i]))
                        throw new IllegalContentException();
                }
                else if(oo[i] instanceof AttributeTypeIdentifier)
                {
                    if(atti.getDefinitionIdentifier().equals(oo[i]))
                        throw new IllegalContentException();
                }
            }
        }

        IeDatum datum = getDatum(atti);
        if(datum != null)
        {
            // This condition is an update
            if(constraintContainer == null)
            {
                constraintContainer=new IeConstraintContainer();
            }
            // Validation runs before any value or state changes, so a ConstraintException from the
            // validator leaves the datum as it was.
            IeConstraintValidator.getInstance()
                                    .isUpdateValid(this,constraintContainer,atti,newValue);
            // Update states: UNCHANGED or CHANGED with a different value becomes CHANGED, DEFAULT
            // stays DEFAULT, and an equal value or null-to-null keeps the old state. UNCHANGED "a"
            // set to "b" gives CHANGED, while NEW "a" set to "b" matches no branch and stays NEW
            // from the initial value.
            State dState = datum.getState();
            Object oldValue = datum.rawValueOf();
            if(oldValue == null && newValue == null)
            {
                // This is a no-op update -- state is left unchanged
                state = dState;
            }
            else
            {
                if(oldValue != null && oldValue.equals(newValue))
                {
                    // This is a no-op update -- state is left unchanged
                    state = dState;
                }
                else if(dState.equals(State.UNCHANGED) || dState.equals(State.CHANGED))
                {
                    state = State.CHANGED;
                }
                else if(dState.equals(State.DEFAULT))
                {
                    state = State.DEFAULT;
                }
            }
        }
        else if(deletedDatums.get(atti) != null)
        {
            // This is an update of a deleted datum
            if(constraintContainer == null)
            {
                // Be permissive
                constraintContainer = new IeConstraintContainer();
            }
            IeConstraintValidator.getInstance().isUpdateValid(this
                                                          ,constraintContainer
                                                          ,atti
                                                          ,newValue);
            // Revives a recorded deletion: datums recorded by _remove were set to DELETED there,
            // so they take the second branch, where a new identifier is built from the type in the
            // same context and a fresh datum is created, UNINITIALIZED when the value is null and
            // NEW otherwise.
            datum = (IeDatum) deletedDatums.get(atti);
            State dState = datum.getState();
            Object oldValue = datum.rawValueOf();
            if(newState == null && dState.equals(State.DEFAULT))
            {
                // This is a special update of a deleted datum
                atti = ((AttributeTypeIdentifier)
                                atti.getDefinitionIdentifier())
                                        .newAttributeIdentifier(atti.getContext());
                if(newValue == null)
                {
                    state = State.UNINITIALIZED;
                }
                datum = IeDatum.newIeDatum(atti,newValue);
            }
            else if(dState.equals(State.DELETED))
            {
                // This is an update of a deleted datum
                atti = ((AttributeTypeIdentifier)
                                atti.getDefinitionIdentifier())
                                        .newAttributeIdentifier(atti.getContext());
                if(newValue == null)
                {
                    state = State.UNINITIALIZED;
                }
                datum = IeDatum.newIeDatum(atti,newValue);
            }
        }
        else
        {
            /** 
             * This condition is an add
             */
            if(constraintContainer == null)
            {
                // Be permissive
                constraintContainer = new IeConstraintContainer();
            }
            IeConstraintValidator.getInstance()
                                    .isAddValid(this
                                               ,constraintContainer
                                               ,atti
                                               ,newValue);
            // New values start NEW, or UNINITIALIZED when the value is null.
            if(newValue == null)
            {
                state = State.UNINITIALIZED;
            }
            datum = IeDatum.newIeDatum(atti,newValue);
        }
        // The value is set even when newIeDatum already received it, because the update branch
        // reuses the existing datum.
        datum.setValue(newValue);
        datum.setState((newState==null)?state:newState);
        addDatum(datum);
        // An added or updated datum is a modification of the content.
        if (listenerManager.hasListeners())
            listenerManager.fireContentModifiedEvent(new ContentChangedEvent(this,atti));
        // Returns the identifier actually used, which differs from the argument when a deleted
        // datum was revived under a new identifier.
        return atti;
    }

    private void _remove(AttributeTypeIdentifier type,IeDatum datum)
            throws ConstraintException
    {
        // Identifier and value are read before the state changes, so validation and events see the
        // content being removed.
        AttributeIdentifier atti = datum.getIdentifier();
        Object value = datum.rawValueOf();
        if(constraintContainer == null)
        {
            constraintContainer = new IeConstraintContainer();
        }
        IeConstraintValidator.getInstance()
                                .isRemoveValid(this,constraintContainer,atti,value);
        // Only UNCHANGED or CHANGED datums are recorded in deletedDatums; NEW, DEFAULT or
        // UNINITIALIZED datums are only marked DELETED, so their removal does not make isDirty
        // true.
        State state = datum.getState();
        if(state.equals(State.UNCHANGED) || state.equals(State.CHANGED))
        {
            // Keep the datum in the "deleted" storage area; it is set to
            // state DELETED below.
            deletedDatums.put(atti,datum);
        }
        // The datum stays in its att, and from now on getDatum skips it.
        datum.setState(State.DELETED);

        // Events are built only when someone listens; a removal event is then always fired, plus
        // one modification event for each recursive function argument equal to the removed type.
        if (listenerManager.hasListeners())
        {
            listenerManager.fireContentRemovedEvent(new ContentChangedEvent(this,atti));
            
            // See if the removal of the attribute results in the modification of 
            // an expression that depends on it
            if(value instanceof AttributeContainerFunction)
            {
                Object[] oo = ((AttributeContainerFunction)value).getArgumentsRecursive();
                for(int i=0;i<oo.length;i++)
                {
                    if(oo[i] instanceof AttributeTypeIdentifier)
                    {
                        if(oo[i].equals(type))
                        {
                            listenerManager.fireContentModifiedEvent(new ContentChangedEvent(this,atti));
                        }
                    }
                }
            }
        }
    }

    private Object _getKeyFrom(HashMap hm,Object o)
    {
        // Returns the replacement for o, building and caching one when missing: an
        // AttributeIdentifier is rebuilt with its context replaced recursively, any other object
        // maps to itself. With {root -> inverse}, an identifier X in context root becomes X in
        // context inverse, and that pair is added to the map.
        Object ae = hm.get(o);
        if (ae == null)
        {
            if (o instanceof AttributeIdentifier)
            {
                AttributeIdentifier ai = (AttributeIdentifier) o;
                AttributeIdentifier ai2 = ai.getWithNewContext(
                    (TypeInstanceIdentifier) _getKeyFrom(hm,ai.getContext()));
                hm.put(o,ai2);
                return ai2;
            }
            else
            {
                hm.put(o,o);
                return o;
            }
        }
        return ae;
    }

   // Lists the identifier followed by each of its enclosing contexts,
   // ending with the first context that is not an association.
   private Vector _expandTypeInstanceIdentifier(TypeInstanceIdentifier tii)
   {
       // For A whose context is association B whose context is the non-association R, the result
       // is [A, B, R]; a non-association argument gives a one-element vector.
       Vector v = new Vector();
       TypeInstanceIdentifier tii2 = tii;
       while (tii2 instanceof AssociationIdentifier)
       {
           v.addElement(tii2);
           tii2 = ((AssociationIdentifier) tii2).getContext();
       }
       v.addElement(tii2);
       return v;
   }

    private boolean _hasInContext(AttributeIdentifier ai
                                 ,AssociationIdentifier assoc)
    {
        // True when assoc equals some association in ai's context chain, or else when ai's
        // immediate context equals assoc or one of assoc's enclosing associations. With ai in
        // context C and C in context B, assoc B matches in the first walk; an assoc D whose
        // context is C matches in the second.
        boolean found = false;
        TypeInstanceIdentifier tii2 = ai.getContext();
        while(!found && (tii2 instanceof AssociationIdentifier))
        {
            if(assoc.equals(tii2))
            {
                found = true;
            }
            else
            {
                tii2 = ((AssociationIdentifier) tii2).getContext();
            }
        }
        if(!found && (ai.getContext() instanceof AssociationIdentifier))
        {
            TypeInstanceIdentifier tii2a = assoc;
            AssociationIdentifier assoc2 = (AssociationIdentifier) ai.getContext();
            while(!found && (tii2a instanceof AssociationIdentifier))
            {
                if(assoc2.equals(tii2a))
                {
                    found = true;
                }
                else
                {
                    tii2a = ((AssociationIdentifier) tii2a).getContext();
                }
            }
        }
        return found;
    }

    private boolean _hasInContext(AttributeTypeIdentifier atti
                                 ,AssociationTypeIdentifier assoc)
    {
        boolean found = false;
        TypeIdentifier tii2 = atti.getContext();
        while(!found && (tii2 instanceof AssociationTypeIdentifier))
        {
            if(assoc.equals(tii2))
            {
                found = true;
            }
            else
            {
                tii2 = ((AssociationTypeIdentifier) tii2).getContext();
            }
        }
        return found;
    }

    private void _merge(AttributeContainer aContainer
                       ,AttributeIdentifier atiis[]
                       ,AttributeIdentifier atiis2[])
    {
        // atiis[i] is where a value lands in this node and atiis2[i] where it is read in
        // aContainer, so both arrays must be aligned and at least as long as atiis.
        for(int i = 0; i < atiis.length; i++)
        {
            IeDatum datum = getDatum(atiis[i]);
            // Absent locally: stored with the source's state; constraint and content failures skip
            // only this identifier.
            if(datum == null)
            {
                try
                {
                    _put(atiis[i]
                        ,aContainer.get(atiis2[i])
                        ,aContainer.getState(atiis2[i]));
                }
                catch(ConstraintException ce)
                {
                    
                }
                catch(IllegalContentException ice)
                {
                    
                }
            }
            else
            {
                // compareFreshness picks the winner: a positive result replaces the local datum,
                // zero lets the incoming state win when it compares at least equal to the local
                // one, and a negative result keeps the local datum.
                int order = atiis[i].compareFreshness(atiis2[i]);
                if(order > 0)
                {
                    // Replace
                    try
                    {
                        _put(atiis[i]
                            ,aContainer.get(atiis2[i])
                            ,aContainer.getState(atiis2[i]));
                    }
                    catch(ConstraintException ce)
                    {
                        
                    }
                    catch(IllegalContentException ice)
                    {
                        
                    }
                }
                else if(order == 0)
                {
                    State incomingState = aContainer.getState(atiis2[i]);
                    if(incomingState.compareTo(datum.getState()) >= 0)
                    {
                        // This datum will be updated
                        try
                        {
                            _put(atiis[i]
                                ,aContainer.get(atiis2[i])
                                ,incomingState);
                        }
                        catch(ConstraintException ce)
                        {
                            
                        }
                        catch(IllegalContentException ice)
                        {
                            
                        }
                    }
                }
            }
        }
    }

}
