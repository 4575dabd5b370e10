/*
 * Converts a definition serialized as XML into the database-side definition objects.
 * importDefinitionFromNDStream registers the two serialization type tables once, reads a single
 * object and picks a builder by its runtime type. Digital twin definitions become a
 * DbDigitalTwinDefinition with properties. Analysis and instrumented assembly definitions become a
 * DbAnalysisDefinition with inputs, outputs and a model file resource. getType and
 * getPropertyValue turn shared integer value-type codes into property types and default values,
 * and an unknown code raises an exception. One shared instance holds the flag that records whether
 * registration has run.
 */
package com.lorlevik.ac.creo;

import com.lorlevik.ac.defs.db.DbAnalysisDefinition;
import com.lorlevik.ac.defs.db.DbDigitalTwinDefinition;
import com.lorlevik.ac.defs.db.DbResourceDefinition;
import com.lorlevik.ac.defs.model.ACProperty;
import com.lorlevik.ac.defs.model.ACUniquelyIdentified;
import com.lorlevik.ac.ipc.acs.IPCDevelopmentEnvironmentException;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipxml.CIPIESoapException;
import com.lorlevik.cipxml.CIPIESoapSerializer;
import com.lorlevik.granitex.BLOB;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.instr_asm.ac.AnalysisDefinition;
import com.lorlevik.instr_asm.ac.AuthInfoInstrumentedAssemblyDefinition;
import com.lorlevik.instr_asm.ac.DigitalTwinDefinition;
import com.lorlevik.instr_asm.ac.InputDefinition;
import com.lorlevik.instr_asm.ac.InstrumentedAssemblyDefinition;
import com.lorlevik.instr_asm.ac.OutputDefinition;
import com.lorlevik.instr_asm.ac.ParameterDefinition;
import com.lorlevik.instr_asm.ac.PropertyDefinition;
import com.lorlevik.instr_asm.ac.SensorDefinition;
import com.lorlevik.instr_asm.impl.S11nRttiAC;
import com.lorlevik.prowt.impl.nd.S11nRttiPrond;
import com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01;
import com.lorlevik.prowt.nd.nd_value_l03.Value_L03;
import com.sm.javax.xmlx.XmlUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

public class ImportDefinitionFromNDManager
{
  /**
   * Created lazily. getInstance is synchronized, so concurrent first calls still produce only one
   * instance and one initialization flag.
   */
  private static ImportDefinitionFromNDManager creoDefinitionImporter = null;
  /**
   * Goes between a parameter name and its sensor id. The populate methods write the same three
   * underscores inline.
   */
  private static final String SENSOR_PARAMETER_SEPARATOR = "___";
  /**
   * Equal to the literal name appendIOTSpecificParams gives the extra output it adds to
   * instrumented-assembly analyses.
   */
  public static final String REGENERATION_STATUS_PARAM_NAME = "REGENERATION_STATUS";
  
  public static synchronized ImportDefinitionFromNDManager getInstance()
  {
    if (creoDefinitionImporter == null) {
      creoDefinitionImporter = new ImportDefinitionFromNDManager();
    }
    return creoDefinitionImporter;
  }
  
  private ImportDefinitionFromNDManager() {}
  
  /**
   * Read and written only inside synchronized(this). It is set only after both initialize calls
   * return, so if either throws, the next import tries again.
   */
  private boolean isInitialized = false;
  
  /**
   * The BLOB's stream is handed on unclosed. Communication and IO failures are wrapped into the
   * single checked exception callers handle.
   */
  public ACUniquelyIdentified extractDefinitionFromNDBLOB(BLOB importedDef) throws IPCDevelopmentEnvironmentException {
    try {
      return importDefinitionFromNDStream(importedDef
        .getInputStream());
    }
    catch (IPCDevelopmentEnvironmentException|CommunicationException|IOException e) {
      throw new IPCDevelopmentEnvironmentException(e);
    }
  }
  

  /**
   * Uses the generic XML loader without registering the serialization tables. The cast means a
   * loaded object that is not ACUniquelyIdentified fails with ClassCastException.
   */
  public ACUniquelyIdentified importDefinitionFromStream(InputStream stream)
    throws IPCDevelopmentEnvironmentException
  {
    return (ACUniquelyIdentified)XmlUtils.loadFromXML(
      stream);
  }
  
  public ACUniquelyIdentified importDefinitionFromNDStream(InputStream stream)
      throws IPCDevelopmentEnvironmentException {
      try {
        // Check and set happen under one lock, so two threads importing at once cannot both run
        // the registration. Deserialization itself runs outside the lock.
        synchronized (this) {
          if (!isInitialized) {
            S11nRttiAC.initialize();
            S11nRttiPrond.initialize();
            isInitialized = true;
          }
        }
        Object obj = CIPIESoapSerializer.readObjectFromXML(stream);
        // Branches are tried in order, so an object matching more than one of these types takes
        // the first matching branch.
        if ((obj instanceof DigitalTwinDefinition)) {
          DigitalTwinDefinition dtDef = (DigitalTwinDefinition)obj;
          
          return createDigitalTwinDefinition(dtDef);
        }
        if ((obj instanceof AnalysisDefinition)) {
          AnalysisDefinition asDef = (AnalysisDefinition)obj;
          
          return createAnalysisDefinition(asDef);
        }
        if ((obj instanceof InstrumentedAssemblyDefinition)) {
          InstrumentedAssemblyDefinition instrAsDef = (InstrumentedAssemblyDefinition)obj;
          
          return createAnalysisDefinition(instrAsDef);
        }
        // Any other deserialized type yields null rather than an exception, so callers must check
        // for null.
        return null;
      }
      catch (CIPIESoapException|jxthrowable|IPCDevelopmentEnvironmentException e) {
        throw new IPCDevelopmentEnvironmentException(e);
      }
    }
  
  private ACUniquelyIdentified createAnalysisDefinition(InstrumentedAssemblyDefinition instrAsDef)
    throws jxthrowable, IPCDevelopmentEnvironmentException
  {
    DbAnalysisDefinition dbAsDef = new DbAnalysisDefinition(instrAsDef.getName());
    dbAsDef.setUuid(instrAsDef.getId());
    dbAsDef.setDescription(instrAsDef.getDescription());
    // The modification timestamp is treated as milliseconds since the epoch, as the Date
    // constructor expects.
    Date modified = new Date(instrAsDef.getModificationTimestamp());
    dbAsDef.setModified(modified);
    
    // Only the auth-info subtype carries a URL; for every other assembly the download URL is
    // stored as an empty string.
    String url = "";
    if ((instrAsDef instanceof AuthInfoInstrumentedAssemblyDefinition)) {
      AuthInfoInstrumentedAssemblyDefinition authInfoInstrAsDef = (AuthInfoInstrumentedAssemblyDefinition)instrAsDef;
      url = authInfoInstrAsDef.getUrl();
    }
    dbAsDef.setDownloadURL(url);
    
    populateAnalysisInputOutputs(instrAsDef, dbAsDef);
    
    return dbAsDef;
  }
  
  private void populateAnalysisInputOutputs(InstrumentedAssemblyDefinition instrAsDef, DbAnalysisDefinition dbAsDef)
    throws jxthrowable, IPCDevelopmentEnvironmentException
  {
    // Every sensor's inputs land in one shared inputs group and its outputs in one shared outputs
    // group. The name suffix keeps them apart: parameter "Temp" on sensor "S1" becomes
    // "Temp___S1". Parameters that are neither inputs nor outputs are dropped.
    for (Object sensor : instrAsDef.getSensors().toArray()) {
      SensorDefinition sensorDef = (SensorDefinition)sensor;
      ArrayList<InputDefinition> inputs = new ArrayList<>();
      ArrayList<OutputDefinition> outputs = new ArrayList<>();
      for (Object paramDef : sensorDef.getParameters().toArray()) {
        if ((paramDef instanceof InputDefinition))
        {
          inputs.add((InputDefinition)paramDef);
        }
        else if ((paramDef instanceof OutputDefinition))
        {
          outputs.add((OutputDefinition)paramDef);
        }
      }
      populateAnalysisInputs(inputs.toArray(), dbAsDef, sensorDef);
      populateAnalysisOutputs(outputs.toArray(), dbAsDef, sensorDef);
    }
    // Runs once, after all sensor outputs, so REGENERATION_STATUS comes last. The plain
    // AnalysisDefinition path never adds it.
    appendIOTSpecificParams(dbAsDef);
    
    populateAnalysisResources(dbAsDef);
  }
  
  /**
   * Adds a string output with empty default and unit. It is named by the literal equal to
   * REGENERATION_STATUS_PARAM_NAME, so a rename must change both.
   */
  private void appendIOTSpecificParams(DbAnalysisDefinition dbAsDef) {
    DbAnalysisDefinition.Output outputProp = new DbAnalysisDefinition.Output("REGENERATION_STATUS");
    outputProp.setDescription("Result of calculations");
    outputProp.setType(ACProperty.Type.STRING);
    outputProp.setDefaultValue("");
    outputProp.setUnit("");
    dbAsDef.getOutputsGroup().add(outputProp);
  }
  

  /**
   * Passes a null sensor to the populate methods, so names stay unsuffixed and descriptions are
   * the parameter's own text.
   */
  private DbAnalysisDefinition createAnalysisDefinition(AnalysisDefinition asDef)
    throws jxthrowable, IPCDevelopmentEnvironmentException
  {
    DbAnalysisDefinition dbAsDef = new DbAnalysisDefinition(asDef.getName());
    dbAsDef.setUuid(asDef.getId());
    dbAsDef.setDescription(asDef.getDescription());
    Date modified = new Date(asDef.getModificationTimestamp());
    dbAsDef.setModified(modified);
    
    populateAnalysisInputs(asDef.getInputs().toArray(), dbAsDef, null);
    
    populateAnalysisOutputs(asDef.getOutputs().toArray(), dbAsDef, null);
    
    populateAnalysisResources(dbAsDef);
    
    return dbAsDef;
  }
  
  private DbDigitalTwinDefinition createDigitalTwinDefinition(DigitalTwinDefinition dtDef) throws jxthrowable, IPCDevelopmentEnvironmentException {
    DbDigitalTwinDefinition dbDtDef = new DbDigitalTwinDefinition(dtDef.getName());
    dbDtDef.setUuid(dtDef.getId());
    dbDtDef.setDescription(dtDef.getDescription());
    Date modified = new Date(dtDef.getModificationTimestamp());
    dbDtDef.setModified(modified);
    
    populateDigitalTwinProperties(dtDef, dbDtDef);
    

    return dbDtDef;
  }
  
  private void populateAnalysisInputs(Object[] inputs, DbAnalysisDefinition dbAsDef, SensorDefinition sensorDef)
    throws jxthrowable, IPCDevelopmentEnvironmentException
  {
    // Each element must be an InputDefinition; any other type throws ClassCastException on the
    // cast.
    for (Object input : inputs) {
      InputDefinition inputPropDef = (InputDefinition)input;
      String name = inputPropDef.getName();
      if (sensorDef != null) {
        name = name + "___" + sensorDef.getId();
      }
      String description = getSensorParameterDescription(sensorDef, 
        inputPropDef);
      DbAnalysisDefinition.Input inputProp = new DbAnalysisDefinition.Input(name);
      inputProp.setDescription(description);
      // getType and getPropertyValue read the same value-type code. Any code other than 1, 2, 3, 4
      // or 7 throws, and that aborts the whole import.
      inputProp.setType(getType(inputPropDef));
      inputProp.setDefaultValue(getPropertyValue(inputPropDef.getDefault(), 
        inputPropDef.getValueType()));
      // A parameter without a unit definition gets a null unit.
      String unit = getUnit(inputPropDef);
      inputProp.setUnit(unit);
      inputProp.setIsSeriesParameter(inputPropDef.getIsSeries());
      dbAsDef.getInputsGroup().add(inputProp);
    }
  }
  
  private void populateAnalysisOutputs(Object[] outputs, DbAnalysisDefinition dbAsDef, SensorDefinition sensorDef)
    throws jxthrowable, IPCDevelopmentEnvironmentException
  {
    // Mirrors populateAnalysisInputs; elements must be OutputDefinition, and the result goes to
    // the outputs group.
    for (Object output : outputs) {
      OutputDefinition outputPropDef = (OutputDefinition)output;
      String name = outputPropDef.getName();
      if (sensorDef != null) {
        name = name + "___" + sensorDef.getId();
      }
      String description = getSensorParameterDescription(sensorDef, 
        outputPropDef);
      DbAnalysisDefinition.Output outputProp = new DbAnalysisDefinition.Output(name);
      outputProp.setDescription(description);
      outputProp.setType(getType(outputPropDef));
      outputProp.setDefaultValue(getPropertyValue(outputPropDef.getDefault(), 
        outputPropDef.getValueType()));
      String unit = getUnit(outputPropDef);
      outputProp.setUnit(unit);
      outputProp.setIsSeriesParameter(outputPropDef.getIsSeries());
      dbAsDef.getOutputsGroup().add(outputProp);
    }
  }
  
  /**
   * Must run after the uuid is set, because the resource uuid is built from it. For a definition
   * named "Pump" with uuid "U", the model file is "Pump.asm" and its uuid is "U.Model". The
   * resource's modified date is the current time, not the source timestamp.
   */
  private void populateAnalysisResources(DbAnalysisDefinition dbAsDef) throws IPCDevelopmentEnvironmentException {
    DbAnalysisDefinition.Resource resource = new DbAnalysisDefinition.Resource("ModelName");
    File modelFile = new File(dbAsDef.getName() + ".asm");
    
    DbResourceDefinition.File resourceDef = new DbResourceDefinition.File(modelFile, 
      DbResourceDefinition.File.DEFAULT_FILE_RESOLVER);
    resourceDef.setModified(new Date());
    resourceDef.setUuid(dbAsDef.getUuid() + ".Model");
    resource.setResource(resourceDef);
    dbAsDef.getResourcesGroup().add(resource);
  }
  
  /**
   * Unlike analysis parameters, twin properties carry logged and persisted flags but no unit, and
   * their names get no sensor suffix.
   */
  private void populateDigitalTwinProperties(DigitalTwinDefinition dtDef, DbDigitalTwinDefinition dbDtDef) throws jxthrowable, IPCDevelopmentEnvironmentException {
    for (Object sensor : dtDef.getProperties().toArray()) {
      PropertyDefinition sensorProperty = (PropertyDefinition)sensor;
      DbDigitalTwinDefinition.Property prop = new DbDigitalTwinDefinition.Property(sensorProperty.getName());
      prop.setLogged(sensorProperty.getIsLogged());
      prop.setPersistent(sensorProperty.getIsPersisted());
      prop.setDescription(sensorProperty.getDescription());
      prop.setType(getType(sensorProperty));
      
      prop.setDefaultValue(getPropertyValue(sensorProperty.getDefault(), sensorProperty.getValueType()));
      
      dbDtDef.getPropertiesGroup().add(prop);
    }
  }
  
  /**
   * With sensor "S" (description "D") and parameter description "P", the result is "SensorName: S
   * \n SensorDescription: D \n ParameterDescription: P". A null sensor gives just "P", and a null
   * description part is concatenated as the text "null".
   */
  private String getSensorParameterDescription(SensorDefinition sensorDef, ParameterDefinition paramDef) throws jxthrowable {
    String description = "";
    if (sensorDef != null) {
      description = "SensorName: " + sensorDef.getName() + " \n";
      description = description + " SensorDescription: " + 
        sensorDef.getDescription() + " \n";
      description = description + " ParameterDescription: ";
    }
    description = description + paramDef.getDescription();
    return description;
  }
  
  private String getUnit(ParameterDefinition proDef) throws jxthrowable {
    UnitDef_K01 unitDef = proDef.getUnitDefinition();
    if (unitDef != null) {
      return unitDef.getExpression();
    }
    return null;
  }
  
  /**
   * Only codes 4, 2, 3, 1 and 7 map to a type; any other code throws instead of falling back to a
   * default.
   */
  private ACProperty.Type getType(ParameterDefinition sensorPropertyDef) throws jxthrowable, IPCDevelopmentEnvironmentException {
    switch (sensorPropertyDef.getValueType()){
    case 4:
      return ACProperty.Type.STRING;
    case 2:
      return ACProperty.Type.INTEGER;
    case 3:
      return ACProperty.Type.DOUBLE;
    case 1:
      return ACProperty.Type.BOOLEAN;
    case 7:
      return ACProperty.Type.FILE;
    }
    throw new IPCDevelopmentEnvironmentException("Failed To Convert Property Type"); 
  }
  
  /**
   * Switches on the code before touching defaultValue, so an unknown code throws without reading
   * it. For a known code, defaultValue must not be null, or the getValue call throws
   * NullPointerException.
   */
  private Object getPropertyValue(Value_L03 defaultValue, int valueType) throws jxthrowable, IPCDevelopmentEnvironmentException {
    switch (valueType){
    case 1:
      return Boolean.valueOf(defaultValue.getValue().getBool());
    case 4:
      return defaultValue.getValue().getString();
    case 2:
      return Integer.valueOf(defaultValue.getValue().getInteger());
    case 3:
      return Double.valueOf(defaultValue.getValue().getReal());
    case 7:
      return defaultValue.getValue().getLink();
    }
    
    throw new IPCDevelopmentEnvironmentException("Failed To Get Default Value");
  }
}
