package com.lorvitec.schema.client;

import com.lorvitec.connector.DataAccessObject;
import com.lorvitec.connector.Group;
import com.lorvitec.schema.SchemaObject;

import javax.resource.cci.Connection;
import javax.resource.cci.RecordFactory;

/**
 * A DAO implementation for the Webject Engine schema generator.
 * <P>
 * This class is used by the schema utilities as a proxy for the schema
 * generator on the server.
 **/
public class ConnectorDAO extends DataAccessObject {
	/**
	 * Constructs a DAO for the specified connection and record factory
	 **/
	public ConnectorDAO(Connection connection, RecordFactory factory)
	{
		// The third argument names the server-side class these calls are dispatched to, so it must
		// match the Connector package.
		super(connection, factory, "com.lorvitec.connector");
	}

	/**
	 * Maps to com.lorvitec.connector.Connector.getMetadata
	 **/
	public Group getMetadata() throws Exception
	{
		// Empty name and value arrays send a call with no parameters; the result is cast to Group,
		// so a different server return type fails here with ClassCastException.
		return (Group)execute("getMetadata", new String[]{}, new Object[]{});
	}

	/**
	 * Maps to com.lorvitec.connector.Connector.querySchema
	 **/
	public SchemaObject querySchema(String type, String generator)
	throws Exception
	{
		// Parameter names and values are matched by position, so the two arrays must stay the same
		// length and in the same order.
		return (SchemaObject)execute("querySchema", 
			new String[]{"type", "generator"}, 
			new Object[]{type, generator});
	}

	/**
	 * Maps to com.lorvitec.connector.Connector.validateUser
	 **/
	public Group validateUser()
	throws Exception
	{
        return (Group) execute("validateUser", new String[]{}, new Object[]{});
	}

}
