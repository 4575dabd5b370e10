/*
 * Keeps constraint data keyed by constraint identifier in two maps, one for enabled and one for
 * disabled entries, plus a third map that records a lifecycle State for every known identifier,
 * including DELETED ones that no longer hold data. Writes go through _put, which derives the new
 * State from the old one, while setEnabled moves entries between the two data maps without
 * touching their State. Queries filter identifiers by type, context or State, or by instantiating
 * each identifier's binding rule class by name and asking whether it applies. An accessibility
 * code of 0, 1 or 2 picks the disabled map, the enabled map or both. merge, filter, extract and
 * cloneWithNewAttributeIdentifier build or reshape containers from these maps, and a descriptor
 * container travels with the constraint data through serialization, cloning and merging.
 */
package com.lorvitec.object;

import com.lorvitec.log.LogWriter;
import com.lorvitec.util.IEMessage;
import com.lorlevik.core.meta.common.ApplicationIdentifier;
import com.lorlevik.core.meta.common.AssociationIdentifier;
import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.ConstraintIdentifier;
import com.lorlevik.core.meta.common.ConstraintTypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;
import com.lorlevik.core.meta.container.common.AttributeContainer;
import com.lorlevik.core.meta.container.common.AttributeMappedConstraintRule;
import com.lorlevik.core.meta.container.common.ConstraintBindingRule;
import com.lorlevik.core.meta.container.common.ConstraintContainer;
import com.lorlevik.core.meta.container.common.ConstraintData;
import com.lorlevik.core.meta.container.common.ConstraintEnforcementRule;
import com.lorlevik.core.meta.container.common.DescriptorContainer;
import com.lorlevik.core.meta.container.common.IllegalContentException;
import com.lorlevik.core.meta.container.common.State;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Vector;

public class IeConstraintContainer implements ConstraintContainer, Externalizable {

	static final long serialVersionUID = 4186961343662288619L;
	/**
	 * Resource bundle name given to IEMessage to build the localized text when deserialization
	 * meets an unknown version tag.
	 */
	protected static String RESOURCE = "com.lorvitec.util.IEResource";
	/**
	 * enabledMap and disabledMap map each ConstraintIdentifier to its ConstraintData, which is
	 * null for an entry stored without data; stateMap maps every identifier the container knows to
	 * its State, and is the only map that still holds an identifier once it is DELETED.
	 */
	private HashMap enabledMap, disabledMap, stateMap;
	/**
	 * May be null for a container built by the two-map public constructor until
	 * setDescriptorContainer is called.
	 */
	private DescriptorContainer descriptorContainer;
	/**
	 * Version tag that writeExternal writes first and readExternal requires verbatim.
	 */
	private static final String _serialVersion = "6.0";

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// The tag is read first because writeExternal writes it first; a stream with any other tag
		// is rejected before any map is read.
		String vTag = (String) in.readObject();
		if (vTag.equals("6.0")) {
			// The four objects are read in the same order writeExternal writes them; changing the
			// order in one method without the other breaks every stored stream.
			this.enabledMap = (HashMap) in.readObject();
			this.disabledMap = (HashMap) in.readObject();
			this.stateMap = (HashMap) in.readObject();
			this.descriptorContainer = (DescriptorContainer) in.readObject();

		} else {
			// The message comes from the resource bundle, filled with the class name, the tag
			// found and the tag supported.
			throw new IOException(new IEMessage(RESOURCE, "191", new Object[] {
					"IeConstraintContainer", vTag, _serialVersion })
					.getLocalizedMessage());
		}
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		// Writing the tag before the maps lets readExternal reject a stream of another layout
		// before casting its contents.
		out.writeObject(_serialVersion);
		out.writeObject(enabledMap);
		out.writeObject(disabledMap);
		out.writeObject(stateMap);
		out.writeObject(this.descriptorContainer);

	}

	/**
	 * Starts with three empty maps and a new descriptor container, so getDescriptorContainer does
	 * not return null for an instance built this way.
	 */
	public IeConstraintContainer() {

		this.enabledMap = new HashMap(4);
		this.disabledMap = new HashMap(4);
		this.stateMap = new HashMap(4);
		this.descriptorContainer = new IeDescriptorContainer();

	}

	/**
	 * Builds a container whose entries all start enabled: contents gives each identifier's data
	 * and unbindableContents its State, defaulting to UNCHANGED. Keys found only in
	 * unbindableContents are ignored, and the descriptor container stays null. Example: contents
	 * {a, b} with unbindableContents {b: DELETED} gives enabledMap {a} and stateMap {a: UNCHANGED,
	 * b: DELETED}.
	 */
	public IeConstraintContainer(HashMap contents, HashMap unbindableContents) {

		this.enabledMap = new HashMap();
		this.disabledMap = new HashMap();
		this.stateMap = new HashMap();

		// Null arguments are treated as empty maps, so a null contents yields an empty container.
		if (contents == null) {

			contents = new HashMap();
		}

		if (unbindableContents == null) {

			unbindableContents = new HashMap();
		}

		for (Iterator i = contents.entrySet().iterator(); i.hasNext();) {

			Entry thisEntry = (Entry) i.next();

			Object thisKey = thisEntry.getKey();

			State thisState = (State) unbindableContents.get(thisKey);

			if (thisState == null) {

				thisState = State.UNCHANGED;
			}

			this.stateMap.put(thisKey, thisState);

			// Skipping here keeps DELETED identifiers out of the data maps, the same layout that
			// _put and remove produce.
			if (thisState.equals(State.DELETED)) {

				continue;
			}

			this.enabledMap.put(thisKey, thisEntry.getValue());
		}
	}

	/**
	 * Adopts the given maps and descriptor container as its own storage without copying them, so
	 * later changes through the caller's references show up in this container; clone passes
	 * shallow copies of its own maps.
	 */
	protected IeConstraintContainer(HashMap enabledMap, HashMap disabledMap,
			HashMap stateMap, DescriptorContainer descriptorContainer) {

		this.enabledMap = enabledMap;

		this.disabledMap = disabledMap;

		this.stateMap = stateMap;

		this.descriptorContainer = descriptorContainer;
	}

	/**
	 * Collects the distinct type identifiers of enabled and disabled entries; the set removes
	 * duplicates, DELETED identifiers are left out because they live only in stateMap, and the
	 * array order is unspecified.
	 */
	public ConstraintTypeIdentifier[] getConstraintTypeIdentifiers() {

		HashSet set = new HashSet();

		for (Iterator i = enabledMap.keySet().iterator(); i.hasNext();) {

			set.add(((ConstraintIdentifier) i.next())
					.getDefinitionIdentifier());
		}

		for (Iterator i = disabledMap.keySet().iterator(); i.hasNext();) {

			set.add(((ConstraintIdentifier) i.next())
					.getDefinitionIdentifier());
		}

		return (ConstraintTypeIdentifier[]) set
				.toArray(new ConstraintTypeIdentifier[set.size()]);
	}

	public ConstraintIdentifier[] getConstraintIdentifiers(int accessibility) {

		// 0: disabled only, 1: enabled only, anything else: both
		switch (accessibility) {

		case 0:
			return (ConstraintIdentifier[]) disabledMap.keySet().toArray(
					new ConstraintIdentifier[disabledMap.size()]);

		case 1:
			return (ConstraintIdentifier[]) enabledMap.keySet().toArray(
					new ConstraintIdentifier[enabledMap.size()]);

		default:
			// Disabled identifiers fill the front of ciReturn and enabled ones are copied after
			// them. Example: 2 disabled and 3 enabled give 5 slots, indices 0-1 disabled and 2-4
			// enabled; toArray may write null at index 2, which arraycopy then overwrites.
			ConstraintIdentifier[] strReturn = (ConstraintIdentifier[]) enabledMap
					.keySet().toArray(
							new ConstraintIdentifier[enabledMap.size()]);
			ConstraintIdentifier[] ciReturn = new ConstraintIdentifier[strReturn.length
					+ disabledMap.size()];
			ciReturn = (ConstraintIdentifier[]) disabledMap.keySet().toArray(
					ciReturn);
			System.arraycopy(strReturn, 0, ciReturn, disabledMap.size(),
					strReturn.length);
			return ciReturn;

		}
	}

	/**
	 * Returns identifiers whose binding rule, created from its class name, says it applies to the
	 * attribute in the model, given the entry's binding data or null when the entry has none.
	 * Accessibility 2 runs the enabled scan and falls into the disabled scan, 1 stops after the
	 * enabled scan, 0 runs only the disabled scan, and any other value returns an empty array.
	 */
	public ConstraintIdentifier[] getConstraintIdentifiers(
			AttributeContainer theModel, AttributeIdentifier theAttribute,
            int accessibility ) {
		HashSet set = new HashSet();
        boolean enabled = true;

        switch( accessibility ){

        case 2:
            // Clearing the flag makes case 1 fall through into case 0 instead of breaking, so both
            // maps are scanned.
            enabled = false;

        case 1:
            for( Iterator i = enabledMap.entrySet().iterator() ; i.hasNext() ; ){

                Entry thisEntry = (Entry) i.next();

                ConstraintIdentifier cid = (ConstraintIdentifier) thisEntry.getKey();

                // A new rule instance is created for every entry; when getCBR returns null the
                // entry is skipped.
                ConstraintBindingRule cbr = getCBR( cid.getBindingRuleClassname() );

                if( cbr != null ){

                    ConstraintData cd = (ConstraintData) thisEntry.getValue();

                    if( cbr.appliesTo( theModel, theAttribute, cd == null ? null:cd.getBindingRuleData() ) ){

                        set.add( cid );
                    }
                }
            }

            if( enabled == true ){

                break;
            }

        case 0:

            for( Iterator i = disabledMap.entrySet().iterator() ; i.hasNext() ; ){

                Entry thisEntry = (Entry) i.next();

                ConstraintIdentifier cid = (ConstraintIdentifier) thisEntry.getKey();

                ConstraintBindingRule cbr = getCBR( cid.getBindingRuleClassname() );

                if( cbr != null ){

                    ConstraintData cd = (ConstraintData) thisEntry.getValue();

                    if( cbr.appliesTo( theModel, theAttribute, cd == null ? null:cd.getBindingRuleData() ) ){

                        set.add( cid );
                    }
                }
            }

        }

		return (ConstraintIdentifier[]) set.toArray(new ConstraintIdentifier[set
				.size()]);
	}

	public ConstraintIdentifier[] getConstraintIdentifiers(
			AttributeIdentifier aid, int accessibility) {

        // A null attribute yields an empty array rather than failing.
        if( aid == null ){

            return new ConstraintIdentifier[0];
        }

		// The attribute's definition identifier must be an AttributeTypeIdentifier or the cast
		// throws; the binding rules are then asked about the attribute type, not this particular
		// attribute.
		return getConstraintIdentifiers((AttributeTypeIdentifier) aid.getDefinitionIdentifier(), accessibility);
	}

	/**
	 * Same scan and accessibility handling as the model-and-attribute overload, but the binding
	 * rule is asked whether it applies to the attribute type reached through the given
	 * association.
	 */
	public ConstraintIdentifier[] getConstraintIdentifiers(
			AttributeContainer theModel, AssociationIdentifier theAssociation,
			AttributeTypeIdentifier theAttribute, int accessibility) {

		HashSet set = new HashSet();
		boolean enabled = true;

		switch (accessibility) {

		case 2:
			enabled = false;

		case 1:
			for (Iterator i = enabledMap.entrySet().iterator(); i.hasNext();) {

				Entry thisEntry = (Entry) i.next();

				ConstraintIdentifier cid = (ConstraintIdentifier) thisEntry
						.getKey();

				ConstraintBindingRule cbr = getCBR(cid
						.getBindingRuleClassname());

				if (cbr != null) {

					ConstraintData cd = (ConstraintData) thisEntry.getValue();

					if (cbr.appliesTo(theModel, theAssociation, theAttribute,
							cd == null ? null : cd.getBindingRuleData())) {

						set.add(cid);
					}
				}
			}

			if (enabled == true) {
				break;
			}

		case 0:

			for (Iterator i = disabledMap.entrySet().iterator(); i.hasNext();) {

				Entry thisEntry = (Entry) i.next();

				ConstraintIdentifier cid = (ConstraintIdentifier) thisEntry
						.getKey();

				ConstraintBindingRule cbr = getCBR(cid
						.getBindingRuleClassname());

				if (cbr != null) {

					ConstraintData cd = (ConstraintData) thisEntry.getValue();

					if (cbr.appliesTo(theModel, theAssociation, theAttribute, cd == null ? null
							: cd.getBindingRuleData())) {

						set.add(cid);
					}
				}
			}

		}

		return (ConstraintIdentifier[]) set.toArray(new ConstraintIdentifier[set
				.size()]);
	}

	/**
	 * This query creates each rule itself rather than through getCBR, and passes over entries
	 * whose data is null, so an entry stored without data is never returned. Reflection failures
	 * are logged and that entry skipped; any other exception propagates to the caller.
	 */
	public ConstraintIdentifier[] getConstraintIdentifiers(
			AttributeTypeIdentifier ati, int accessibility) {

		HashSet set = new HashSet();

		boolean enabled = true;

		switch (accessibility) {

		case 2:
			enabled = false;

		case 1:
			for (Iterator i = enabledMap.entrySet().iterator(); i.hasNext();) {

				Entry thisEntry = (Entry) i.next();

				ConstraintIdentifier cid = (ConstraintIdentifier) thisEntry
						.getKey();

				try {
					ConstraintBindingRule cbr = (ConstraintBindingRule) Class
							.forName(cid.getBindingRuleClassname())
							.newInstance();

					ConstraintData cd = (ConstraintData) thisEntry.getValue();

					if (cd != null
							&& cbr.appliesTo(ati, cd.getBindingRuleData())) {

						set.add(cid);
					}

				} catch (ClassNotFoundException cnfe) {
					LogWriter.log.println("error", cnfe);
				} catch (InstantiationException ie) {
					LogWriter.log.println("error", ie);
				} catch (IllegalAccessException iae) {
					LogWriter.log.println("error", iae);
				}
			}

			if (enabled == true) {
				break;
			}

		case 0:

			for (Iterator i = disabledMap.entrySet().iterator(); i.hasNext();) {

				Entry thisEntry = (Entry) i.next();

				ConstraintIdentifier cid = (ConstraintIdentifier) thisEntry
						.getKey();

				try {
					ConstraintBindingRule cbr = (ConstraintBindingRule) Class
							.forName(cid.getBindingRuleClassname())
							.newInstance();

					ConstraintData cd = (ConstraintData) thisEntry.getValue();

					if (cd != null
							&& cbr.appliesTo(ati, cd.getBindingRuleData())) {

						set.add(cid);
					}

				} catch (ClassNotFoundException cnfe) {

					LogWriter.log.println("error", cnfe);
				} catch (InstantiationException ie) {
					LogWriter.log.println("error", ie);
				} catch (IllegalAccessException iae) {
					LogWriter.log.println("error", iae);
				}
			}

		}

		return (ConstraintIdentifier[]) set.toArray(new ConstraintIdentifier[set
				.size()]);

	}

	/**
	 * Selects identifiers whose definition identifier equals cti, with the same 2, 1, 0
	 * fall-through; DELETED identifiers are absent because only the data maps are scanned.
	 */
	public ConstraintIdentifier[] getConstraintIdentifiers(
			ConstraintTypeIdentifier cti, int accessibility) {

		HashSet set = new HashSet();

		boolean enabled = true;

		switch (accessibility) {

		case 2:
			enabled = false;

		case 1:
			for (Iterator i = enabledMap.keySet().iterator(); i.hasNext();) {

				ConstraintIdentifier thisID = (ConstraintIdentifier) i.next();

				if (thisID.getDefinitionIdentifier().equals(cti)) {

					set.add(thisID);
				}
			}

			if (enabled == true) {

				break;
			}

		case 0:

			for (Iterator i = disabledMap.keySet().iterator(); i.hasNext();) {

				ConstraintIdentifier thisID = (ConstraintIdentifier) i.next();

				if (thisID.getDefinitionIdentifier().equals(cti)) {

					set.add(thisID);
				}
			}
		}

		return (ConstraintIdentifier[]) set.toArray(new ConstraintIdentifier[set
				.size()]);
	}

	/**
	 * Selects identifiers whose context equals bs; each stored identifier must return a non-null
	 * context, since equals is called on it.
	 */
	public ConstraintIdentifier[] getConstraintIdentifiersByContext(
			ApplicationIdentifier bs, int accessibility) {

		HashSet set = new HashSet();

		boolean enabled = true;

		switch (accessibility) {

		case 2:
			enabled = false;

		case 1:
			for (Iterator i = enabledMap.keySet().iterator(); i.hasNext();) {

				ConstraintIdentifier thisID = (ConstraintIdentifier) i.next();

				if (thisID.getContext().equals(bs)) {

					set.add(thisID);
				}
			}

			if (enabled == true) {

				break;
			}

		case 0:

			for (Iterator i = disabledMap.keySet().iterator(); i.hasNext();) {

				ConstraintIdentifier thisID = (ConstraintIdentifier) i.next();

				if (thisID.getContext().equals(bs)) {

					set.add(thisID);
				}
			}
		}

		return (ConstraintIdentifier[]) set.toArray(new ConstraintIdentifier[set
				.size()]);
	}

	/**
	 * Combines the type and context filters; an identifier is returned only when both match.
	 */
	public ConstraintIdentifier[] getConstraintIdentifiersByContext(
			ApplicationIdentifier bs, ConstraintTypeIdentifier cti,
			int accessibility) {

		HashSet set = new HashSet();

		boolean enabled = true;

		switch (accessibility) {

		case 2:
			enabled = false;

		case 1:
			for (Iterator i = enabledMap.keySet().iterator(); i.hasNext();) {

				ConstraintIdentifier thisID = (ConstraintIdentifier) i.next();

				if (thisID.getDefinitionIdentifier().equals(cti)
						&& thisID.getContext().equals(bs)) {

					set.add(thisID);
				}
			}

			if (enabled == true) {

				break;
			}

		case 0:

			for (Iterator i = disabledMap.keySet().iterator(); i.hasNext();) {

				ConstraintIdentifier thisID = (ConstraintIdentifier) i.next();

				if (thisID.getDefinitionIdentifier().equals(cti)
						&& thisID.getContext().equals(bs)) {

					set.add(thisID);
				}
			}
		}

		return (ConstraintIdentifier[]) set.toArray(new ConstraintIdentifier[set
				.size()]);
	}

	/**
	 * Looks in the enabled map first, then the disabled one. A null result can mean an unknown
	 * identifier, a DELETED one or an entry stored with null data; getState tells these apart.
	 */
	public ConstraintData get(ConstraintIdentifier cid) {

		ConstraintData cd = (ConstraintData) enabledMap.get(cid);

		if (cd == null) {

			cd = (ConstraintData) disabledMap.get(cid);
		}

		return cd;
	}

	/**
	 * Fetches data for every enabled or disabled identifier of the type, in the order the
	 * identifier query returns; entries stored without data appear as null elements.
	 */
	public ConstraintData[] get(ConstraintTypeIdentifier cti) {

		ConstraintIdentifier[] cis = getConstraintIdentifiers(cti, 2);

		int length = cis.length;

		ConstraintData[] cds = new ConstraintData[length];

		for (int i = 0; i < length; i++) {

			cds[i] = get(cis[i]);
		}

		return cds;
	}

	/**
	 * Stores the data with the State that _put derives from the entry's current State.
	 */
	public void put(ConstraintIdentifier cid, ConstraintData cd)
			throws IllegalContentException {

		_put(cid, cd, null);
	}

	/**
	 * Moves every entry from one data map to the other and leaves stateMap untouched, so enabling
	 * or disabling never changes an entry's State. Clearing after the loop avoids modifying
	 * fromMap while it is iterated.
	 */
	public void setEnabled(boolean enable) {

		HashMap fromMap = null;

		HashMap toMap = null;

		if (enable == true) {

			fromMap = disabledMap;

			toMap = enabledMap;

		} else {

			fromMap = enabledMap;

			toMap = disabledMap;
		}

		for (Iterator i = fromMap.entrySet().iterator(); i.hasNext();) {

			Entry thisEntry = (Entry) i.next();

			toMap.put(thisEntry.getKey(), thisEntry.getValue());
		}

		fromMap.clear();
	}

	/**
	 * Only identifiers in the source map are looked up (accessibility 0 when enabling, 1 when
	 * disabling), chosen by whether their binding rules apply to the attribute's type; identifiers
	 * already in the target map are left alone.
	 */
	public void setEnabled(boolean enable, AttributeIdentifier aid) {

		HashMap fromMap = null;

		HashMap toMap = null;

		ConstraintIdentifier[] cis = null;

		if (enable == true) {

			fromMap = disabledMap;

			toMap = enabledMap;

			cis = getConstraintIdentifiers(aid, 0);

		} else {

			fromMap = enabledMap;

			toMap = disabledMap;

			cis = getConstraintIdentifiers(aid, 1);
		}

		for (int i = 0; i < cis.length; i++) {

			// The data is read from fromMap and put into toMap before it is removed from fromMap.
			toMap.put(cis[i], fromMap.get(cis[i]));

			fromMap.remove(cis[i]);
		}
	}

	/**
	 * Moves one entry only when fromMap holds non-null data for it; an identifier that is already
	 * in the target map, unknown, or stored with null data stays where it is.
	 */
	public void setEnabled(boolean enable, ConstraintIdentifier cid) {

		HashMap fromMap = null;

		HashMap toMap = null;

		if (enable == true) {

			fromMap = disabledMap;

			toMap = enabledMap;

		} else {

			fromMap = enabledMap;

			toMap = disabledMap;
		}

		Object targetObject = fromMap.get(cid);

		if (targetObject != null) {

			toMap.put(cid, targetObject);

			fromMap.remove(cid);
		}
	}

	/**
	 * The id must already have a state; an unknown id fails on the null state. DEFAULT and DELETED
	 * entries keep their data. Other states lose their data from both maps; UNINITIALIZED and NEW
	 * also lose their state entry, and UNCHANGED and CHANGED become DELETED.
	 */
	public void remove(ConstraintIdentifier cid) {

		State state = (State) stateMap.get(cid);

		if (!state.equals(State.DEFAULT) && !state.equals(State.DELETED)) {

			enabledMap.remove(cid);
			disabledMap.remove(cid);

			if (state.equals(State.UNINITIALIZED) || state.equals(State.NEW)) {

				stateMap.remove(cid);

			} else if (state.equals(State.UNCHANGED) || state.equals(State.CHANGED)) {

				stateMap.put(cid, State.DELETED);
			}
		}
	}

	/**
	 * Only enabledMap is checked, so disabled, DELETED and unknown identifiers all report false.
	 */
	public boolean isEnabled(ConstraintIdentifier cid) {

		return enabledMap.containsKey(cid);
	}

	/**
	 * These six context queries delegate with a fixed State; the DELETED one scans stateMap
	 * whatever accessibility is passed, because the callee forces 2 for that State.
	 */
	public ConstraintIdentifier[] getConstraintIdentifiersWithNewContent(
			ApplicationIdentifier bs, int accessibility) {

		return getConstraintIdentifiersByContextAndState(bs, State.NEW,
				accessibility);
	}

	public ConstraintIdentifier[] getConstraintIdentifiersWithChangedContent(
			ApplicationIdentifier bs, int accessibility) {

		return getConstraintIdentifiersByContextAndState(bs, State.CHANGED,
				accessibility);
	}

	public ConstraintIdentifier[] getConstraintIdentifiersWithUnchangedContent(
			ApplicationIdentifier bs, int accessibility) {

		return getConstraintIdentifiersByContextAndState(bs, State.UNCHANGED,
				accessibility);
	}

	public ConstraintIdentifier[] getConstraintIdentifiersWithDeletedContent(
			ApplicationIdentifier bs, int accessibility) {

		return getConstraintIdentifiersByContextAndState(bs, State.DELETED,
				accessibility);
	}

	public ConstraintIdentifier[] getConstraintIdentifiersWithUninitializedContent(
			ApplicationIdentifier bs, int accessibility) {

		return getConstraintIdentifiersByContextAndState(bs,
				State.UNINITIALIZED, accessibility);
	}

	public ConstraintIdentifier[] getConstraintIdentifiersWithDefaultContent(
			ApplicationIdentifier bs, int accessibility) {

		return getConstraintIdentifiersByContextAndState(bs, State.DEFAULT,
				accessibility);
	}

	/**
	 * These six delegate to getConstraintIdentifiersByState with a fixed non-null State, so the
	 * all-identifiers branch for a null State is not reached from here.
	 */
	public ConstraintIdentifier[] getConstraintIdentifiersWithNewContent(
			int accessibility) {

		return getConstraintIdentifiersByState(State.NEW, accessibility);
	}

	public ConstraintIdentifier[] getConstraintIdentifiersWithChangedContent(
			int accessibility) {

		return getConstraintIdentifiersByState(State.CHANGED, accessibility);
	}

	public ConstraintIdentifier[] getConstraintIdentifiersWithUnchangedContent(
			int accessibility) {

		return getConstraintIdentifiersByState(State.UNCHANGED, accessibility);
	}

	public ConstraintIdentifier[] getConstraintIdentifiersWithDeletedContent(
			int accessibility) {

		return getConstraintIdentifiersByState(State.DELETED, accessibility);
	}

	public ConstraintIdentifier[] getConstraintIdentifiersWithUninitializedContent(
			int accessibility) {

		return getConstraintIdentifiersByState(State.UNINITIALIZED,
				accessibility);
	}

	public ConstraintIdentifier[] getConstraintIdentifiersWithDefaultContent(
			int accessibility) {

		return getConstraintIdentifiersByState(State.DEFAULT, accessibility);
	}

	/**
	 * Asks the other container for identifiers with a null State and accessibility 2, which in
	 * this class returns every identifier in its state map, DELETED ones included. An identifier
	 * new here is taken with the other's data and State. For a shared identifier, the other's
	 * version wins when its identifier is fresher, or equally fresh with a State comparing equal
	 * or greater. IllegalContentException from _put is swallowed, so one rejected entry does not
	 * stop the merge.
	 */
	public void merge(ConstraintContainer theOther) {
		ConstraintIdentifier[] cis = theOther.getConstraintIdentifiersByState(
				null, 2);

		for (int i = 0; i < cis.length; i++) {

			if (!stateMap.containsKey(cis[i])) { 

				try {
					_put(cis[i], theOther.get(cis[i]), theOther.getState(cis[i]));

				} catch (IllegalContentException ice) {

				}

			} else {

				ConstraintIdentifier cid = null;

				// Finds the key instance stored here that equals cis[i], so compareFreshness is
				// given this container's own instance rather than the other container's; the
				// containsKey check above means it is found.
				for (Iterator itr = stateMap.keySet().iterator(); cid == null
						&& itr.hasNext();) {

					ConstraintIdentifier cidTmp = (ConstraintIdentifier) itr
							.next();

					if (cidTmp.equals(cis[i])) {

						cid = cidTmp;
					}
				}

				// A positive result means the other container's identifier is fresher.
				if (cis[i].compareFreshness(cid) > 0) {

					try {
						_put(cis[i], theOther.get(cis[i]), theOther
										.getState(cis[i]));

					} catch (IllegalContentException ice) {

					}

				} else if (cis[i].compareFreshness(cid) == 0) {

					State theirState = theOther.getState(cis[i]);

					// With equal freshness the States are ordered by State.compareTo, and a tie
					// goes to the other container.
					int result = theirState
							.compareTo((State) stateMap.get(cis[i]));

					if (result >= 0) {

						try {
							_put(cis[i], theOther.get(cis[i]), theirState);

						} catch (IllegalContentException ice) {

						}
					}

				}
			}
		}

		// The descriptor container may be null here, so one is created before the other
		// container's descriptors are merged in.
		if (descriptorContainer == null) {
			descriptorContainer = new IeDescriptorContainer(new HashMap());
		}

		descriptorContainer.merge(theOther.getDescriptorContainer());
	}

	/**
	 * Keeps only identifiers whose type is listed in types and removes every other one from all
	 * three maps, DELETED identifiers included, since stateMap is what is scanned. An empty types
	 * array removes everything. Targets are collected first and removed afterwards so the key set
	 * is not modified while iterated.
	 */
	public void filter(ConstraintTypeIdentifier[] types) {

		Vector targetVector = new Vector();

		for (Iterator i = stateMap.keySet().iterator(); i.hasNext();) {

			ConstraintIdentifier cid = (ConstraintIdentifier) i.next();

			boolean targetBool = true;

			ConstraintTypeIdentifier candidate = (ConstraintTypeIdentifier) cid
					.getDefinitionIdentifier();

			// Stops at the first match; targetBool stays true only when no listed type equals the
			// candidate.
			for (int j = 0; targetBool == true && j < types.length; j++) {

				targetBool = !(types[j].equals(candidate));
			}

			if (targetBool == true) {

				targetVector.addElement(cid);
			}
		}

		for (Enumeration e = targetVector.elements(); e.hasMoreElements();) {

			ConstraintIdentifier targetCID = (ConstraintIdentifier) e
					.nextElement();

			enabledMap.remove(targetCID);

			disabledMap.remove(targetCID);

			stateMap.remove(targetCID);
		}
	}

	/**
	 * A null State returns every identifier in the chosen scope, and accessibility values other
	 * than 0, 1 and 2 return an empty array.
	 */
	public ConstraintIdentifier[] getConstraintIdentifiersByState(State state,
			int accessibility) {

		HashSet set = new HashSet();

		// DELETED identifiers are held only in stateMap, so the query is widened to scan it
		// whatever scope was asked for.
		if (state != null && state.equals(State.DELETED)) {

			accessibility = 2;
		}

		switch (accessibility) {
		case 2:

			if (state == null) {

				return (ConstraintIdentifier[]) stateMap.keySet().toArray(
						new ConstraintIdentifier[stateMap.size()]);
			}

			for (Iterator i = stateMap.entrySet().iterator(); i.hasNext();) {

				Entry thisEntry = (Entry) i.next();

				if (thisEntry.getValue().equals(state)) {
					set.add(thisEntry.getKey());
				}
			}

			break;

		case 1:

			if (state == null) {

				return (ConstraintIdentifier[]) enabledMap.keySet().toArray(
						new ConstraintIdentifier[enabledMap.size()]);
			}

			for (Iterator i = enabledMap.keySet().iterator(); i.hasNext();) {

				ConstraintIdentifier thisID = (ConstraintIdentifier) i.next();

				// Every enabled identifier must have a State in stateMap, or equals is called on
				// null.
				State thisState = (State) stateMap.get(thisID);

				if (thisState.equals(state)) {

					set.add(thisID);
				}
			}

			break;

		case 0:

			if (state == null) {

				return (ConstraintIdentifier[]) disabledMap.keySet().toArray(
						new ConstraintIdentifier[disabledMap.size()]);
			}

			for (Iterator i = disabledMap.keySet().iterator(); i.hasNext();) {

				ConstraintIdentifier thisID = (ConstraintIdentifier) i.next();

				State thisState = (State) stateMap.get(thisID);

				if (thisState.equals(state)) {

					set.add(thisID);
				}
			}
		}

		return (ConstraintIdentifier[]) set.toArray(new ConstraintIdentifier[set
				.size()]);
	}

	/**
	 * state must not be null in this overload. Matches both State and type, with the same widening
	 * to accessibility 2 for DELETED.
	 */
	public ConstraintIdentifier[] getConstraintIdentifiersByState(
			ConstraintTypeIdentifier cti, State state, int accessibility) {

		HashSet set = new HashSet();

		if (state.equals(State.DELETED)) {

			accessibility = 2;
		}

		switch (accessibility) {
		case 2:

			for (Iterator i = stateMap.entrySet().iterator(); i.hasNext();) {

				Entry thisEntry = (Entry) i.next();

				ConstraintIdentifier thisID = (ConstraintIdentifier) thisEntry
						.getKey();

				State thisState = (State) thisEntry.getValue();

				if (thisState.equals(state)
						&& thisID.getDefinitionIdentifier().equals(cti)) {

					set.add(thisID);
				}
			}

			break;

		case 1:

			for (Iterator i = enabledMap.keySet().iterator(); i.hasNext();) {

				ConstraintIdentifier thisID = (ConstraintIdentifier) i.next();

				State thisState = (State) stateMap.get(thisID);

				if (thisState.equals(state)
						&& thisID.getDefinitionIdentifier().equals(cti)) {
					set.add(thisID);
				}
			}
			break;

		case 0:

			for (Iterator i = disabledMap.keySet().iterator(); i.hasNext();) {

				ConstraintIdentifier thisID = (ConstraintIdentifier) i.next();

				State thisState = (State) stateMap.get(thisID);

				if (thisState.equals(state)
						&& thisID.getDefinitionIdentifier().equals(cti)) {

					set.add(thisID);
				}
			}
		}

		return (ConstraintIdentifier[]) set.toArray(new ConstraintIdentifier[set
				.size()]);

	}

	/**
	 * Works like the typed overload but filters on context instead of type; state must not be
	 * null.
	 */
	public ConstraintIdentifier[] getConstraintIdentifiersByContextAndState(
			ApplicationIdentifier bs, State state, int accessibility) {

		HashSet set = new HashSet();

		if (state.equals(State.DELETED)) {

			accessibility = 2;
		}

		switch (accessibility) {
		case 2:

			for (Iterator i = stateMap.entrySet().iterator(); i.hasNext();) {

				Entry thisEntry = (Entry) i.next();

				ConstraintIdentifier thisID = (ConstraintIdentifier) thisEntry
						.getKey();

				State thisState = (State) thisEntry.getValue();

				if (thisState.equals(state) && thisID.getContext().equals(bs)) {
					set.add(thisID);
				}
			}

			break;

		case 1:

			for (Iterator i = enabledMap.keySet().iterator(); i.hasNext();) {

				ConstraintIdentifier thisID = (ConstraintIdentifier) i.next();

				State thisState = (State) stateMap.get(thisID);

				if (thisState.equals(state) && thisID.getContext().equals(bs)) {

					set.add(thisID);
				}
			}
			break;

		case 0:

			for (Iterator i = disabledMap.keySet().iterator(); i.hasNext();) {

				ConstraintIdentifier thisID = (ConstraintIdentifier) i.next();

				State thisState = (State) stateMap.get(thisID);

				if (thisState.equals(state) && thisID.getContext().equals(bs)) {

					set.add(thisID);
				}
			}
		}

		return (ConstraintIdentifier[]) set.toArray(new ConstraintIdentifier[set
				.size()]);
	}

	/**
	 * These six wrappers each test one State through isContentOfState.
	 */
	public boolean isContentNew(ConstraintIdentifier cid) {

		return isContentOfState(cid, State.NEW);
	}

	public boolean isContentChanged(ConstraintIdentifier cid) {

		return isContentOfState(cid, State.CHANGED);
	}

	public boolean isContentUnchanged(ConstraintIdentifier cid) {

		return isContentOfState(cid, State.UNCHANGED);
	}

	public boolean isContentDeleted(ConstraintIdentifier cid) {

		return isContentOfState(cid, State.DELETED);
	}

	public boolean isContentUninitialized(ConstraintIdentifier cid) {

		return isContentOfState(cid, State.UNINITIALIZED);
	}

	public boolean isContentDefault(ConstraintIdentifier cid) {

		return isContentOfState(cid, State.DEFAULT);
	}

	/**
	 * An unknown identifier gives false for any State instead of failing.
	 */
	public boolean isContentOfState(ConstraintIdentifier cid, State state) {

		Object targetObject = stateMap.get(cid);

		return targetObject != null ? state.equals(targetObject) : false;
	}

	/**
	 * Returns null for an identifier never seen here, or one that remove or filter has taken out
	 * of stateMap.
	 */
	public State getState(ConstraintIdentifier cid) {

		return (State) stateMap.get(cid);
	}

	/**
	 * Builds a new container with the same identifiers and States, whose binding data is rewritten
	 * through mapping and ai by rules that implement AttributeMappedConstraintRule; other rules'
	 * binding data is passed through as is. Only entries in the data maps are copied, so DELETED
	 * identifiers are not carried over. If any binding or enforcement rule class cannot be loaded
	 * or created, the whole call returns null.
	 */
	public ConstraintContainer cloneWithNewAttributeIdentifier(HashMap mapping,
			AssociationIdentifier ai) {

		HashMap remappedContents = new HashMap();

		HashMap remappedUnbindableContents = new HashMap();

		// Rule instances are cached by class name, so each class is instantiated at most once per
		// call.
		HashMap materializedCBRs = new HashMap();

		HashMap materializedERs = new HashMap();

		HashMap tmpMap = new HashMap(enabledMap);

		tmpMap.putAll(disabledMap);

		for (Iterator i = tmpMap.entrySet().iterator(); i.hasNext();) {

			Entry thisEntry = (Entry) i.next();

			ConstraintIdentifier cid = (ConstraintIdentifier) thisEntry.getKey();

			ConstraintData cd = (ConstraintData) thisEntry.getValue();

			ConstraintBindingRule cbr = null;

			Object bindingData = null;

			Serializable enforcementData = null;

			try {
				cbr = (ConstraintBindingRule) materializedCBRs.get(cid
						.getBindingRuleClassname());

				if (cbr == null) {

					cbr = (ConstraintBindingRule) Class.forName(
							cid.getBindingRuleClassname()).newInstance();

					materializedCBRs
							.put(cid.getBindingRuleClassname(), cbr);

				}

				// Creating the enforcement rule here means that a failure to load or create its
				// class also makes the whole call return null.
				ConstraintEnforcementRule er = (ConstraintEnforcementRule) materializedERs
						.get(cid.getEnforcementRuleClassname());

				if (er == null) {

					er = (ConstraintEnforcementRule) Class
							.forName(cid.getEnforcementRuleClassname())
							.newInstance();

					materializedERs.put(cid.getEnforcementRuleClassname(), er);
				}

			} catch (ClassNotFoundException cnfe) {

				return null;

			} catch (IllegalAccessException iae) {

				return null;

			} catch (InstantiationException ie) {

				return null;
			}

			// An entry put with null data (UNINITIALIZED) has nothing to remap; it is copied as it is.
			if (cd == null) {

				remappedContents.put(cid, null);

				remappedUnbindableContents.put(cid, getState(cid));

				continue;
			}

			if (cbr instanceof AttributeMappedConstraintRule) {

				bindingData = ((AttributeMappedConstraintRule) cbr)
						.remapData(cd.getBindingRuleData(), mapping, ai);

			} else {
				bindingData = cd.getBindingRuleData();
			}

			enforcementData = cd.getEnforcementRuleData();

			// The ConstraintData constructor takes enforcement data first and binding data second.
			remappedContents.put(cid, new ConstraintData(enforcementData,
					(Serializable) bindingData));

			remappedUnbindableContents.put(cid, getState(cid));
		}

		// The public constructor places every entry in the enabled map with its recorded State, so
		// identifiers that were disabled here are switched off afterwards.
		IeConstraintContainer result = new IeConstraintContainer(
				remappedContents, remappedUnbindableContents);

		for (Iterator i = disabledMap.keySet().iterator(); i.hasNext();) {

			result.setEnabled(false, (ConstraintIdentifier) i.next());
		}

		// Descriptors are remapped with the same mapping; a null descriptor container stays null
		// in the copy.
		if (descriptorContainer != null) {
			result.setDescriptorContainer(descriptorContainer
					.cloneWithNewAttributeIdentifier(mapping));
		}

		return result;
	}

	/**
	 * Returns a new container holding cloned data and the States of entries whose binding rule
	 * applies to the given type instance. Entries with null data and DELETED identifiers are never
	 * included. A rule class that cannot be loaded or created makes the whole call return null.
	 */
	public ConstraintContainer extract(TypeInstanceIdentifier cid) {

		HashMap filteredContents = new HashMap();

		HashMap filteredUnbindableContents = new HashMap();

		HashMap materializedCBRs = new HashMap();

		HashMap tmpMap = new HashMap(enabledMap);

		tmpMap.putAll(disabledMap);

		for (Iterator i = tmpMap.entrySet().iterator(); i.hasNext();) {

			Entry thisEntry = (Entry) i.next();

			ConstraintIdentifier thisCID = (ConstraintIdentifier) thisEntry
					.getKey();

			ConstraintData thisCD = (ConstraintData) thisEntry.getValue();

			ConstraintBindingRule cbr = null;

			try {
				cbr = (ConstraintBindingRule) materializedCBRs.get(thisCID
						.getBindingRuleClassname());

				if (cbr == null) {

					cbr = (ConstraintBindingRule) Class.forName(
							thisCID.getBindingRuleClassname()).newInstance();

					materializedCBRs.put(thisCID.getBindingRuleClassname(),
							cbr);
				}

			} catch (ClassNotFoundException cnfe) {

				return null;

			} catch (IllegalAccessException iae) {

				return null;

			} catch (InstantiationException ie) {

				return null;
			}

			if (thisCD != null
					&& cbr.appliesTo(cid, thisCD.getBindingRuleData())) {

				filteredContents.put(thisCID, thisCD.clone()); 

				filteredUnbindableContents.put(thisCID,
						stateMap.get(thisCID));
			}
		}

		IeConstraintContainer result = new IeConstraintContainer(
				filteredContents, filteredUnbindableContents);

		// Identifiers disabled here are disabled in the result too; those not in the result have
		// no data there, so setEnabled leaves them alone.
		for (Iterator i = disabledMap.keySet().iterator(); i.hasNext();) {

			result.setEnabled(false, (ConstraintIdentifier) i.next());
		}

		// The descriptor container is shared by reference with this container, not copied.
		result.setDescriptorContainer(descriptorContainer);

		return result;
	}

	public DescriptorContainer getDescriptorContainer() {

		return this.descriptorContainer;
	}

	public void setDescriptorContainer(
			DescriptorContainer descriptorContainer) {

		this.descriptorContainer = descriptorContainer;
	}

	/**
	 * Derives the State to record for cid. For an entry in either data map, UNCHANGED or CHANGED
	 * becomes CHANGED, DEFAULT stays DEFAULT and any other State becomes NEW, and the data stays
	 * in that map. An identifier in neither map becomes CHANGED if stateMap still knows it,
	 * UNINITIALIZED if cd is null, otherwise NEW, and goes into enabledMap. A non-null inputState
	 * overrides the derived one; DELETED drops the data but keeps the State. Example: putting data
	 * on an enabled UNCHANGED entry records CHANGED.
	 */
	private void _put(ConstraintIdentifier cid, Object cd, State inputState)
			throws IllegalContentException {

		State state = State.NEW;

		State outputState = null;

		if (enabledMap.containsKey(cid)) {

			State oldState = (State) stateMap.get(cid);

			if (oldState.equals(State.UNCHANGED)
					|| oldState.equals(State.CHANGED)) {

				state = State.CHANGED;
			} else if (oldState.equals(State.DEFAULT)) {
				state = State.DEFAULT;
			}

			outputState = inputState != null ? inputState : state;

			if (outputState.equals(State.DELETED)) {

				enabledMap.remove(cid);

			} else {

				enabledMap.put(cid, cd);
			}

		} else if (disabledMap.containsKey(cid)) {

			State oldState = (State) stateMap.get(cid);

			if (oldState.equals(State.UNCHANGED)
					|| oldState.equals(State.CHANGED)) {

				state = State.CHANGED;
			} else if (oldState.equals(State.DEFAULT)) {
				state = State.DEFAULT;
			}

			outputState = inputState != null ? inputState : state;

			if (outputState.equals(State.DELETED)) {

				disabledMap.remove(cid);

			} else {
				disabledMap.put(cid, cd);
			}

		} else {

			if (stateMap.containsKey(cid)) {

				state = State.CHANGED;

			} else if (cd == null) {

				state = State.UNINITIALIZED;
			}

			outputState = inputState != null ? inputState : state;

			if (!outputState.equals(State.DELETED)) {

				enabledMap.put(cid, cd);

			}
		}

		// Every path records a State, so even a DELETED put leaves the identifier known to
		// stateMap.
		stateMap.put(cid, outputState);
	}

	/**
	 * Lists enabled entries, then disabled ones, then DELETED identifiers with empty content; the
	 * order within each group follows HashMap iteration and is unspecified.
	 */
	public String toString() {

		StringBuffer returnString = new StringBuffer();

		if (!enabledMap.isEmpty()) {

			for (Iterator i = enabledMap.entrySet().iterator(); i.hasNext();) {

				Entry thisEntry = (Entry) i.next();

				ConstraintIdentifier cid = (ConstraintIdentifier) thisEntry
						.getKey();

				String id = "";

				// A null key is shown with an empty ID rather than failing.
				if (cid != null) {

					id = cid.toExternalForm();
				}

				returnString.append("ID: ").append(id).append("\n");

				Object data = thisEntry.getValue();

				returnString.append("Content: ").append(data).append(
						"\n");

				State state = (State) stateMap.get(cid);

				returnString.append("State: ").append(state).append(
						"\n");

				returnString.append("Enabled: true\n");
			}
		}

		if (!disabledMap.isEmpty()) {

			for (Iterator i = disabledMap.entrySet().iterator(); i.hasNext();) {

				Entry thisEntry = (Entry) i.next();

				ConstraintIdentifier cid = (ConstraintIdentifier) thisEntry
						.getKey();

				String id = "";

				if (cid != null) {

					id = cid.toExternalForm();
				}

				returnString.append("ID: ").append(id).append("\n");

				Object data = thisEntry.getValue();

				returnString.append("Content: ").append(data).append(
						"\n");

				State state = (State) stateMap.get(cid);

				returnString.append("State: ").append(state).append(
						"\n");

				returnString.append("Enabled: false\n");
			}
		}

		// DELETED identifiers hold no data, so they come from stateMap and are printed with empty
		// content.
		ConstraintIdentifier[] deleted = getConstraintIdentifiersWithDeletedContent(2);

		for (int i = 0; i < deleted.length; i++) {

			String id = "";

			if (deleted[i] != null) {

				id = deleted[i].toExternalForm();
			}

			returnString.append("ID: ").append(id).append("\n");

			returnString.append("Content:\n");

			returnString.append("State: ").append(State.DELETED)
					.append("\n");

			returnString.append("Enabled: false\n");
		}

		return returnString.toString();
	}

	/**
	 * Copies the three maps shallowly, so keys and data objects are shared with this container,
	 * while adding or removing entries in the copy leaves this one unchanged; the descriptor
	 * container is cloned when present.
	 */
	public Object clone() {

		return new IeConstraintContainer((HashMap) enabledMap.clone(),
				(HashMap) disabledMap.clone(), (HashMap) stateMap.clone(),
				descriptorContainer != null ? (DescriptorContainer) descriptorContainer
						.clone() : null);
	}

	/**
	 * Instantiates a binding rule by class name through its no-argument constructor, creating a
	 * new instance on every call. Any exception is logged and turned into null, and callers then
	 * skip that identifier.
	 */
	private static ConstraintBindingRule getCBR(String className) {

		try {
			return (ConstraintBindingRule) Class.forName(className).newInstance();

		} catch (Exception e) {
			LogWriter.log.println("error", e);

		}

		return null;
	}
}
