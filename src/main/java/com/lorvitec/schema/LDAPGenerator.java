package com.lorvitec.schema;

import com.lorvitec.administration.delegate.DelegateDirectory;
import com.lorvitec.administration.delegate.Repository;
import com.lorvitec.administration.delegate.RepositoryType;
import com.lorvitec.administration.delegate.TypeId;
import com.lorvitec.au.NamingService;
import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.util.IEException;
import com.lorvitec.util.Url;

import java.util.StringTokenizer;

/**
 * This class provides methods to generate a SchemaObject for a Vertex
 * structure from metadata stored in a delegate directory.
 */
public class LDAPGenerator implements SchemaGenerator {
  private static final String RESOURCE = "com.lorvitec.util.IEResource";
  private static final String REPOSITORY          = "REPOSITORY";
  private static final String REPOSITORY_TYPE     = "REPOSITORY_TYPE";
  private static final String DELEGATE_DIRECTORY  = "DELEGATE_DIRECTORY";
  
  /**
   * Returns the name of the default Repository, based on the VM's name.
   */
  private String getDefaultRepository(){
    String vmName = NamingService.getVMName();
    int lastDot = vmName.lastIndexOf('.');
    // The last dot-separated segment of the VM name is dropped and the remaining segments are
    // reversed, so "a.b.c.vm" yields "c.b.a"; a name with no dot makes lastIndexOf return -1 and
    // substring throw.
    StringTokenizer st = new StringTokenizer(vmName.substring(0,lastDot), ".");
    StringBuffer repo = new StringBuffer();
    
    while (st.hasMoreElements()){
      // Each token is prepended, which reverses the segment order; the dot is inserted only
      // between segments, never leading or trailing.
      repo.insert(0, st.nextToken());
      if (st.hasMoreTokens())
        repo.insert(0, '.');
    }//end while
    
    return repo.toString();
  }
  
  /**
   * Generate an object that encapsulates the Vertex structure used for
   * a type managed by a Delegate stored in an LDAP directory, such as
   * a Repository or a RepositoryType. All metadata is stored in this
   * one object.
   *
   * @param   type      the name of the type
   * @param   task      the object factory task requesting generation, which
   *                    can gather additional details of how to localize and
   *                    generate the object
   * @return  the object that encapsulates the schema
   * @throws  com.lorvitec.util.IEException if an error occurs
   */
  @Override
  public SchemaObject generateSchema(String type, Task task)
    throws IEException {       
    Webject w = task.getWebject();
    
    //look for a repository or a repository type param
    String repoTypeName = w.paramValue(REPOSITORY_TYPE, null);
    String repository = w.paramValue(REPOSITORY, null);
    
    //default to use Repository of VM
    if (repoTypeName == null && repository == null){
      // The VM's repository is used only when neither parameter is supplied; an explicit
      // repository type name alone skips this default.
      repository = getDefaultRepository();
    }//end if

    //get the url of the delegate directory, default to the naming service's directory
    String directoryURL = w.paramValue(DELEGATE_DIRECTORY, null);
    if (directoryURL == null) {
      // Without a DELEGATE_DIRECTORY parameter, the naming service's provider URL with its search
      // base as the DN is used.
      Url u = new Url(NamingService.getDirectoryProvider());
      u.setDn(NamingService.getSearchBase());
      directoryURL = u.toString();
    }//end if
    
    //get delegate directory
    DelegateDirectory dir = new DelegateDirectory(directoryURL);
    RepositoryType repoType = null;
    
    //try getting repository type from repository if a repository name was supplied
    if (repository != null) {
      // A repository name that is not found leaves repoType null, so lookup falls through to
      // REPOSITORY_TYPE when that was also given.
      Repository repo = dir.getRepository(repository);
      
      if (repo != null){
        repoType = repo.getRepositoryTypeEntry();
      }//end if
    }//end if
    
    //no repo type, check for repo type name
    if (repoType == null && repoTypeName != null){
      // REPOSITORY_TYPE is consulted only when the repository did not resolve a type, so a
      // resolved repository takes precedence over it.
      repoType = dir.getRepositoryType(repoTypeName);
    }//end if
    
    if (repoType == null){
      throw new IEFatalException(RESOURCE, "235", null);
    }//end if
    
    //get type id of requested type
    TypeId typeId = repoType.getTypeId(type);
    
    if (typeId == null){
      throw new IEFatalException(RESOURCE, "236", new Object[] { repoType.getDisplayName(), type });
    }//end if
    
    //get schema object (vertex structure)
    if (typeId.getSchema() == null) {
      throw new IEFatalException(RESOURCE, "237", new Object[] { type });
    }//end if
    // The schema is converted only after the null check above, so a type without stored schema
    // fails with its own message rather than a conversion error.
    SchemaObject schemaObject = XMLUtils.document2schema(typeId.getSchema());
    
    if (schemaObject == null) {
      throw new IEFatalException(RESOURCE, "238", new Object[] { type });
    }//end if
    
    //recurse the type hierarchy for all inherited types
    recurseTypeHierarchy(dir, repoType, typeId, schemaObject);
    
    //replace resource directives, etc.
    XMLUtils.localize(schemaObject);

    return schemaObject;
  }//end generateSchema
  
  /**
   * A RECURSIVE method that merges types inherited by types.
   */
  private void recurseTypeHierarchy(DelegateDirectory dir, RepositoryType repoType, TypeId typeId, SchemaObject schemaObject) 
    throws IEException {
    
    //get super type
    TypeId superTypeId = getSuperTypeId(dir, repoType, typeId);
    
    // Recursion stops silently at the first ancestor lacking a schema, or whose kind differs from
    // this type's; types above it are not merged or recorded.
    if (superTypeId != null) {
      if (superTypeId.getSchema() == null){
        return;
      }//end if
      
      SchemaObject super_schemaObject = XMLUtils.document2schema(superTypeId.getSchema());
      
      if (super_schemaObject == null) {
        return;
      }//end if
      
      //merge complex types
      if (schemaObject.isComplex() && super_schemaObject.isComplex()) {
        mergeComplexTypes(schemaObject.getComplexType(), super_schemaObject.getComplexType());
      }//end if            
      else if (schemaObject.isSimple() && super_schemaObject.isSimple()) {
        mergeSimpleTypes(schemaObject.getSimpleType(), super_schemaObject.getSimpleType());
      }//end if
      else {
        return;
      }//end else
      
      // Super types are appended nearest first, so getSuperType on the result returns the direct
      // parent.
      schemaObject.getType().addSuperType(superTypeId.getTypeId());
      
      //recurse the type hiearchy
      recurseTypeHierarchy(dir, repoType, superTypeId, schemaObject);
    }//end if
  }//end recurseTypeHierarchy

  /**
   * A RECURSIVE method that gets the super type of a type. If the super
   * type is not found in the given repository type, the super types of
   * the repository type are searched in turn.
   */
  private TypeId getSuperTypeId(DelegateDirectory dir, RepositoryType repoType, TypeId typeId) 
    throws IEException {
    
    if (repoType == null || typeId == null){
      return null;
    }//end if
    
    String superTypeId = typeId.getSuperTypeId();

    if (superTypeId == null){
      return null;
    }//end if
    
    // The "WCTYPE|" prefix, seven characters long, is stripped so the id matches the keys used by
    // the repository type.
    if (superTypeId.startsWith("WCTYPE|")){
      superTypeId = superTypeId.substring(7);
    }//end if
    
    TypeId stId = repoType.getTypeId(superTypeId);
    
    if (stId != null) {
      return stId;
    }//end if
    
    //didn't find it, look in the super type of the repository type
    String stRepoType = repoType.getSuperType();
    
    if (stRepoType == null) {
      return null;
    }//end if
    
    // The same type id is searched up the repository type hierarchy; the result may come from an
    // ancestor repository type.
    return getSuperTypeId(dir, dir.getRepositoryType(stRepoType), typeId);
    
  }//end getSuperTypeId
  
  /**
   * Merge two complex types.
   */
  private void mergeComplexTypes(ComplexType type, ComplexType mergeType){
    if (type == null || mergeType == null){
      return;
    }//end if
    
    Attribute mergeAttributes[] = mergeType.getAttributes();
    
    // Attributes already defined by the subtype win; only names it lacks are copied from the super
    // type.
    for (int cnt = 0; mergeAttributes != null && cnt < mergeAttributes.length; cnt++) {
      if (type.getAttribute(mergeAttributes[cnt].getName()) == null){
        type.addAttribute(mergeAttributes[cnt]);
      }//end if
    }//end for
  }//end mergeComplexTypes
  
  /**
   * Merge two simple types.
   */
  private void mergeSimpleTypes(SimpleType type, SimpleType mergeType) {
    if (type == null || mergeType == null){
      return;
    }//end if

    String baseType = type.getBaseType();
    String mergeBaseType = mergeType.getBaseType();      
    
    if (baseType == null || mergeBaseType == null) {
      return;
    }//end if
    
    // Simple types are merged only when both declare the same non-null base type.
    if (!baseType.equals(mergeBaseType)) {
      return;
    }//end if
    
    //previous maxStringLength is over-written
    type.setMaxStringLength(mergeType.getMaxStringLength());

    //handle enumerateds
    if (type.isEnumerated() && mergeType.isEnumerated()) {
      // An enumeration task from the super type replaces the subtype's, even with null; values are
      // appended only when no task remains.
      type.setEnumerationTask(mergeType.getEnumerationTask());
      
      if (type.getEnumerationTask() == null) {
        EnumeratedValue[] mergeValues = mergeType.getValues();
        
        for (int cnt = 0; mergeValues != null && cnt < mergeValues.length; cnt++) {
          // Values are appended after the subtype's own values with no duplicate check.
          type.addValue(mergeValues[cnt]);
        }//end for          
      }//end if
    }//end if

    //handle ranges
    else if (type.isConstrained() && mergeType.isConstrained()) {
      Range[] mergeRanges = mergeType.getRanges();
      
      for (int cnt = 0; mergeRanges != null && cnt < mergeRanges.length; cnt++) {
        type.addRange(mergeRanges[cnt]);
      }//end for
    }//end else
    
    //keep non-enumerated
    else if (!type.isEnumerated() && mergeType.isConstrained()) {
      // Reached only when the subtype has no ranges, and setRanges clears any values.
      type.setRanges( mergeType.getRanges());
    }//end else

    //keep non-constrained
    else if (!type.isConstrained() && mergeType.isEnumerated()) {
      type.setEnumerationTask(mergeType.getEnumerationTask());
      
      if (type.getEnumerationTask() == null) {
        // setValues clears any ranges already on the subtype.
        type.setValues(mergeType.getValues());
      }//end if
    }//end else
  }//end mergeSimpleTypes
  
}//end LDAPGenerator
