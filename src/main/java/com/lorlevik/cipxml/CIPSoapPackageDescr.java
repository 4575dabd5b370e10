package com.lorlevik.cipxml;

/**
 * Package descriptor.
 */
public class CIPSoapPackageDescr {

    /**
     * Gets name of the package.
     *
     * @return Name of the package.
     */
    public String getPackageName() {
        return mPackageName;
    }

    /**
     * The helper performs reflective calls on types whose members are not public outside their own
     * package.
     */
    public CIPSoapMethodAccessHelper getAccessHelper() {
        return mAccessHelper;
    }

    /**
     * Creates an instance of package description.
     *
     * @param  packageName  Name of the package.
     * @param  accessHelper class responsible to access the classes (e.g.: the created proxy classes) within the package.
     */
    public CIPSoapPackageDescr(String packageName, CIPSoapMethodAccessHelper accessHelper) {
        mPackageName = packageName;
        mAccessHelper = accessHelper;
    }


    // Private members.

    /**
     * Name of the registered package.
     *
     */
    private String mPackageName = null;

    /**
     * Object instance to access the methods within the package.
     *
     */
    private CIPSoapMethodAccessHelper mAccessHelper = null;
}
