/*
 * Command-line tool that binds or unbinds a connection factory in an LDAP directory through JNDI.
 * main reads the leading options (principal, password, debug) up to the first action flag and
 * passes the remaining arguments to bind or unbind. Both of those call processArgs, which checks
 * the argument count, derives the cn entry name and builds the directory context. The class keeps
 * all of this in static fields that later steps read. Errors print the usage text and end the JVM
 * with status 1.
 */
package com.lorvitec.connector;

import java.io.FileInputStream;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.InitialDirContext;

/**
 * A small Administrative utility to bind and unbind
 * <code>ManagedConnectionFactories</code> for use with the JCA connector.
 * 
 */
public class AdminTool {
	/**
	 * private static debug flag
	 */
	private static boolean DEBUG = false;

	/**
	 * private static actions
	 */
	private static final int BIND = 0;

	/**
	 * private static actions
	 */
	private static final int UNBIND = 1;

	/**
	 * private JNDI principal
	 */
	private static String principal = null;

	/**
	 * private JNDI password
	 */
	private static String password = null;

	/**
	 * private static JNDI factory
	 */
	private static String ctxFactory = "com.sun.jndi.ldap.LdapCtxFactory";

	/**
	 * private JNDI object
	 */
	private static String object = null;

	/**
	 * private JNDI objectName
	 */
	private static String objectName = null;

	/**
	 * private connection impl
	 */
	private static String connectionImpl = null;

	/**
	 * private connection properties
	 */
	private static String connectionProps = null;

	/**
	 * shows the usage for this utility
	 */
	private static void usage() {
		// Status 1 marks an error; only help requests call usage(0).
		usage(1);
	}

	/**
	 * shows the usage for this utility
	 */
	private static void usage(int status) {
		StringBuffer usage = new StringBuffer();
		usage.append("\n").append("java com.lorvitec.connector.AdminTool\n")
				.append("  -? or -help display usage\n").append("\n")
				.append("  --- variables ---\n").append(
						"  -principal=<user>\n").append(
						"  -password=<password>\n").append("\n").append(
						"  --- actions ---\n").append(
						"  -bindConnectionFactory"
								+ " <provider> <object> "
								+ "<ConnectionImplementation> <PropertiesFile>\n")
				.append(
						"  -unbindConnectionFactory <provider>"
								+ " <object>\n").append("\n").append(
						"any parameters from the variables section must"
								+ " precede a\n").append(
						"single pararameter from the actions section.");

		System.err.println(usage);
		// Because the JVM exits here, code after a usage() call can rely on its checks having
		// passed.
		System.exit(status);
	}

	/**
	 * processArgs
	 * 
	 * @param String
	 *            [] args
	 * @param int
	 *            minArgs
	 * @return InitialDirContext of JNDI context
	 */
	private static InitialDirContext processArgs(String[] args, int minArgs)
			throws Exception {
		String provider; // 0

		// Reports the first missing parameter by position. For example, 2 arguments with minArgs 4
		// report the missing <ConnectionImplementation>. Since usage exits, args[0] and args[1]
		// below are always present.
		if (args.length < minArgs) {
			switch (args.length) {
			case 0:
				System.err.println("missing required parameter <provider>");
				break;
			case 1:
				System.err.println("missing required parameter <object>");
				break;
			case 2:
				System.err
						.println("missing required paramter <ConnectionImplementation>");
				break;
			case 3:
				System.err
						.println("missing required paramter <PropertiesFile>");
				break;
			}

			usage();
		}

		provider = args[0];

		object = args[1];

		// Normalizes the entry name. "printers" gives objectName "printers" and object
		// "cn=printers". "cn=printers,ou=x" gives objectName "printers" and keeps object as given.
		int index = object.indexOf('=');

		if (index == -1) {
			objectName = object;
			object = "cn=" + object;
		} else {
			String attrType = object.substring(0, index);

			if (!(attrType.equalsIgnoreCase("cn") || attrType
					.equalsIgnoreCase("commonName"))) {
				System.err
						.println("only know how to bind objects with attribute type 'cn'");
				// The attribute type must be cn or commonName, compared ignoring case.
				usage();
			}

			String cn = object.substring(index + 1);
			int comma = cn.indexOf(',');
			objectName = (comma == -1 ? cn : cn.substring(0, comma));
		}

		// unbind passes minArgs 2, so connectionImpl and connectionProps may stay null.
		if (args.length > 2) {
			connectionImpl = args[2];
		}

		if (args.length > 3) {
			connectionProps = args[3];
		}

		Hashtable<String, Object> env = new Hashtable<String, Object>(
				5);

		// setup JNDI defaults...
		env.put(Context.INITIAL_CONTEXT_FACTORY, ctxFactory);
		env.put(Context.PROVIDER_URL, provider);

		if (DEBUG) {
			System.err.println("     ctxFactory: " + ctxFactory);
			System.err.println("       provider: " + provider);
			System.err.println("         object: " + object);
			System.err.println(" connectionImpl: " + connectionImpl);
			System.err.println("connectionProps: " + connectionProps);
			System.err.println("      principal: " + principal);
		}

		// Simple authentication is added only when both principal and password are set; otherwise
		// the environment carries no security entries.
		if (principal != null && password != null) {
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, principal);
			env.put(Context.SECURITY_CREDENTIALS, password);
		}

		return new InitialDirContext(env);
	}

	/**
	 * binds a ManagedConnectionFactory for the connector to the provided JNDI
	 * object
	 * 
	 * @param String
	 *            [] args
	 */
	private static void bind(String[] args) {
		try {
			// processArgs must run first because it fills the static fields that are read below.
			InitialDirContext ctx = processArgs(args, 4);

			IeManagedConnectionFactory mcf = new IeManagedConnectionFactory();

			mcf.setConnectionImplementation(connectionImpl);

			mcf.loadConnectionProperties(new FileInputStream(connectionProps));

			BasicAttributes attributes = new BasicAttributes();
			// These object classes and the cn value are stored as attributes of the entry. rebind
			// replaces any existing binding under the same name.
			BasicAttribute oc = new BasicAttribute("objectClass");
			oc.add("top");
			oc.add("javaContainer");
			oc.add("javaObject");
			oc.add("javaNamingReference");
			attributes.put(oc);
			attributes.put(new BasicAttribute("cn", objectName));

			ctx.rebind(object, mcf.createConnectionFactory(), attributes);
			System.err.println("connection factory bound to '" + object + "'");
		} catch (Exception e) {
			System.err.println(e.getLocalizedMessage());
			e.printStackTrace(System.err);
			usage();
		}
	}

	/**
	 * processes the unbinding of the ManagedConnectionFactory for the connector
	 * to the provided JNDI object
	 * 
	 * @param String
	 *            [] args
	 */
	private static void unbind(String[] args) {
		try {
			// Unbinding needs only the provider and the object name.
			processArgs(args, 2).unbind(object);
			System.err.println("connection factory unbound from '" + object
					+ "'");
		} catch (Exception e) {
			System.err.println(e.getLocalizedMessage());
			e.printStackTrace(System.err);
			usage();
		}
	}

	/**
	 * main entry point
	 * 
	 * @param String [] args
	 */
	public static void main(String args[]) {
		int action = BIND;
		int len = args.length;
		int firstArg = -1;

		// Options are read in order until an action flag. Everything after that flag belongs to
		// the action, which is why the variables must come first.
		for (int i = 0; i < len; i++) {
			if (args[i].equals("-?") || args[i].equals("-help")) {
				usage(0);
			} else if (args[i].equals("-bindConnectionFactory")) {
				action = BIND;
				firstArg = i + 1;
				break;
			} else if (args[i].equals("-unbindConnectionFactory")) {
				action = UNBIND;
				firstArg = i + 1;
				break;
			} else if (args[i].startsWith("-principal=")) {
				// "-principal=" is 11 characters long, so the substring keeps only the value.
				principal = args[i].substring(11);
			} else if (args[i].startsWith("-password=")) {
				// "-password=" is 10 characters long.
				password = args[i].substring(10);
			} else if (args[i].equals("-debug")) {
				DEBUG = true;
			} else {
				System.err.println("bad parameter \"" + args[i] + "\"");
				usage();
			}
		}

		// No action flag was found, so there are no arguments for an action.
		if (firstArg == -1 || action == -1) {
			usage();
		}

		String trimmedArgs[] = new String[len - firstArg];

		for (int i = firstArg; i < len; i++) {
			trimmedArgs[i - firstArg] = args[i];
		}

		switch (action) {
		case BIND:
			bind(trimmedArgs);
			break;

		case UNBIND:
			unbind(trimmedArgs);
			break;

		default:
			usage();
		}

		// Reached only after the action succeeds, because failures inside bind or unbind have
		// already exited through usage.
		System.exit(0);
	}
}
