package com.lorlevik.ac.ipc.cm;

import com.lorlevik.ac.ipc.base.IPCHostInfo;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsGraniteImmutableInterface;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.exceptions.UnknownAttributeException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;

import java.io.IOException;

/**
 * Attributes of a CM node that are used for node registration. In contrast to their base class IPCHostInfo
 * the {@link #getHostName()} of the IPCNodeInfo includes the CM node name and the {@link #getIPAddress()} the
 * special Agent interface used for the CM. Furthermore the unique identifier of the CM node is part of this structure.
 * All other structures include the uuid of the hosting CM node. But here it is the attribute that defines identity
 * of the CM host. The {@link #getIPAddress()} and {@link #getHostName()} can be changed in contrast to that.
 * This is why the uuid of CM nodes has a different persistence scope {@link com.lorlevik.granitex.HtmlPersistence} than
 * {@link com.lorlevik.ac.ipc.base.IPCObjectId} of any other object in the cluster database.
 */
@HtmlDocumented(modelInterfaceName = "NodeInfo")
public interface IPCNodeInfo extends IPCHostInfo
{
	/**
	 * No-argument factory that the serialization interface built in getClassInterface looks up by
	 * reflection as "create" with no parameters; renaming it or adding parameters makes that
	 * lookup throw NoSuchMethodException.
	 */
	static IPCNodeInfo_immutable create() { return new IPCNodeInfo_immutable(); }

	static IPCNodeInfo_immutable create( String pHostName, String pIPAddress, String pUuid, 
			                             int pAgentPort, int pFileTransferPort, IPCNodeTypeInfo pNodeTypeInfo)
	{
		// Argument order matches the constructor; hostName and ipAddress are both Strings, so
		// swapping them compiles silently.
		return new IPCNodeInfo_immutable( pHostName,  pIPAddress, pUuid,  pAgentPort, pFileTransferPort, pNodeTypeInfo);
	}
	
	/**
	 * The unique identifier of the CM node is part of this structure. This immutable identifier is  why the uuid 
	 * of CM nodes has a different persistence scope in contrast to every other object in the cluster database. 
	 */
	String getUuid();

	/**
	 * The interface port of the ptc_agent.
	 */
	int getAgentPort();

	/**
	 * The dedicated file transfer port for large file transfer to or from this node.
	 */
	int getFileTransferPort();

	/**
	 * The {@link IPCNodeTypeInfo} of the node.
	 */
	IPCNodeTypeInfo getNodeTypeInfo();
	
	
	//
	// jni bridge serialization detail
	//
	
	/**
	 * This is part of the jni bridge serialization detail. It always returns "IPCNodeInfo".
	 */
	@Override
	default String getCipTypeName() { return "IPCNodeInfo"; }
	
	/**
	 * This is part of the jni bridge serialization detail. It always returns true.
	 */
	@Override
	default boolean isImmutable() { return true; }

	/**
	 * This is part of the jni bridge serialization detail. It always returns the usx id.
	 */
	@Override
	default int getClassId() { return getClassIndex(); }
	
	//
	// Serialization detail
	//
	static ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.cm.IPCNodeInfo$IPCNodeInfo_immutable");
	/**
	 * The index lives in the shared Registrator, not in the nested class's own ClassId field, so
	 * both must be set by registration before either is read.
	 */
	static int getClassIndex() { return Registrator.getClassIndex(); }
	static void setClassId(int clsId) { Registrator.setClassId(clsId); }
	@Override
	default int getBinS11nTypeId() { return getClassId(); }
	/**
	 * Registration goes through the Registrator, which is created with the nested immutable class
	 * name, so the interface and its implementation resolve to one registration.
	 */
	static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
	{
		 Registrator.registerInterface(regTable);
	}
  
	
	////////////////////////////////////////////////////////////////////////////////////////////
	//
	/// Implementation
	//
	////////////////////////////////////////////////////////////////////////////////////////////
	public static class IPCNodeInfo_immutable implements IPCNodeInfo
	{
		
		/**
		 * Left empty so the deserializer can create an instance and then fill its fields through
		 * readNextAttribute; all fields start as null or 0.
		 */
		public IPCNodeInfo_immutable() 
		{

		}
		
		/**
		 * Stores references as given, with no null checks; a null node type info only means the
		 * attribute is left out when written.
		 */
		public IPCNodeInfo_immutable(String pHostName, String pIPAddress, String pUuid, int pAgentPort, int pFileTransferPort, IPCNodeTypeInfo pNodeTypeInfo) 
		{
			mHostName = pHostName;
			mIPAddress = pIPAddress;
			mUuid = pUuid;
			mAgentPort = pAgentPort;
			mFileTransferPort = pFileTransferPort;
			mNodeTypeInfo = pNodeTypeInfo;
		}
		
		private String mHostName;
		@Override
		public String getHostName()
		{
			return mHostName;
		}
		
		private String mIPAddress;
		@Override
		public String getIPAddress()
		{
			return mIPAddress;
		}
		
		private String mUuid;
		@Override
		public String getUuid()
		{
			return mUuid;
		}
		
		private int mAgentPort;
		@Override
		public int getAgentPort()
		{
			return mAgentPort;
		}
		
		private int mFileTransferPort;
		@Override
		public int getFileTransferPort()
		{
			return mFileTransferPort;
		}
		
		private IPCNodeTypeInfo mNodeTypeInfo;
		@Override
		public IPCNodeTypeInfo getNodeTypeInfo()
		{
			return mNodeTypeInfo;
		}
		
		/**
		 * Fluent setters mutate this instance despite the "immutable" name, so an instance shared
		 * after construction can still change under its holders.
		 */
		public IPCNodeInfo_immutable HostName( String pHostName)
		{
			mHostName = pHostName;
			return this;
		}
		
		public IPCNodeInfo_immutable IPAddress( String pIPAddress)
		{
			mIPAddress = pIPAddress;
			return this;
		}
		
		public IPCNodeInfo_immutable Uuid( String pUuid)
		{
			mUuid = pUuid;
			return this;
		}
		
		public IPCNodeInfo_immutable AgentPort( int pAgentPort)
		{
			mAgentPort = pAgentPort;
			return this;
		}
		
		public IPCNodeInfo_immutable FileTransferPort( int pFileTransferPort)
		{
			mFileTransferPort = pFileTransferPort;
			return this;
		}
		
		public IPCNodeInfo_immutable NodeTypeInfo( IPCNodeTypeInfo pNodeTypeInfo)
		{
			mNodeTypeInfo = pNodeTypeInfo;
			return this;
		}
		
		////////////////////////////////////////////////////////////////////////////////////
		//
		/// Serialization
		//
		////////////////////////////////////////////////////////////////////////////////////
		
		private static UsGraniteImmutableInterface IPCNodeInfo_Interface = null;
		
		/**
		 * Reads the nested class's static ClassId, which only registerInterface on this class
		 * sets; before that it is 0.
		 */
		@Override
	    public int getClassId() { return getClassIndex(); }
	    public static int getClassIndex() { return ClassId; }
	    public static void setClassId(int clsId) { ClassId = clsId;  }
		private static int ClassId;
		
		/**
		 * Builds the interface description lazily once and caches it in a static field without
		 * synchronization, so concurrent first calls may each build one.
		 */
		public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException
		{
			if(IPCNodeInfo_Interface == null)
			{
				IPCNodeInfo_Interface = new UsGraniteImmutableInterface("IPCNodeInfo", "cm::NodeInfo",
						                                     IPCNodeInfo.class.getMethod("create", new Class<?>[] {}));
				// Attribute names must match the strings written by writeAttributes and matched in
				// readNextAttribute, or the other side cannot map them.
				IPCNodeInfo_Interface.addAttribute("HostName" );
				IPCNodeInfo_Interface.addAttribute("IPAddress" );
				IPCNodeInfo_Interface.addAttribute("Uuid" );
				IPCNodeInfo_Interface.addAttribute("AgentPort" );
				IPCNodeInfo_Interface.addAttribute("FileTransferPort" );
				IPCNodeInfo_Interface.addAttribute("NodeTypeInfo" );
			}
			return IPCNodeInfo_Interface;
		}
		
		public static void registerInterface(UsInterfaceRegistryTable regTable) 
				         throws NoSuchMethodException, SecurityException
	    { 
	        UsGraniteInterface iface = getClassInterface();
	        // The id assigned by the registry table becomes this class's ClassId, which getClassId
	        // and getBinS11nTypeId report afterwards.
	        int id = regTable.addInterface(iface);   
			setClassId(id);
	    }
		
		@Override
	    public int writeAttributes (BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException
		{
			// Never incremented, so this method always returns 0 regardless of how many attributes
			// were written.
			int _attrCount = 0;
		    
	        // BasicTypeId
	        out.writeBasicTypeId(73);
	        
            // HostName
            out.writeByte(ATTR_START);
            // Each attribute is written as a marker byte, its name, then its value; the reader
            // dispatches on the name, so write order does not have to match read order.
            BinSerializationHelper.SerializeString("HostName", out);
	        // Optional form lets a null host name be written; the same applies to the IP address
	        // and uuid below.
	        BinSerializationHelper.SerializeOptionalString(this.mHostName, out);
	    
	        // IPAddress
            out.writeByte(ATTR_START);
            BinSerializationHelper.SerializeString("IPAddress", out);
	        BinSerializationHelper.SerializeOptionalString(this.mIPAddress, out);
	    
	        // Uuid
            out.writeByte(ATTR_START);
            BinSerializationHelper.SerializeString("Uuid", out);
	        BinSerializationHelper.SerializeOptionalString(this.mUuid, out);
	    
	        // AgentPort
            out.writeByte(ATTR_START);
            BinSerializationHelper.SerializeString("AgentPort", out);
            // Ports are plain ints and are always written, 0 included when never set.
            BinSerializationHelper.SerializeInteger(this.mAgentPort, out);
	    
	        // FileTransferPort
            out.writeByte(ATTR_START);
            BinSerializationHelper.SerializeString("FileTransferPort", out);
            BinSerializationHelper.SerializeInteger(this.mFileTransferPort, out);
	    
			// NodeTypeInfo is optional, null if not supplied
			if(this.mNodeTypeInfo != null)
			{
	            out.writeByte(ATTR_START);
	            BinSerializationHelper.SerializeString("NodeTypeInfo", out);
	            try
	            {
        		    // Nested serialization errors are wrapped in IOException so callers see a
        		    // single I/O failure type.
        		    mNodeTypeInfo.Serialize(out);
	            }
	            catch(UnknownS11nTypeException | jxthrowable ex)
	            {
	            	throw new IOException(ex);
	            }
			}
		    return _attrCount;
		}

		@Override
		public void readNextAttribute(BinaryInputStream inp) throws Exception
		{
			// Reads only the attribute name; the marker byte written before it is assumed to have
			// been consumed by the caller.
			String _attrName = BinDeserializationHelper.DeserializeString(inp);
		
			if(_attrName.equals("HostName"))
			{
			    // Plain DeserializeString is used against SerializeOptionalString on the write
			    // side; the pairing relies on those helpers agreeing on format.
			    this.mHostName = BinDeserializationHelper.DeserializeString(inp);
			}
			else
			if(_attrName.equals("IPAddress"))
			{
			    this.mIPAddress = BinDeserializationHelper.DeserializeString(inp);
			}
			else
			if(_attrName.equals("Uuid"))
			{
			    this.mUuid = BinDeserializationHelper.DeserializeString(inp);
			}
			else
			if(_attrName.equals("AgentPort"))
			{
				this.mAgentPort = BinDeserializationHelper.DeserializeInteger(inp);
			}
			else
			if(_attrName.equals("FileTransferPort"))
			{
				this.mFileTransferPort = BinDeserializationHelper.DeserializeInteger(inp);
			}
			else
			if(_attrName.equals("NodeTypeInfo"))
			{
				try
				{
					// The cast fails with ClassCastException, wrapped here in IOException, if the
					// stream holds another object type under this name.
					this.mNodeTypeInfo = (IPCNodeTypeInfo)BinDeserializationHelper.DeserializeObject(inp);
				}
				catch(Exception ex)
				{
					throw new IOException(ex);
				}
			}
		    else
			{
				// Any name not listed is rejected rather than skipped, so a sender with an extra
				// attribute breaks reading on this side.
				throw new UnknownAttributeException("IPCNodeInfo", _attrName);
			}
		}
		
	
	}
}
