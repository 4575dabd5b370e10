package com.lorvitec.object;

import com.lorvitec.util.IEMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class represents a collection of descriptors keyed by
 * their definition identifiers.
 */
public class IeDescriptorContainer implements com.lorlevik.core.meta.container.common.DescriptorContainer
	, java.io.Externalizable
{
    static final long serialVersionUID = 8077789300514457115L;

  protected static String RESOURCE = "com.lorvitec.util.IEResource";

  /**
   * Null only after deserializing a null map; most methods other than the getters' empty checks
   * will then throw NullPointerException.
   */
  private HashMap descriptorMap = null;
  private static final String _serialVersion = "6.0";

/**
 * Reads an object from the serialized stream and deserialize it into an object of this class.
 */
public void readExternal(java.io.ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException
{
	String v = (String)in.readObject();
	if (! v.equals(_serialVersion)) {
		throw new java.io.IOException((new IEMessage(RESOURCE, "191",
			new Object[] { "IeDescriptorContainer", v, _serialVersion}))
			.getLocalizedMessage());
	}
        // The version check above must pass first; the map is taken as read, with no check of its
        // key or value types.
        descriptorMap = (HashMap) in.readObject();
}
/**
 * Writes the current object to the serialized file.
 */
public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
{
	out.writeObject(_serialVersion);
	out.writeObject(descriptorMap);
}
/**   Creates an <code>IeDescriptorContainer</code> with an empty map.
*/
public IeDescriptorContainer () {
	super();
  // Initial capacity 4, as containers usually hold few descriptors.
  descriptorMap = new HashMap(4);
}
/**   Creates an <code>IeDescriptorContainer</code> using this HashMap to initialize it.
*/
public IeDescriptorContainer (HashMap hm) {
  // The given map is used directly, not copied, so later changes by the caller show through this
  // container.
  descriptorMap = hm;
}
/**
 * Return descriptors
 * @return the descriptors
 */
public com.lorlevik.core.meta.descriptor.common.DefinitionDescriptor[] getDescriptors() 
{
    if ((descriptorMap == null) || descriptorMap.isEmpty())
	return new com.lorlevik.core.meta.descriptor.common.DefinitionDescriptor[0];		
  int i=0;
  com.lorlevik.core.meta.descriptor.common.DefinitionDescriptor[] descriptors = 
  	new com.lorlevik.core.meta.descriptor.common.DefinitionDescriptor[descriptorMap.size()];
  // Order follows HashMap iteration and is not stable across changes; it need not match
  // getDefinitionIdentifiers.
  for(Iterator s = descriptorMap.entrySet().iterator(); s.hasNext();){
     Map.Entry e = (Map.Entry) s.next();
     descriptors[i++] = (com.lorlevik.core.meta.descriptor.common.DefinitionDescriptor)e.getValue();     
  }                            
  return descriptors;
}
/**
 * Return definition identifiers for this container
 * @return the definition identifiers
 */
public com.lorlevik.core.meta.common.DefinitionIdentifier[] getDefinitionIdentifiers() 
{
  if ((descriptorMap == null) || descriptorMap.isEmpty())
	return new com.lorlevik.core.meta.common.DefinitionIdentifier[0];	
  int i=0;
  com.lorlevik.core.meta.common.DefinitionIdentifier[] identifiedDescImpls = 
  	new com.lorlevik.core.meta.common.DefinitionIdentifier[descriptorMap.size()];
  for(Iterator s = descriptorMap.keySet().iterator(); s.hasNext();){
     identifiedDescImpls[i++]=
     (com.lorlevik.core.meta.common.DefinitionIdentifier)s.next(); 
  }                            
  return identifiedDescImpls;	
}
/**
 * Return descriptor given identifier
 * @param identifier the identifier
 * @return the descriptor
 */
public com.lorlevik.core.meta.descriptor.common.DefinitionDescriptor getDescriptor 
  (com.lorlevik.core.meta.common.DefinitionIdentifier identifier) 
{  
  return (com.lorlevik.core.meta.descriptor.common.DefinitionDescriptor)descriptorMap.get(identifier);
}
/**
 * Put descriptor in container, with associated definition identifier
 * @param identifier the identifier
 * @param descriptor the descriptor
 */
public void putDescriptor 
  (com.lorlevik.core.meta.common.DefinitionIdentifier identifier, com.lorlevik.core.meta.descriptor.common.DefinitionDescriptor descriptor)
{
  // Null identifiers or descriptors are ignored rather than stored.
  if (identifier == null || descriptor == null)
	  return;
  descriptorMap.put(identifier, descriptor);
}
/**
 * Remove descriptor down from container, given definition identifier
 * @param identifier the identifier
 */
public void removeDescriptor (com.lorlevik.core.meta.common.DefinitionIdentifier identifier) 
{  
  if (identifier == null)
	  return;
  descriptorMap.remove(identifier);
}
/**
 * Remove this descriptor from the container
 * @param descriptor the descriptor
 */
public void removeDescriptor (com.lorlevik.core.meta.descriptor.common.DefinitionDescriptor descriptor) 
{  
  if (descriptor == null || descriptorMap == null || descriptorMap.isEmpty())
	  return;
  com.lorlevik.core.meta.common.DefinitionIdentifier ii = null;
  com.lorlevik.core.meta.descriptor.common.DefinitionDescriptor entryd = null;
  // Removing through the map while iterating is allowed only because the loop breaks at once;
  // continuing would throw ConcurrentModificationException. Only the first equal descriptor is
  // removed.
  for(Iterator s = descriptorMap.entrySet().iterator(); s.hasNext();){
     Map.Entry e = (Map.Entry) s.next();
     ii = (com.lorlevik.core.meta.common.DefinitionIdentifier)e.getKey();
     entryd = (com.lorlevik.core.meta.descriptor.common.DefinitionDescriptor)e.getValue();
     if (entryd.equals(descriptor)) {
    	 descriptorMap.remove(ii);
    	 break;
     }
  }                              
}
/**
 * Merge descriptors from second container into this
 * @param srcContainer the source
 */
public void merge (com.lorlevik.core.meta.container.common.DescriptorContainer srcContainer) 
{
    if (srcContainer == null)
      return;
  	com.lorlevik.core.meta.common.DefinitionIdentifier[] ar = srcContainer.getDefinitionIdentifiers();
    // Same keys are overwritten by the source's descriptors.
    for(int i=0; i<ar.length; i++) {
    	putDescriptor(ar[i],srcContainer.getDescriptor(ar[i]));
    }
}
/**
 * Clone this container with new attribute identifier
 */
public com.lorlevik.core.meta.container.common.DescriptorContainer cloneWithNewAttributeIdentifier 
  (HashMap map) {

  // Descriptors whose identifier matches no key in the map are dropped from the clone; descriptor
  // objects themselves are shared, not copied.
  HashMap newMap = new HashMap();
  com.lorlevik.core.meta.common.DefinitionIdentifier origDefId, defId;
  com.lorlevik.core.meta.common.ElementIdentifier bi;
  for(Iterator s = descriptorMap.entrySet().iterator(); s.hasNext();){
     Map.Entry e = (Map.Entry) s.next();
     origDefId = (com.lorlevik.core.meta.common.DefinitionIdentifier) e.getKey();
       // re-key the descriptor under the definition identifier of each mapped new element id
       for(Iterator s2 = map.entrySet().iterator(); s2.hasNext();){
	 Map.Entry d = (Map.Entry) s2.next();
	 bi = (com.lorlevik.core.meta.common.ElementIdentifier)d.getKey();
     	 defId = bi.getDefinitionIdentifier();
         // One original descriptor can appear under several new identifiers when several mapped
         // element ids share its definition identifier.
         if (defId.equals(origDefId))
           newMap.put(((com.lorlevik.core.meta.common.ElementIdentifier) d.getValue()).getDefinitionIdentifier(), e.getValue());
       }
  }
  return new IeDescriptorContainer(newMap);
}

public Object clone() {
  // Shallow copy: the map is new, but keys and descriptors are shared with this container.
  return new IeDescriptorContainer((HashMap)descriptorMap.clone());
}

}
