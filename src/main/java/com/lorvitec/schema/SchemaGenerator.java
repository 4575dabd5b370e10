package com.lorvitec.schema;

import com.lorvitec.object.factory.Task;
import com.lorvitec.util.IEException;

/**
 * An interface to be implemented by any class that will generate a SchemaObject
 * for a Vertex structure. The most common usage for generating schemas is to
 * provide a utility for generating Vertex structures from metadata stored in
 * a directory, etc.
 */
public interface SchemaGenerator {
  /**
   * Generate an object that encapsulates a Vertex structure.
   * Implementation of this method should generate whatever encapsulating
   * class is required by this implementation.
   *
   * @param   type      the name of the type
   * @param   task      the object factory task requesting generation, which
   *                    can gather additional details of how to localize and
   *                    generate the object
   * @return  the object that encapsulates the schema
   * @throws  com.lorvitec.util.IEException if an error occurs
   */
  public SchemaObject generateSchema(String type, Task task)
    throws IEException;
    
}//end SchemaGenerator
