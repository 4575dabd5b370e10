/*
 * Describes the adapter with fixed constants: names, versions, the one supported interaction spec
 * class, and which execute form and transaction demarcation it offers. getMetaData creates one
 * shared instance lazily.
 */
package com.lorvitec.connector;

import javax.resource.cci.ResourceAdapterMetaData;

public class IeResourceAdapterMetaData implements ResourceAdapterMetaData {
  private static final String ADAPTER_NAME             = "Info*Engine Resource Adapter";
  private static final String ADAPTER_SHORT_DESC       = "provides connectivity to Info*Engine";
  private static final String ADAPTER_VENDOR_NAME      = "PTC";
  private static final String ADAPTER_VERSION          = "0.1b";
  private static final String SPEC_VERSION             = "1.0";
  private static final String [] ixSpecs               = {"com.lorvitec.connector.IeInteractionSpec"};
  /**
   * Created on the first getMetaData call; the private constructor stops code outside this class
   * from making more.
   */
  private static IeResourceAdapterMetaData _meta=null;

  private IeResourceAdapterMetaData () {
  }

  static IeResourceAdapterMetaData getMetaData () {
    if (_meta == null)
      _meta=new IeResourceAdapterMetaData();
  return _meta;
  }

  public java.lang.String getAdapterName(){
    return ADAPTER_NAME;
  }

  public String getAdapterShortDescription(){
    return ADAPTER_SHORT_DESC;
  }

  public String getAdapterVendorName(){
    return ADAPTER_VENDOR_NAME;
  }

  public String getAdapterVersion(){
    return ADAPTER_VERSION;
  }

  public String [] getInteractionSpecsSupported(){
    return ixSpecs;
  }

  public String getSpecVersion(){
    return SPEC_VERSION;
  }

  /**
   * Callers must use execute(spec, input), which returns the output record, rather than the form
   * that fills an output record they supply.
   */
  public boolean supportsExecuteWithInputAndOutputRecord(){
    return false;
  }

  public boolean supportsExecuteWithInputRecordOnly(){
    return true;
  }

  /**
   * Local transactions are supported, which matches IeManagedConnection offering a
   * LocalTransaction but no XAResource.
   */
  public boolean supportsLocalTransactionDemarcation(){
    return true;
  }
}
