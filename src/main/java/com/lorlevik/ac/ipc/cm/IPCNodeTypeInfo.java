/*
 * Describes a node type's operating system, architecture, CPU, memory, disk, hourly cost and
 * supported protocols and features as a serializable value type. The interface holds the
 * accessors, the two factories and the class-id plumbing. The nested IPCNodeTypeInfo_immutable
 * class stores the eleven fields, describes them to the registry in getClassInterface, and writes
 * them to and reads them from the binary stream. IPCNodeTypeInfo_immutable.registerInterface
 * stores the table-assigned id, which getClassId and getBinS11nTypeId then report for instances.
 * getClassInterface hands the parameterless create() to the description as its factory, and
 * readNextAttribute fills fields one attribute at a time.
 */
package com.lorlevik.ac.ipc.cm;

import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipjava.stringseq;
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
import com.lorlevik.granitex.usxobject;

import java.io.IOException;

/**
 * Basic characteristics of a node type.
 */
@HtmlDocumented(
	modelInterfaceName = "NodeTypeInfo"
)
public interface IPCNodeTypeInfo
	extends usxobject
{
	/**
	 * Returns an instance with null strings, sequences and dictionary and zero numbers.
	 * getClassInterface looks up this exact parameterless method by reflection, so renaming it or
	 * adding parameters makes getMethod throw NoSuchMethodException.
	 */
	public static IPCNodeTypeInfo_immutable create()
	{
		return new IPCNodeTypeInfo_immutable();
	}

	/**
	 * Create a new "IPCNodeTypeInfo" instance initialized with all attributes.
	 */
	public static IPCNodeTypeInfo_immutable create(String pOS, String pOSArchitecture, String pArchitecture, int pCPU, long pCPUPerf, long pRAM, long pHDDSize, double pCostPerHourUSD, stringseq pSupportedIotProtocols, stringseq pSupportedSwrProtocols, anydict pSupportedFeatures)
	{
		// Passes every value straight to the all-argument constructor in declaration order. A swap
		// of same-typed arguments, such as pRAM and pHDDSize, still compiles, so the order must be
		// checked by hand.
		return new IPCNodeTypeInfo_immutable(pOS, pOSArchitecture, pArchitecture, pCPU, pCPUPerf, pRAM, pHDDSize, pCostPerHourUSD, pSupportedIotProtocols, pSupportedSwrProtocols, pSupportedFeatures);
	}

	/**
	 * Operating system name.
	 */
	public String getOS();

	/**
	 * Operating system architecture.
	 */
	public String getOSArchitecture();

	/**
	 * Architecture of the node.
	 */
	public String getArchitecture();

	/**
	 * Number of the cpu cores.
	 */
	public int getCPU();

	/**
	 * CPU speed.
	 */
	public long getCPUPerf();

	/**
	 * Memory size.
	 */
	public long getRAM();

	/**
	 * HDD size.
	 */
	public long getHDDSize();

	/**
	 * Price per hour in USD.
	 */
	public double getCostPerHourUSD();

	/**
	 * IoT communication protocols supported by the node.
	 */
	public stringseq getSupportedIotProtocols();

	/**
	 * Software-related protocols supported by the node.
	 */
	public stringseq getSupportedSwrProtocols();

	/**
	 * Unified parameter list for the node features.
	 */
	public anydict getSupportedFeatures();

	public default String getCipTypeName()
	{
		// The same name string is used for the registry description and for
		// UnknownAttributeException in the nested class.
		return "IPCNodeTypeInfo";
	}

	@Override
	public default boolean isImmutable()
	{
		return true;
	}

	@Override
	public default int getClassId()
	{
	  // For the interface alone this resolves to the Registrator's index.
	  // IPCNodeTypeInfo_immutable overrides it with its own static ClassId, so on instances the
	  // value comes from the nested class's registration.
	  return getClassIndex();
	}

 /**
  * Keyed by the binary name of the nested class, with '$' between the outer and inner class, which
  * is the form Class.forName accepts.
  */
 public static final ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.cm.IPCNodeTypeInfo$IPCNodeTypeInfo_immutable");

 public static int getClassIndex()
 {
 	return Registrator.getClassIndex();
 }

 public static void setClassId(int clsId)
 {
 	Registrator.setClassId(clsId);
 }

 @Override
 public default int getBinS11nTypeId()
 {
 	// Dispatches through getClassId, so an IPCNodeTypeInfo_immutable instance reports the id
 	// stored by its own registerInterface; for example, it reports 17 if the registry table handed
 	// out 17.
 	return getClassId();
 }

 public static void registerInterface(UsInterfaceRegistryTable regTable)
 throws NoSuchMethodException, SecurityException
 {
 	Registrator.registerInterface(regTable);
 }

	/**
	 * Immutable implementation of the "IPCNodeTypeInfo" interface.
	 */
	public static class IPCNodeTypeInfo_immutable
		implements IPCNodeTypeInfo
	{

		/**
		 * Fields set through the parameterless constructor start as null or zero, and they stay so
		 * for any attribute the stream never names.
		 */
		private String mOS;

		private String mOSArchitecture;

		private String mArchitecture;

		private int mCPU;

		private long mCPUPerf;

		private long mRAM;

		private long mHDDSize;

		private double mCostPerHourUSD;

		private stringseq mSupportedIotProtocols;

		private stringseq mSupportedSwrProtocols;

		private anydict mSupportedFeatures;

		/**
		 * Holds the id assigned by registerInterface and is shared by all instances. As a static
		 * int it is 0 until registration runs.
		 */
		private static int ClassId;

		public IPCNodeTypeInfo_immutable()
		{
		}

		/**
		 * Create a new "IPCNodeTypeInfo" instance initialized with all attributes.
		 */
		public IPCNodeTypeInfo_immutable(String pOS, String pOSArchitecture, String pArchitecture, int pCPU, long pCPUPerf, long pRAM, long pHDDSize, double pCostPerHourUSD, stringseq pSupportedIotProtocols, stringseq pSupportedSwrProtocols, anydict pSupportedFeatures)
		{
			// Stores each argument as given, including the stringseq and anydict references; no
			// copy is made here.
			mOS = pOS;
			mOSArchitecture = pOSArchitecture;
			mArchitecture = pArchitecture;
			mCPU = pCPU;
			mCPUPerf = pCPUPerf;
			mRAM = pRAM;
			mHDDSize = pHDDSize;
			mCostPerHourUSD = pCostPerHourUSD;
			mSupportedIotProtocols = pSupportedIotProtocols;
			mSupportedSwrProtocols = pSupportedSwrProtocols;
			mSupportedFeatures = pSupportedFeatures;
		}

		/**
		 * Operating system name.
		 */
		@Override
		public String getOS()
		{
			return mOS;
		}

		/**
		 * Operating system architecture.
		 */
		@Override
		public String getOSArchitecture()
		{
			return mOSArchitecture;
		}

		/**
		 * Architecture of the node.
		 */
		@Override
		public String getArchitecture()
		{
			return mArchitecture;
		}

		/**
		 * Number of the cpu cores.
		 */
		@Override
		public int getCPU()
		{
			return mCPU;
		}

		/**
		 * CPU speed.
		 */
		@Override
		public long getCPUPerf()
		{
			return mCPUPerf;
		}

		/**
		 * Memory size.
		 */
		@Override
		public long getRAM()
		{
			return mRAM;
		}

		/**
		 * HDD size.
		 */
		@Override
		public long getHDDSize()
		{
			return mHDDSize;
		}

		/**
		 * Price per hour in USD.
		 */
		@Override
		public double getCostPerHourUSD()
		{
			return mCostPerHourUSD;
		}

		/**
		 * IoT communication protocols supported by the node.
		 */
		@Override
		public stringseq getSupportedIotProtocols()
		{
			return mSupportedIotProtocols;
		}

		/**
		 * Software-related protocols supported by the node.
		 */
		@Override
		public stringseq getSupportedSwrProtocols()
		{
			return mSupportedSwrProtocols;
		}

		/**
		 * Unified parameter list for the node features.
		 */
		@Override
		public anydict getSupportedFeatures()
		{
			return mSupportedFeatures;
		}

		/**
		 * Operating system name.
		 */
		public IPCNodeTypeInfo_immutable OS(String pOS)
		{
			mOS = pOS;
			// Returns this so calls chain, for example create().OS("Linux").CPU(4).RAM(8192). Each
			// call assigns the field on this same instance.
			return this;
		}

		/**
		 * Operating system architecture.
		 */
		public IPCNodeTypeInfo_immutable OSArchitecture(String pOSArchitecture)
		{
			mOSArchitecture = pOSArchitecture;
			return this;
		}

		/**
		 * Architecture of the node.
		 */
		public IPCNodeTypeInfo_immutable Architecture(String pArchitecture)
		{
			mArchitecture = pArchitecture;
			return this;
		}

		/**
		 * Number of the cpu cores.
		 */
		public IPCNodeTypeInfo_immutable CPU(int pCPU)
		{
			mCPU = pCPU;
			return this;
		}

		/**
		 * CPU speed.
		 */
		public IPCNodeTypeInfo_immutable CPUPerf(long pCPUPerf)
		{
			mCPUPerf = pCPUPerf;
			return this;
		}

		/**
		 * Memory size.
		 */
		public IPCNodeTypeInfo_immutable RAM(long pRAM)
		{
			mRAM = pRAM;
			return this;
		}

		/**
		 * HDD size.
		 */
		public IPCNodeTypeInfo_immutable HDDSize(long pHDDSize)
		{
			mHDDSize = pHDDSize;
			return this;
		}

		/**
		 * Price per hour in USD.
		 */
		public IPCNodeTypeInfo_immutable CostPerHourUSD(double pCostPerHourUSD)
		{
			mCostPerHourUSD = pCostPerHourUSD;
			return this;
		}

		/**
		 * IoT communication protocols supported by the node.
		 */
		public IPCNodeTypeInfo_immutable SupportedIotProtocols(stringseq pSupportedIotProtocols)
		{
			mSupportedIotProtocols = pSupportedIotProtocols;
			return this;
		}

		/**
		 * Software-related protocols supported by the node.
		 */
		public IPCNodeTypeInfo_immutable SupportedSwrProtocols(stringseq pSupportedSwrProtocols)
		{
			mSupportedSwrProtocols = pSupportedSwrProtocols;
			return this;
		}

		/**
		 * Unified parameter list for the node features.
		 */
		public IPCNodeTypeInfo_immutable SupportedFeatures(anydict pSupportedFeatures)
		{
			mSupportedFeatures = pSupportedFeatures;
			return this;
		}

		/**
		 * Caches the description built by the first getClassInterface call; it is null until then.
		 */
		private static UsGraniteImmutableInterface IPCNodeTypeInfo_Interface = null;

		@Override
		public int getClassId()
		{
			return getClassIndex();
		}

		public static int getClassIndex()
		{
			return ClassId;
		}

		public static void setClassId(int clsId)
		{
      ClassId = clsId;
		}

		public static UsGraniteInterface getClassInterface()
		throws NoSuchMethodException, SecurityException
		{
    	// The check runs without locking: the description is built on first use and reused on
    	// later calls.
    	if (IPCNodeTypeInfo_Interface == null)
    	{
   	  	// The reflected create() is the factory handed to the description. The second argument is
   	  	// the model name in the cm namespace and matches the HtmlDocumented model interface name.
   	  	IPCNodeTypeInfo_Interface = new UsGraniteImmutableInterface("IPCNodeTypeInfo", "cm::NodeTypeInfo", IPCNodeTypeInfo.class.getMethod("create"));
   	  	// Attribute names are added in the same spelling and order that writeAttributes emits and
   	  	// readNextAttribute matches, so a renamed attribute has to change in all three places.
   	  	IPCNodeTypeInfo_Interface.addAttribute("OS");
   	  	IPCNodeTypeInfo_Interface.addAttribute("OSArchitecture");
   	  	IPCNodeTypeInfo_Interface.addAttribute("Architecture");
   	  	IPCNodeTypeInfo_Interface.addAttribute("CPU");
   	  	IPCNodeTypeInfo_Interface.addAttribute("CPUPerf");
   	  	IPCNodeTypeInfo_Interface.addAttribute("RAM");
   	  	IPCNodeTypeInfo_Interface.addAttribute("HDDSize");
   	  	IPCNodeTypeInfo_Interface.addAttribute("CostPerHourUSD");
   	  	IPCNodeTypeInfo_Interface.addAttribute("SupportedIotProtocols");
   	  	IPCNodeTypeInfo_Interface.addAttribute("SupportedSwrProtocols");
   	  	IPCNodeTypeInfo_Interface.addAttribute("SupportedFeatures");
    	}
    	return IPCNodeTypeInfo_Interface;
		}

		public static void registerInterface(UsInterfaceRegistryTable regTable)
		throws NoSuchMethodException, SecurityException
		{
  		// Builds or reuses the description, adds it to the table, and keeps the returned id, which
  		// getClassId then reports for every instance.
  		UsGraniteInterface iface = IPCNodeTypeInfo_immutable.getClassInterface();
  		int id = regTable.addInterface(iface);
  		IPCNodeTypeInfo_immutable.setClassId(id);
		}

		@Override
		public int writeAttributes(BinaryOutputStream out)
		throws IOException, jxthrowable, UnknownS11nTypeException
		{
			// 73 opens the structure, 97 precedes each attribute name
			out.writeBasicTypeId(73);
			// Every attribute follows the same triple: the ATTR_START byte, the name string, then
			// the value encoded by the helper for its Java type, in the order listed in
			// getClassInterface.
			out.writeByte(ATTR_START);
			BinSerializationHelper.SerializeString("OS", out);
			BinSerializationHelper.SerializeOptionalString(mOS, out);
			out.writeByte(ATTR_START);
			BinSerializationHelper.SerializeString("OSArchitecture", out);
			BinSerializationHelper.SerializeOptionalString(mOSArchitecture, out);
			out.writeByte(ATTR_START);
			BinSerializationHelper.SerializeString("Architecture", out);
			BinSerializationHelper.SerializeOptionalString(mArchitecture, out);
			out.writeByte(ATTR_START);
			BinSerializationHelper.SerializeString("CPU", out);
			BinSerializationHelper.SerializeInteger(mCPU, out);
			out.writeByte(ATTR_START);
			BinSerializationHelper.SerializeString("CPUPerf", out);
			BinSerializationHelper.SerializeLong(mCPUPerf, out);
			out.writeByte(ATTR_START);
			BinSerializationHelper.SerializeString("RAM", out);
			BinSerializationHelper.SerializeLong(mRAM, out);
			out.writeByte(ATTR_START);
			BinSerializationHelper.SerializeString("HDDSize", out);
			BinSerializationHelper.SerializeLong(mHDDSize, out);
			out.writeByte(ATTR_START);
			BinSerializationHelper.SerializeString("CostPerHourUSD", out);
			// The double is written by SerializeDouble and read back by DeserializeReal in
			// readNextAttribute, so the two have to stay matched.
			BinSerializationHelper.SerializeDouble(mCostPerHourUSD, out);
			out.writeByte(ATTR_START);
			BinSerializationHelper.SerializeString("SupportedIotProtocols", out);
			BinSerializationHelper.SerializeStringSequence(mSupportedIotProtocols, out);
			out.writeByte(ATTR_START);
			BinSerializationHelper.SerializeString("SupportedSwrProtocols", out);
			BinSerializationHelper.SerializeStringSequence(mSupportedSwrProtocols, out);
			out.writeByte(ATTR_START);
			BinSerializationHelper.SerializeString("SupportedFeatures", out);
			BinSerializationHelper.SerializeAnyDictionary(mSupportedFeatures, out);
			// Returns 0 whatever was written.
			return 0;
		}

		@Override
		public void readNextAttribute(BinaryInputStream inp)
		throws Exception
		{
			// Each call consumes one attribute name and its value. The name decides which field is
			// set and which helper reads the value, and String.equals makes the match
			// case-sensitive.
			String _attrName = BinDeserializationHelper.DeserializeString(inp);
			if (_attrName.equals("OS"))
      {
      	mOS = BinDeserializationHelper.DeserializeString(inp);
      }
      else if (_attrName.equals("OSArchitecture"))
      {
      	mOSArchitecture = BinDeserializationHelper.DeserializeString(inp);
      }
      else if (_attrName.equals("Architecture"))
      {
      	mArchitecture = BinDeserializationHelper.DeserializeString(inp);
      }
      else if (_attrName.equals("CPU"))
      {
      	mCPU = BinDeserializationHelper.DeserializeInteger(inp);
      }
      else if (_attrName.equals("CPUPerf"))
      {
      	mCPUPerf = BinDeserializationHelper.DeserializeLong(inp);
      }
      else if (_attrName.equals("RAM"))
      {
      	mRAM = BinDeserializationHelper.DeserializeLong(inp);
      }
      else if (_attrName.equals("HDDSize"))
      {
      	mHDDSize = BinDeserializationHelper.DeserializeLong(inp);
      }
      else if (_attrName.equals("CostPerHourUSD"))
      {
      	mCostPerHourUSD = BinDeserializationHelper.DeserializeReal(inp);
      }
      else if (_attrName.equals("SupportedIotProtocols"))
      {
      	mSupportedIotProtocols = BinDeserializationHelper.DeserializeStringSequence(inp);
      }
      else if (_attrName.equals("SupportedSwrProtocols"))
      {
      	mSupportedSwrProtocols = BinDeserializationHelper.DeserializeStringSequence(inp);
      }
      else if (_attrName.equals("SupportedFeatures"))
      {
      	mSupportedFeatures = BinDeserializationHelper.DeserializeAnyDictionary(inp);
      }
      else
      {
      	// An unrecognised name stops reading with an exception naming the type and the attribute,
      	// and fields set by earlier calls keep their values. A name that appears twice overwrites
      	// the earlier value.
      	throw new UnknownAttributeException("IPCNodeTypeInfo", _attrName);
      }
		}

	}

}
