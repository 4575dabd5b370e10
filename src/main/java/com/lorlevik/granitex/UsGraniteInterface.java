/*
 * Describes a remotely callable interface by its numeric id, name, runtime type name, parent
 * interfaces and ordered methods, and converts that description to and from a tagged binary
 * stream. Methods are held both in a list, whose position becomes each method's index, and in a
 * map keyed by mangled name, and addMethod and setMethods keep the two in step. When read from a
 * stream, parents arrive only as ids in mParentIds, so buildParentsByParentsIds must run with a
 * registry table before getParent or isDerivedFrom can see them. Subclasses extend the attribute
 * ids by numbering theirs after getAttributesNum.
 */
package com.lorlevik.granitex;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.connector.exceptions.UsInterfaceNotFoundException_i;
import com.lorlevik.granitex.exceptions.UnexpectedDataTypeException;
import com.lorlevik.granitex.exceptions.UnexpectedTagException;
import com.lorlevik.granitex.exceptions.UnknownAttributeIdException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.io.IBinSerializable;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Represents an ordinary interface (interface, used by BXA remote objects which have no "field-like" properties)
 *
 */
public class UsGraniteInterface implements IBinSerializable {
	
	/**
	 * The public constructors start mId at this value; the no-argument constructor used for
	 * reading leaves it 0 until attribute 0 is read.
	 */
	public static final int NOT_YET_KNOWN = -1;
	/**
	 * Type ids matched in readInterface; each class returns its own from getBinS11nTypeId.
	 */
	public static final int GRANITE_INTERFACE_ID = 111;
	public static final int GRANITE_ARRAY_INTERFACE_ID = 112;
	public static final int GRANITE_IMMUTABLE_INTERFACE_ID = 113;

	protected UsGraniteInterface() {
		}

	public static UsGraniteInterface readInterface(BinaryInputStream inp) throws Exception{
		// A record must start with a '^' tag followed by a type id; type id 31 must then be
		// followed by a '$' tag and yields null rather than an interface.
		char tag = inp.nextTag();
		if (tag != '^')
			throw new UnexpectedTagException("UsGraniteInterface.readInterface", tag, '^');
		
		int typeId = inp.readTypeId();
		if (typeId == 31) { 
			tag = inp.nextTag();
			if (tag != '$') {
				throw new UnexpectedTagException("UsGraniteInterface.readInterface", tag, '$');
				}
			return null;
			}
		
		// The type id alone picks which empty class is built and then filled by Deserialize; an id
		// other than 111, 112 or 113 throws.
		UsGraniteInterface iface = null;
		switch(typeId) {
		case GRANITE_INTERFACE_ID:
			iface = new UsGraniteInterface();
			break;
		case GRANITE_ARRAY_INTERFACE_ID:
			iface = new UsGraniteArrayInterface();
			break;
		case GRANITE_IMMUTABLE_INTERFACE_ID:
			iface = new UsGraniteImmutableInterface();
			break;
		default:
			throw new UnexpectedDataTypeException("UsGraniteInterface.readInterface", typeId, GRANITE_INTERFACE_ID);
			}
		
		iface.Deserialize(inp);
		
		return(iface);
	}
	public UsGraniteInterface(String name, String rttiName, ArrayList<UsGraniteInterface> parents, Method remoteWrapper) {
		mId = NOT_YET_KNOWN;
		mName = name;
		mRttiName = rttiName;
		mParents = parents;
		mRemoteWrapper = remoteWrapper;
		}

	public UsGraniteInterface(String name, String rttiName, Method remoteWrapper) {
		this(name, rttiName, (ArrayList)null, remoteWrapper);
		}
	
	public int getId() {
		return (mId);
	}

	public void setId(int id) {
		mId = id;
		// Only methods already added get the new id; addMethod leaves a method's interface id as
		// it is.
		if (mMethods != null) {
			for (UsGraniteMethod method: mMethods) {
				method.setInterfaceId(id);
				}
			}
	}

	public String getName() {
		return (mName);
	}

	public String getRttiName() {
		return (mRttiName);
	}
	
	public ArrayList<UsGraniteMethod> getMethods() {
		return (mMethods);
	}
	
	public void setMethods(ArrayList<UsGraniteMethod> methods) {
		// Each method is re-added through addMethod, so indices are renumbered 0 to n-1 in the
		// given order and the map is rebuilt; a null argument drops both collections.
		if (methods != null) { // To add methods in the loop, including the map...
			if (mMethods != null) {
				mMethods.clear();
				mMethodsMap.clear();
				}
			for (UsGraniteMethod method: methods) {
				addMethod(method);
				}
			}
		else {
			mMethods = null;
			mMethodsMap = null;
			}
	}

	public void addMethod(UsGraniteMethod method) {
		if (mMethods == null) {
			mMethods = new ArrayList<UsGraniteMethod>();
			mMethodsMap = new HashMap<String, UsGraniteMethod>();
			}
		// The index is the list position before adding, e.g. the third method added gets 2; a
		// second method with the same mangled name is still listed but replaces the first in the
		// map.
		int ind = mMethods.size();
		method.setIndex(ind);
		mMethods.add(method);
		mMethodsMap.put(method.getMangledName(), method);
		}

	public void addMethod(String name, String mangledName, Method method) {
		addMethod(new UsGraniteMethod(name, mangledName, method));
		}

	public UsGraniteMethod getMethodByMangledName(String mangledName) {
		if (mMethodsMap != null) {
			return (mMethodsMap.get(mangledName));
			}
		return (null);
	}

	public int getMethodsCount() {
		return (mMethods != null ? mMethods.size() : 0);
		}
	
	public UsGraniteMethod getMethod(int ind) {
		if (mMethods != null) {
			return(mMethods.get(ind));
			}
		return (null);
		}
	
	public void addParent(UsGraniteInterface parent) {
		if (mParents == null) {
			mParents = new ArrayList<UsGraniteInterface>();
			}
		mParents.add(parent);
		}

	public ArrayList<UsGraniteInterface> getParents() {
		return (mParents);
		}

	public int getParentsNum() {
		return (mParents == null ? 0 : mParents.size());
	}

	/**
	 * Expects ind in 0 to getParentsNum()-1; with no parents the list is null and this throws.
	 */
	public UsGraniteInterface getParent(int ind) {
			return(mParents.get(ind));
	}

	public Method getRemoteWrapper() {
		return (mRemoteWrapper);
	}

	public boolean isArray() {
		return (false);
		}

	public boolean isImmutable() {
		return (false);
		}

	/**
	 * Matches on runtime type name rather than object identity, checking this interface first and
	 * then each parent's ancestry depth first.
	 */
	public boolean isDerivedFrom(UsGraniteInterface iface) {
		if (mRttiName.equals(iface.getRttiName())) {
			return (true);
			}
		if (mParents != null) {
			for (UsGraniteInterface parent: mParents) {
				if (parent.isDerivedFrom(iface))
					return (true);
				}
			}
		return (false);
		}

	// ++++++++++++++++++++++++++++++++++++++++++
	// ++++++++IBinSerializable methods++++++++++
	// ++++++++++++++++++++++++++++++++++++++++
	
	public int getBinS11nTypeId() {
		return GRANITE_INTERFACE_ID;
	}
	public long getUniqueObjectId() {
		return 0;
	}

	public int writeAttributes(BinaryOutputStream out)
			throws IOException, jxthrowable, UnknownS11nTypeException {
		// Ids 0 to 4 are always consumed, even when parents or methods are empty and not written,
		// so this returns 5 and subclasses start numbering at 5; e.g. an interface with no parents
		// or methods writes only ids 0, 1 and 2.
		int argNum = 0;

		// + "NUMBER" int : 0
		// + "NAME" string : 1
		// + "RTTI_NAME" string : 2
		// + ?"PARENTS" parent ids : 3
		// + ?"METHODS" serializable_object : 4

		out.writeByte(ATTR_START);
		out.writeAttrId(argNum++);
		BinSerializationHelper.SerializeInteger(mId, out);

		out.writeByte(ATTR_START);
		out.writeAttrId(argNum++);
		BinSerializationHelper.SerializeString(mName, out);

		out.writeByte(ATTR_START);
		out.writeAttrId(argNum++);
		BinSerializationHelper.SerializeString(mRttiName, out);

		int size = getParentsNum();
		if (size > 0) {
			out.writeByte(ATTR_START);
			out.writeAttrId(argNum);
			BinSerializationHelper.SerializeInteger(size, out);
			for (int i = 0; i < size; i++) {
				// Parents are written by their current ids, -1 for a parent not yet assigned one.
				BinSerializationHelper.SerializeInteger(mParents.get(i).getId(), out);
			}
			
		}
		argNum++;
		
		size = getMethodsCount();
		if (size > 0) {
			out.writeByte(ATTR_START);
			out.writeAttrId(argNum);
			
			BinSerializationHelper.SerializeInteger(size, out);
			for (int i = 0; i < size; i++) {
				(mMethods.get(i)).Serialize(out);
			}
			
		}
		argNum++;

		return (argNum);
	}

	
	protected int getAttributesNum() {
		return (5);
		}
	
	public void readAttribute(BinaryInputStream inp, int attrId)
			throws Exception {
		
		// + "NUMBER" int : 0
		// + "NAME" string : 1
		// + "RTTI_NAME" string : 2
		// + ?"PARENTS" parent ids : 3
		// + ?"METHODS" serializable_object : 4
		switch (attrId) {
		case 0:
			mId = BinDeserializationHelper.DeserializeInteger(inp);
			break;
		case 1:
			mName = BinDeserializationHelper
					.DeserializeString(inp);
			break;
		case 2:
			mRttiName = BinDeserializationHelper
					.DeserializeString(inp);
			break;
		case 3: // Parents by id
			{
			// Parent ids are only stored here; the interfaces themselves are looked up later by
			// buildParentsByParentsIds.
			int size = BinDeserializationHelper.DeserializeInteger(inp);
			mParentIds = new ArrayList<Integer>();
			for (int i=0; i<size; i++) {
				mParentIds.add(BinDeserializationHelper.DeserializeInteger(inp));
				}
			}
			break;
		case 4:
			{
			UsGraniteMethod method;
			int size = BinDeserializationHelper.DeserializeInteger(inp);
			for (int i=0; i<size; i++) {
				// addMethod renumbers each read method by its position, so any index read with the
				// method is replaced.
				method = UsGraniteMethod.readMethod(inp);	
				addMethod(method);
				}
			}
			break;
		default:
			 throw new UnknownAttributeIdException("UsGraniteInterface",
					 attrId);
		}
	}
	
	public void buildParentsByParentsIds(UsInterfaceRegistryTable table) throws UsInterfaceNotFoundException_i {
		if (mParentIds != null) {
			// Replaces mParents with a fresh list; the first id missing from the table throws,
			// leaving the parents found so far in place. Nothing happens when no parent ids were
			// read.
			mParents = new ArrayList<UsGraniteInterface>();
			for (int pid: mParentIds) {
				UsGraniteInterface parentIface = table.getInterfaceById(pid);
				if (parentIface != null)
					mParents.add(parentIface);
				else
					throw new UsInterfaceNotFoundException_i("UsGraniteInterface.buildParentsByParentsIds", pid);
				}
			}
		}
	
	private static final String InterfaceStartSym = "{";
	private static final String InterfaceEndSym = "}";
	private static final String ParentsStartSym = "[";
	private static final String ParentsEndSym = "]";
	
	public String stringify() {
		StringBuffer builder = new StringBuffer();
		
		builder.append(InterfaceStartSym);
		builder.append(this.getClass().getSimpleName());
		builder.append("#");
		builder.append(getName());
		builder.append("#");
		builder.append(getRttiName());
		builder.append("#");
		
		// Resolved parents are shown by id when present, otherwise the raw ids read from the
		// stream; e.g. parents 3 and 7 give "[3, 7]#".
		int size = getParentsNum();
		if (size > 0) { 
			builder.append(ParentsStartSym);
			for (int i=0; i<size; i++) {
				builder.append((i > 0 ? ", " : "") + mParents.get(i).getId());
				}
			builder.append(ParentsEndSym).append("#");
			}
		else if (mParentIds != null) {
			size = mParentIds.size();
			builder.append(ParentsStartSym);
			for (int i=0; i<size; i++) {
				builder.append((i > 0 ? ", " : "") + mParentIds.get(i));
				}
			builder.append(ParentsEndSym).append("#");
			}
		// Each method appears as index:mangledName; before the closing '}', e.g.
		// "{UsGraniteInterface#A#B#0:m;1:n;}".
		ArrayList<UsGraniteMethod> methods = getMethods();
		if (methods != null) {
			for (UsGraniteMethod method: methods) {
				builder.append(method.getIndex()).append(":").append(method.getMangledName()).append(";");
				}
			}
		
		builder.append(InterfaceEndSym);
		
		return (builder.toString());
		}
	
	// Data and implementation
	private int mId;
	private String mName; // For instance, "com.lorlevik.psms.UsParameter"
	private String mRttiName; // For instance, "Object$_IID_bbe90278-cf1f-11d6-884c-00508be2ba05$$External"
	private ArrayList<UsGraniteInterface> mParents;
	private ArrayList<Integer> mParentIds; // Only during deserialization
	private ArrayList<UsGraniteMethod> mMethods;
	/**
	 * Mirrors mMethods keyed by mangled name; both are null together until the first addMethod.
	 */
	private HashMap<String, UsGraniteMethod> mMethodsMap;

	private Method mRemoteWrapper;


}
