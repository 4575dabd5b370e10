/*
 * Models one running process (host, address, OS process id, UUID, command line, image path, user,
 * thread count, three memory figures and a session port) as a Granite value that can be written to
 * and rebuilt from a binary stream. The interface supplies factories, getters and type identity,
 * and keeps its class index in a shared ClassRegistrator built from the nested class's binary
 * name. IPCProcessInfo_immutable stores the twelve fields and describes them by name in a
 * UsGraniteImmutableInterface whose factory is the no-argument create. It writes or reads those
 * fields one named attribute at a time. Its registerInterface stores the registry table's id,
 * which getClassId and getBinS11nTypeId then report, so registration has to happen before those
 * ids mean anything.
 */
package com.lorlevik.ac.ipc.base;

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

@HtmlDocumented(modelInterfaceName = "ProcessInfo")
public interface IPCProcessInfo extends IPCHostInfo {

    /**
     * Builds an empty object with null strings and zero numbers. getClassInterface finds this
     * method reflectively as the public, parameterless "create", so renaming it or adding
     * parameters makes that lookup throw NoSuchMethodException.
     */
    public static IPCProcessInfo_immutable create() {
        return new IPCProcessInfo_immutable();
    }

    /**
     * Passes every value straight to the full constructor in the same order, without checking any
     * of them, so null strings and negative numbers are stored as given.
     */
    public static IPCProcessInfo_immutable create(String pHostName, String pIPAddress, long pOSProcessId, String pProcessUUID,
            String pCommandLine, String pImagePath, String pUserName, int pThreadCount, long pMaxMemory, long pTotalMemory,
            long pFreeMemory, int pSessionPort) {
        return new IPCProcessInfo_immutable(pHostName, pIPAddress, pOSProcessId, pProcessUUID, pCommandLine, pImagePath, pUserName,
                pThreadCount, pMaxMemory, pTotalMemory, pFreeMemory, pSessionPort);
    }

    /**
     * Each getter matches an attribute of the same name without the "get" prefix in
     * getClassInterface, writeAttributes and readNextAttribute; renaming one means changing the
     * strings in all three places together.
     */
    long getOSProcessId();

    String getProcessUUID();

    String getCommandLine();

    String getImagePath();

    String getUserName();

    // attribute ThreadCount, Integer
    int getThreadCount();

    // attribute MaxMemory, Long
    long getMaxMemory();

    // attribute TotalMemory, Long
    long getTotalMemory();

    // attribute FreeMemory, Long
    long getFreeMemory();

    // attribute SessionPort, Integer
    int getSessionPort();

    /**
     * The returned name equals the local type name passed to UsGraniteImmutableInterface and the
     * type named in UnknownAttributeException, so these strings change together.
     */
    @Override
    default public String getCipTypeName() {
        return "IPCProcessInfo";
    }

    /**
     * Reported as true for every implementer, which matches the immutable-interface description
     * built in getClassInterface.
     */
    @Override
    default public boolean isImmutable() {
        return true;
    }

    /**
     * Resolves through the static getClassIndex, which reads the shared Registrator; the nested
     * class overrides this with its own ClassId field.
     */
    @Override
    default public int getClassId() {
        return getClassIndex();
    }

    /********************************************************************************************/
    /*** Static methods for managing IPCProcessInfo (used by wrapper classes) *******************/
    /********************************************************************************************/

    /**
     * Class registration and declaration
     */
    ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.base.IPCProcessInfo$IPCProcessInfo_immutable");

    static int getClassIndex() {
        return Registrator.getClassIndex();
    }

    static void setClassId(int clsId) {
        Registrator.setClassId(clsId);
    }

    /**
     * Class registration for Granite deserialisation (used by wrapper classes)
     */
    @Override
    default public int getBinS11nTypeId() {
        // Because this calls getClassId, an IPCProcessInfo_immutable instance reports its own
        // ClassId as the binary type id, which is the value set by its registerInterface.
        return getClassId();
    }

    public static void registerInterface(UsInterfaceRegistryTable regTable)
            throws NoSuchMethodException, SecurityException {
        // Registration is handed to the shared Registrator, which was constructed with the binary
        // name of the nested class (with the "$" separator) rather than the name of a wrapper
        // class.
        Registrator.registerInterface(regTable);
    }

    /*******************************************************************************/
    /*** Class that implements IPCProcessInfo as an immutable Granite object *******/
    /*******************************************************************************/
    public static class IPCProcessInfo_immutable implements IPCProcessInfo {

        /**
         * Leaves every field at its Java default (null or 0), so readNextAttribute or the chained
         * setters can fill it in afterwards.
         */
        public IPCProcessInfo_immutable() {
        }

        /**
         * Assigns the twelve arguments one to one to the fields, in the order they are declared.
         */
        public IPCProcessInfo_immutable(String pHostName, String pIPAddress, long pOSProcessId, String pProcessUUID,
                String pCommandLine, String pImagePath, String pUserName, int pThreadCount, long pMaxMemory, long pTotalMemory,
                long pFreeMemory, int pSessionPort) {
            mHostName = pHostName;
            mIPAddress = pIPAddress;
            mOSProcessId = pOSProcessId;
            mProcessUUID = pProcessUUID;
            mCommandLine = pCommandLine;
            mImagePath = pImagePath;
            mUserName = pUserName;
            mThreadCount = pThreadCount;
            mMaxMemory = pMaxMemory;
            mTotalMemory = pTotalMemory;
            mFreeMemory = pFreeMemory;
            mSessionPort = pSessionPort;
        }

        private String mHostName;

        @Override
        public String getHostName() {
            return mHostName;
        }

        private String mIPAddress;

        @Override
        public String getIPAddress() {
            return mIPAddress;
        }

        private long mOSProcessId;

        @Override
        public long getOSProcessId() {
            return mOSProcessId;
        }

        private String mProcessUUID;

        @Override
        public String getProcessUUID() {
            return mProcessUUID;
        }

        private String mCommandLine;

        @Override
        public String getCommandLine() {
            return mCommandLine;
        }

        private String mImagePath;

        @Override
        public String getImagePath() {
            return mImagePath;
        }

        private String mUserName;

        @Override
        public String getUserName() {
            return mUserName;
        }

        /**
         * The integer-width attributes (this one and mSessionPort) use SerializeInteger and
         * DeserializeInteger, while the process id and memory figures use the long variants; the
         * reader must use the same width as the writer, or every value after it is read from the
         * wrong position.
         */
        private int mThreadCount;

        @Override
        public int getThreadCount() {
            return mThreadCount;
        }

        private long mMaxMemory;

        @Override
        public long getMaxMemory() {
            return mMaxMemory;
        }

        private long mTotalMemory;

        @Override
        public long getTotalMemory() {
            return mTotalMemory;
        }

        private long mFreeMemory;

        @Override
        public long getFreeMemory() {
            return mFreeMemory;
        }

        private int mSessionPort;

        @Override
        public int getSessionPort() {
            return mSessionPort;
        }

        /**
         * Each chained setter assigns one field on this same instance and returns it. For example,
         * create().HostName("h").OSProcessId(42).ThreadCount(8) yields one object with those three
         * fields set and the rest null or 0.
         */
        public IPCProcessInfo_immutable HostName(String pHostName) {
            mHostName = pHostName;
            return this;
        }
        public IPCProcessInfo_immutable IPAddress(String pIPAddress) {
            mIPAddress = pIPAddress;
            return this;
        }
        public IPCProcessInfo_immutable OSProcessId(long pOSProcessId) {
            mOSProcessId = pOSProcessId;
            return this;
        }
        public IPCProcessInfo_immutable ProcessUUID(String pProcessUUID) {
            mProcessUUID = pProcessUUID;
            return this;
        }
        public IPCProcessInfo_immutable CommandLine(String pCommandLine) {
            mCommandLine = pCommandLine;
            return this;
        }
        public IPCProcessInfo_immutable ImagePath(String pImagePath) {
            mImagePath = pImagePath;
            return this;
        }
        public IPCProcessInfo_immutable UserName(String pUserName) {
            mUserName = pUserName;
            return this;
        }
        public IPCProcessInfo_immutable ThreadCount(int pThreadCount) {
            mThreadCount = pThreadCount;
            return this;
        }
        public IPCProcessInfo_immutable MaxMemory(long pMaxMemory) {
            mMaxMemory = pMaxMemory;
            return this;
        }
        public IPCProcessInfo_immutable TotalMemory(long pTotalMemory) {
            mTotalMemory = pTotalMemory;
            return this;
        }
        public IPCProcessInfo_immutable FreeMemory(long pFreeMemory) {
            mFreeMemory = pFreeMemory;
            return this;
        }
        public IPCProcessInfo_immutable SessionPort(int pSessionPort) {
            mSessionPort = pSessionPort;
            return this;
        }

        /**************************************************************************/
        /*** Static methods for managing IPCProcessInfo_immutable ********/
        /**************************************************************************/

        private static UsGraniteImmutableInterface IPCProcessInfo_Interface = null;

        /**
         * Overrides the interface default, which would read the interface-level Registrator, so
         * instances report the ClassId stored by this class's own registerInterface.
         */
        @Override
        public int getClassId() {
            return getClassIndex();
        }

        /**
         * Class registration and declaration
         */
        private static int ClassId;

        /**
         * Returns 0, the int default, until setClassId is called, because the field has no
         * initializer.
         */
        public static int getClassIndex() {
            return ClassId;
        }

        public static void setClassId(int clsId) {
            ClassId = clsId;
        }

        /**
         * Class description and registration for Granite serialization
         *
         * @throws NoSuchMethodException
         * @throws SecurityException
         */
        public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
            // Built on the first call and cached in the static field, so later calls return the
            // same description object without repeating the reflective lookup.
            if (IPCProcessInfo_Interface == null) {
                // "IPCProcessInfo" is the local type name and "base::ProcessInfo" is the model
                // name. The method passed here is the no-argument create declared on the
                // interface.
                IPCProcessInfo_Interface = new UsGraniteImmutableInterface("IPCProcessInfo", "base::ProcessInfo",
                        IPCProcessInfo.class.getMethod("create"));
                // Listed in the same order that writeAttributes emits them; each name must match
                // the strings used there and in readNextAttribute.
                IPCProcessInfo_Interface.addAttribute("HostName");
                IPCProcessInfo_Interface.addAttribute("IPAddress");
                IPCProcessInfo_Interface.addAttribute("OSProcessId");
                IPCProcessInfo_Interface.addAttribute("ProcessUUID");
                IPCProcessInfo_Interface.addAttribute("CommandLine");
                IPCProcessInfo_Interface.addAttribute("ImagePath");
                IPCProcessInfo_Interface.addAttribute("UserName");
                IPCProcessInfo_Interface.addAttribute("ThreadCount");
                IPCProcessInfo_Interface.addAttribute("MaxMemory");
                IPCProcessInfo_Interface.addAttribute("TotalMemory");
                IPCProcessInfo_Interface.addAttribute("FreeMemory");
                IPCProcessInfo_Interface.addAttribute("SessionPort");
            }
            return IPCProcessInfo_Interface;
        }

        public static void registerInterface(UsInterfaceRegistryTable regTable)
                throws NoSuchMethodException, SecurityException {
            // Builds or reuses the cached description, adds it to the given table and stores the
            // id that the table returns as ClassId. A NoSuchMethodException from the create lookup
            // propagates before anything is added.
            UsGraniteInterface iface = getClassInterface();
            int id = regTable.addInterface(iface);
            setClassId(id);
        }

        /***********************************************************/
        /*** Write/read attributes to/from granite binary object ***/
        /***********************************************************/

        @Override
        public int writeAttributes(BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException {
            // The output starts with basic type id 73. Then, for each of the twelve attributes, it
            // writes an ATTR_START byte, the attribute name as a string and the value.
            out.writeBasicTypeId(73);
            out.writeByte(ATTR_START);
            BinSerializationHelper.SerializeString("HostName", out);
            // String fields go through SerializeOptionalString, while numeric fields use
            // SerializeLong or SerializeInteger according to the Java field width.
            BinSerializationHelper.SerializeOptionalString(mHostName, out);
            out.writeByte(ATTR_START);
            BinSerializationHelper.SerializeString("IPAddress", out);
            BinSerializationHelper.SerializeOptionalString(mIPAddress, out);
            out.writeByte(ATTR_START);
            BinSerializationHelper.SerializeString("OSProcessId", out);
            BinSerializationHelper.SerializeLong(mOSProcessId, out);
            out.writeByte(ATTR_START);
            BinSerializationHelper.SerializeString("ProcessUUID", out);
            BinSerializationHelper.SerializeOptionalString(mProcessUUID, out);
            out.writeByte(ATTR_START);
            BinSerializationHelper.SerializeString("CommandLine", out);
            BinSerializationHelper.SerializeOptionalString(mCommandLine, out);
            out.writeByte(ATTR_START);
            BinSerializationHelper.SerializeString("ImagePath", out);
            BinSerializationHelper.SerializeOptionalString(mImagePath, out);
            out.writeByte(ATTR_START);
            BinSerializationHelper.SerializeString("UserName", out);
            BinSerializationHelper.SerializeOptionalString(mUserName, out);
            out.writeByte(ATTR_START);
            BinSerializationHelper.SerializeString("ThreadCount", out);
            BinSerializationHelper.SerializeInteger(mThreadCount, out);
            out.writeByte(ATTR_START);
            BinSerializationHelper.SerializeString("MaxMemory", out);
            BinSerializationHelper.SerializeLong(mMaxMemory, out);
            out.writeByte(ATTR_START);
            BinSerializationHelper.SerializeString("TotalMemory", out);
            BinSerializationHelper.SerializeLong(mTotalMemory, out);
            out.writeByte(ATTR_START);
            BinSerializationHelper.SerializeString("FreeMemory", out);
            BinSerializationHelper.SerializeLong(mFreeMemory, out);
            out.writeByte(ATTR_START);
            BinSerializationHelper.SerializeString("SessionPort", out);
            BinSerializationHelper.SerializeInteger(mSessionPort, out);
            // The return value is always 0, however many attributes were written.
            return 0;
        }

        @Override
        public void readNextAttribute(BinaryInputStream inp) throws Exception {
            // Reads one attribute per call: the name first, then a value decoded according to that
            // name. Attributes can therefore arrive in any order, and one that never arrives keeps
            // its current value.
            String _attrName = BinDeserializationHelper.DeserializeString(inp);
            // Names are compared case-sensitively with equals, so a name such as "hostName" falls
            // through to the exception.
            if (_attrName.equals("HostName")) {
                mHostName = BinDeserializationHelper.DeserializeString(inp);
            } else if (_attrName.equals("IPAddress")) {
                mIPAddress = BinDeserializationHelper.DeserializeString(inp);
            } else if (_attrName.equals("OSProcessId")) {
                mOSProcessId = BinDeserializationHelper.DeserializeLong(inp);
            } else if (_attrName.equals("ProcessUUID")) {
                mProcessUUID = BinDeserializationHelper.DeserializeString(inp);
            } else if (_attrName.equals("CommandLine")) {
                mCommandLine = BinDeserializationHelper.DeserializeString(inp);
            } else if (_attrName.equals("ImagePath")) {
                mImagePath = BinDeserializationHelper.DeserializeString(inp);
            } else if (_attrName.equals("UserName")) {
                mUserName = BinDeserializationHelper.DeserializeString(inp);
            } else if (_attrName.equals("ThreadCount")) {
                mThreadCount = BinDeserializationHelper.DeserializeInteger(inp);
            } else if (_attrName.equals("MaxMemory")) {
                mMaxMemory = BinDeserializationHelper.DeserializeLong(inp);
            } else if (_attrName.equals("TotalMemory")) {
                mTotalMemory = BinDeserializationHelper.DeserializeLong(inp);
            } else if (_attrName.equals("FreeMemory")) {
                mFreeMemory = BinDeserializationHelper.DeserializeLong(inp);
            } else if (_attrName.equals("SessionPort")) {
                mSessionPort = BinDeserializationHelper.DeserializeInteger(inp);
            } else {
                // Any other name stops reading with UnknownAttributeException, which carries the
                // type name and the unexpected attribute name; fields set by earlier calls stay as
                // they are.
                throw new UnknownAttributeException("IPCProcessInfo", _attrName);
            }
        }
    }
}
