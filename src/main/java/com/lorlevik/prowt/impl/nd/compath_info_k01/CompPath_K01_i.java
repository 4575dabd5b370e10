/*
 * Pairs two names with an ExtractPath_K01 sequence. The public constructor sets all three, the
 * getters return them as stored, and the protected _s11n_ setters can replace each one after an
 * instance has been built with the protected no-arg constructor.
 */
package com.lorlevik.prowt.impl.nd.compath_info_k01;

import com.lorlevik.prowt.nd.compath_info_k01.CompPath_K01;
import com.lorlevik.prowt.nd.compath_info_k01.ExtractPath_K01;

public class CompPath_K01_i implements CompPath_K01, java.io.Serializable
{
    public ExtractPath_K01 getExtractPath()
    {
        return mExtractPath;
    }
    /**
     * getExtractPath returns this very reference. Any set, insert or removerange a caller performs
     * on it therefore also changes what this object holds.
     */
    protected ExtractPath_K01 mExtractPath = null;
    
    public String getExtractCompName()
    {
        return mExtractCompName;
    }
    protected String mExtractCompName = null;
    
    public String getExtractAsmName()
    {
        return mExtractAsmName;
    }
    protected String mExtractAsmName = null;
    
    protected CompPath_K01_i()
    {
    }
    
    /**
     * Keeps the given path by reference without copying it, and a null path stays null.
     */
    public CompPath_K01_i(String ExtractAsmName, String ExtractCompName, ExtractPath_K01 ExtractPath)
    {
        this.mExtractAsmName = ExtractAsmName;
        this.mExtractCompName = ExtractCompName;
        this.mExtractPath = ExtractPath;
        
    }
    public String getCipTypeName()
    {
        return "compath_info_k01::CompPath_K01";
    }
    
    protected void _s11n_setExtractAsmName(String value)
    {
        this.mExtractAsmName = value;
    }
    protected void _s11n_setExtractCompName(String value)
    {
        this.mExtractCompName = value;
    }
    /**
     * Replaces the whole sequence reference; it does not merge with the previous contents.
     */
    protected void _s11n_setExtractPath(ExtractPath_K01 value)
    {
        this.mExtractPath = value;
    }
}
