package com.lorvitec.schema.client;

import com.lorvitec.schema.SchemaObject;

/**
 * An example on how to use type ancestry logic to determine if one type is
 * descended from another.
 **/
public class HierarchySample {
	private static void usage() 
	{
		StringBuffer buffer = new StringBuffer();
        
		buffer.append(
			"java com.lorvitec.schema.client.Sample\n")
		.append("  typeA=<type>\n")
		.append("  typeB=<type>\n")
		.append("  [endPoint=<endPoint>] (default ")
		.append("http://localhost/Windchill/servlet/RPC")
		.append(")\n")
		.append("  [user=<user>]\n")
		.append("  [password=<password>]\n")
		.append("  [generator=<generator>] (default: ")
		.append("com.lorvitec.schema.LDAPGenerator")
		.append(")");
		System.err.println(buffer);
		System.exit(0);
	}

	public static void main(String[] args) 
	{
		// With no arguments, or a lone "?", only the usage text is printed and the process exits.
		if (args.length == 0 || args[0].equals("?"))
			usage();

		String typeA = null;
		String typeB = null;
		String endPoint = "http://localhost/Windchill/servlet/RPC";
		String generator = "com.lorvitec.schema.LDAPGenerator";
		String user = null;
		String password = null;

		// Arguments are name=value pairs in any order; a repeated name keeps its last value, and
		// any unrecognised argument prints usage and exits.
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].startsWith("typeA="))
				typeA = args[i].substring("typeA=".length());
			else
			if (args[i].startsWith("typeB="))
				typeB = args[i].substring("typeB=".length());
			else
			if (args[i].startsWith("endPoint="))
				endPoint = args[i].substring("endPoint=".length());
			else
			if (args[i].startsWith("user="))
				user = args[i].substring("user=".length());
			else
			if (args[i].startsWith("password="))
				password = args[i].substring("password=".length());
			else
			if (args[i].startsWith("generator="))
				generator = args[i].substring("generator=".length());
			else
				usage();
		}

		// Both types are required because the check compares typeB's super-types against typeA.
		if (typeA == null || typeB == null)
			usage();

		try {

			//Constructs the fundamental utility from which schema object
			//services can be obtained.
			SchemaUtils utils = new SchemaUtils();

			//Set the SOAP end point
			utils.setEndpoint(endPoint);

			//Set user name; this can be null if the user is anonymous
			utils.setUser(user);

			//Set password; this can be null if the user is anonymous
			utils.setPassword(password);

			//Tell the service to use the specified schema generator when
			//generating schema
			utils.setGenerator(generator);

			//querySchema will obtain schema for the specified type.  This
			//can be repeatedly queried and will use cached schema objects
			//if available.
			SchemaObject objectA = utils.querySchema(typeA);
			// A second query for the same type and locale within the time to live is served from
			// the shared static cache without a server call.
			SchemaObject objectB = utils.querySchema(typeB);

			//isDescendedFrom determines if objectB identifies an object type
			//that is a sub-type of objectA.
			boolean descended = utils.isDescendedFrom(objectA, objectB);

			StringBuffer buffer = new StringBuffer();
			buffer.append("'").append(typeB).append("' is ")
			.append(descended ? "" : "not ").append("descended from '")
			.append(typeA)
			.append("'");

			// The result goes to standard error, like the usage text, so standard output stays
			// empty.
			System.err.println(buffer);

		} catch (Throwable throwable) {
			throwable.printStackTrace(System.err);
		}

		// Exits with status 0 even after a failure, so callers cannot tell success from error by
		// exit code.
		System.exit(0);
	}
}
