/*
 * Plain holder of a name, an int SOAP type and a type string, with package-visible fields.
 */
package com.lorvitec.connector.dao;

public class DAOParm {
    String name;
    int soapType;
    String type;
}
