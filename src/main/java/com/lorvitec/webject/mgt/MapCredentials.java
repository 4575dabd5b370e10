package com.lorvitec.webject.mgt;

import com.lorvitec.administration.property.PropertyDirectory;
import com.lorvitec.administration.property.PropertyEntry;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.ObjectCache;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.util.Base64;
import com.lorvitec.util.IEException;
import com.lorvitec.webject.Webject;
import com.lorlevik.windchill.keystore.WTKeyStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.management.NotCompliantMBeanException;

/**
 * MapCredentials is a webject to look up authentication tokens for the
 * requesting user, and return them in the '<code>Auth-Map</code>' group.
 * <p>
 * Credentials are collected from a per-user credentials file
 * (<code>FILES</code> parameter), from the output of a task
 * (<code>TASK</code> parameter) and from any registered
 * {@link CredentialsMappingProvider}, added by means of
 * {@link MapCredentials#addCredentialsMappingProvider(
 * com.lorvitec.webject.mgt.MapCredentials.CredentialsMappingProvider)}.
 * Each provider returns a {@link Set} of tokens of type
 * {@link CredentialsMapping}, or an empty {@link Set} if no mappings
 * can be found.
 * <p>
 * Whenever credentials may change for any reason
 * a call to {@link #fireCredentialsChange(String)}
 * will remove the specified user's credentials (usually the logged in user)
 * from the local cache in order to force a reload.
 */
public class MapCredentials extends Webject {
	
	private static final String RESOURCE = "com.lorvitec.util.IEResource";

	/**
	 * Element attribute name to get auth instance
	 */
	private static final String INSTANCE = "INSTANCE";

	/**
	 * Element attribute name to get auth instance db user
	 */
	private static final String DBUSER = "DBUSER";

	/**
	 * Element attribute name to get auth instance db user pwd
	 */
	private static final String PASSWD = "PASSWD";

    /**
	 * Cache of Auth-Map groups keyed by user name.
	 */
	protected static ObjectCache<String, Group> credentialsCache = null;
	
	
	/**
	 * The default constructor is public and empty.
	 */
	public MapCredentials()
	{
	}

	/**
	 * Method invoked by webject platform to retrieve the auth mapping.
	 *
	 * @see Webject#invoke(Task)
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Task invoke(Task inputTask) throws IEException
	{
		// A USERNAME parameter takes precedence over the user carried by the task.
		com.lorvitec.object.factory.Webject webject = inputTask.getWebject();
		String username = webject.paramValue("USERNAME", null);
		if (username == null)
		{
			username = getUserName(inputTask);
		}
		// A null user name is cached under the empty key, so all requests without a user share one
		// cache entry.
		String userKey = (username == null) ? "" : username;

		Group authMapGroup = null;

		// The shared cache is created lazily on first use. If creation throws, it stays null, the
		// webject runs uncached, and creation is tried again on the next call.
		if (credentialsCache == null)
		{
			try
			{
				credentialsCache = new ObjectCache<String, Group>("MapCredentialsCache", //$NON-NLS-1$
						"com.lorvitec.credentialsTimeToLive", 1000L, null, 15*60L); //$NON-NLS-1$
			}
			catch (NotCompliantMBeanException e)
			{
				e.printStackTrace(System.err);
			}
		}
		if (credentialsCache != null)
		{
			authMapGroup = credentialsCache.get(userKey);
		}

		Task output = new Task();
		// On a cache miss the group is built from the FILES file, then the TASK output, then the
		// registered providers, and is then de-duplicated and expanded.
		if (authMapGroup == null)
		{
		    authMapGroup = processCredentialsFiles(inputTask, webject, username);
            if (authMapGroup != null) {
                IeCollection context = inputTask.getContext();
                if (context != null) {
                    // Any earlier Auth-Map is removed before the file-based group is added, so the
                    // TASK run next sees exactly one Auth-Map in the input context.
                    context.removeGroup("Auth-Map");
                }
                inputTask.addContext(authMapGroup);
            }
            
            Group retGroup = processCredentialsMapper(inputTask, webject);
            
            // Task output takes precedence. A file entry is added only when its INSTANCE is not
            // already in the task output, and file entries without INSTANCE are dropped here.
            if ( retGroup == null )
                retGroup = authMapGroup;
            else {
                // dont overwrite/mode retGroup based on authMapGroup.
                // credentials mapper must have precedence over the file settings
                if ( authMapGroup != null ) {
                    Enumeration possibleAdditions = authMapGroup.getElements();
                    while ( possibleAdditions.hasMoreElements() ) {
                        Element element = (Element)possibleAdditions.nextElement();
                        Att instanceAtt = element.getAtt(INSTANCE);
                        if ( instanceAtt != null && !containsInstance( (String)instanceAtt.getRawValue(), retGroup) )
                            retGroup.addElement(element);
                    }
                }
            }
            
            authMapGroup = retGroup;
            // Provider mappings are appended without checks. Conflicts are settled by the
            // duplicate pass below, where the earliest element wins, so file and task entries beat
            // providers.
            if (!CREDENTIALS_PROVIDERS.isEmpty())
            {
                for (CredentialsMappingProvider prov : CREDENTIALS_PROVIDERS)
                {
                    Set<CredentialsMapping> mappings = prov.getMappings(username);
                    if (mappings != null && !mappings.isEmpty())
                    {
                        for (CredentialsMapping pair : mappings)
                        {
                            Element element = pair.toMappingElement();
                            if (element != null)
                            {
                                if (authMapGroup == null)
                                {
                                    authMapGroup = new Group("Auth-Map");
                                }
                                authMapGroup.addElement(element);
                            }

                        }
                    }
                }
            }

            // Duplicate pass: only the first element per INSTANCE value is kept. A null INSTANCE
            // also counts as a key, so a second element without INSTANCE is dropped. Removal is
            // deferred until after the enumeration so the group is not changed while it is being
            // walked.
            if (authMapGroup != null)
            {
                List<Element> newCreds = new ArrayList<>();
                PropertyDirectory wtPropsDir = PropertyDirectory.defaultPropertyDirectory();
                final Set<String> configuredInstances = new HashSet<>();

                List<Element> dups = null;
                for (Enumeration e = authMapGroup.getElements(); e.hasMoreElements();)
                {
                    final Element element = (Element) e.nextElement();
                    final Att instAtt = element.getAtt(INSTANCE);
                    final String instanceValue = instAtt != null ? (String)instAtt.getRawValue() : null;
                    if (configuredInstances.contains(instanceValue))
                    {
                        if ( dups == null )
                            dups = new ArrayList<>();
                        dups.add( element );
                        if (LogWriter.log.verboseDebug) {
                            LogWriter.log.println( "debug", "Found duplicate mapping for '" + instanceValue + "' dropping." );         
                        }
                    }
                    configuredInstances.add(instanceValue);
                }
                if ( dups != null )
                {
                    for (Element element : dups) {
                        authMapGroup.removeElement( element );
                    }
                }
                // Alias expansion. A value without '=' is looked up as a name and may match
                // several entries. A value with '=' is fetched as a single entry. Clones go into
                // newCreds and are only added after the loop, so this enumeration never visits
                // them.
                for (Enumeration e = authMapGroup.getElements(); e.hasMoreElements();)
                {
                    Element element = (Element) e.nextElement();
                    final Att instAtt = element.getAtt(INSTANCE);
                    String instanceValue = instAtt != null ? (String)instAtt.getRawValue() : null;
                    if (instanceValue != null)
                    {
                        PropertyEntry[] props = null;
                        if(instanceValue.indexOf('=') == -1)
                            props = wtPropsDir.getPropertyEntries(instanceValue);
                        else
                        {
                            PropertyEntry propertyEntry = wtPropsDir.fetchPropertyEntry(instanceValue);
                            if (propertyEntry != null)
                            {
                                props = new PropertyEntry[]
                                { propertyEntry };
                            }
                        }
                        if(props != null)
                            cloneMappings(element, newCreds, configuredInstances, props);
                    }
                }
                if (!newCreds.isEmpty())
                {
                    for (Element el : newCreds)
                    {
                        authMapGroup.addElement(el);
                    }
                }
                
                IeCollection context = output.getContext();
                if (context != null)
                {
                    context.removeGroup("Auth-Map");
                }
                output.addContext(authMapGroup);
                // Only the fully expanded group is cached, so later calls skip the file, the task
                // and the providers until the entry expires or fireCredentialsChange removes it.
                // When no source yields anything, nothing is cached and the next call retries.
                if (credentialsCache != null)
                {
                    // add to cache
                    credentialsCache.put(userKey, authMapGroup);
                }
            }
        }
        else
        {
            if ( LogWriter.log.verboseAudit )
            {
                LogWriter.log.println("audit", "MapCredentials: found cached credentials group for " + userKey);
            }
            // The cached group object itself is added to the output.
            output.addContext(authMapGroup);
        }

        return output;
    }

    /**
     * Adds a copy of the mapping for every name (DN, runtime service name,
     * ptcServiceName values) of the given property entries that is not
     * configured yet.
     *
     * @param authMapEl the mapping element to copy
     * @param newCreds receives the copied elements
     * @param configuredInstances the instance names already mapped
     * @param props the property entries of the mapped instance
     */
    private void cloneMappings(final Element authMapEl, final List<Element> newCreds, final Set<String> configuredInstances, final PropertyEntry[] props)
    {
        // Adds one copy of the mapping per alias name that is not yet in configuredInstances, and
        // updates the set so a name reached again through another entry or mapping is not copied
        // twice.
        if (props == null || props.length == 0)
        {
            return;
        }
        final Att instAtt = authMapEl.getAtt(INSTANCE);
        final String originalInstance = instAtt != null ? (String)instAtt.getRawValue() : null;
        
        if(originalInstance == null)
            return;
        
        // Marking the original name first keeps an alias equal to it from being cloned. Example:
        // INSTANCE "A" with an entry whose runtime service name is "A" and whose DN differs yields
        // one clone, for the DN only.
        configuredInstances.add(originalInstance);
        for (PropertyEntry propertyEntry : props)
        {
            String dn = propertyEntry.getDn();
            if (!configuredInstances.contains(dn))
            {
                Element clone = authMapEl.deepClone();
                // getAtt(INSTANCE) is non-null here because originalInstance was read from it
                // above.
                clone.getAtt(INSTANCE).setRawValue(dn);
                newCreds.add(clone);
                configuredInstances.add(dn);
            }
            String rtsName = propertyEntry.getRuntimeServiceName();
            if (!configuredInstances.contains(rtsName))
            {
                Element clone = authMapEl.deepClone();
                clone.getAtt(INSTANCE).setRawValue(rtsName);
                newCreds.add(clone);
                configuredInstances.add(rtsName);
            }
            String[] names = propertyEntry.getAttributeValues("ptcServiceName"); //$NON-NLS-1$
            if (names != null && names.length > 0)
            {
                for (int i = 0; i < names.length; i++)
                {
                    String string = names[i];
                    if (!configuredInstances.contains(string))
                    {
                        Element clone = authMapEl.deepClone();
                        clone.getAtt(INSTANCE).setRawValue(string);
                        newCreds.add(clone);
                        configuredInstances.add(string);
                    }
                }
            }
        }
    }

    /**
     * Matches on the exact raw INSTANCE value. Elements without INSTANCE never match, and a null
     * instance or group returns false.
     */
    private boolean containsInstance( String instance, Group group) {
        if ( group == null || instance == null)
            return false;
        
        Enumeration e = group.getElements();
        while ( e.hasMoreElements() ) {
            Element element = (Element)e.nextElement();
            Att instanceAtt = element.getAtt(INSTANCE);
            if ( instanceAtt != null && instance.equals(instanceAtt.getRawValue()))
                return true;
        }
        return false;
    }

    /**
     * Return the user name from the task.
     *
     * @param inputTask the input task.
     * @return the user name or null if it can't be retrieved.
     */
    private static String getUserName(Task inputTask)
    {
		// Falls back to the first non-empty auth-user value found across the SERVER group's
		// elements.
		String username = inputTask.getUserName();
		if (username == null)
		{
			Group serverGroup = inputTask.getContextGroup("SERVER");
			if (serverGroup != null)
			{
			    
				outer: for(Enumeration e = serverGroup.getElements(); e.hasMoreElements(); )
				{
					Element serverElement = (Element)e.nextElement();
					Vector v = serverElement.getValues("auth-user");
					if (v != null && v.size() > 0)
					{
						username = v.elementAt(0).toString();
						break outer;
					}
				}
			}
		}
        return username;
    }

	/**
	 * Processes a credentials file if any for the user.
	 * Each line holds <code>instance:dbuser:passwd</code>.
	 *
	 * @param inputTask the input task.
	 * @param wo the webject holding the parameters.
	 * @param userName the user whose file is read.
	 * @return the Auth-Map group, or null if there is no file.
	 */
    @SuppressWarnings("resource")
    static private Group processCredentialsFiles(Task inputTask, com.lorvitec.object.factory.Webject wo, String userName) throws IEException
    {
        FileReader in = null;
        // Returns null when there is no user, no FILES parameter or no file. An existing file with
        // no usable lines yields an empty, non-null Auth-Map group.
        if ( userName == null )
            return null;
        
        String credentialInfoFileDirName = wo.paramValue("FILES", null);
        if ( credentialInfoFileDirName == null )
            return null;
        
        try {
           // The file is named after the encoded user name, so lookup ignores case: "Bob" and
           // "bob" read the same file.
           String credentialInfoFileName = credentialInfoFileDirName + File.separator + encodeUserName(userName);
            
            if ( !new File( credentialInfoFileName).exists() )
                return null;
            
            in = new FileReader( credentialInfoFileName );
            if ( LogWriter.log.verboseAudit )
                LogWriter.log.println( "audit", "MapCredentials: "+ "read credentials file " + credentialInfoFileName );                
            String input;
            Group retGroup = new Group();
            BufferedReader lnr = new BufferedReader( in );            
            while (( input = lnr.readLine()) != null) {
                input = input.trim();
                if ( input.equals("") )
                    continue;
                // Blank lines and lines starting with '#' after trimming are skipped.
                if ( input.charAt(0) == '#')
                    continue;
                
                // StringTokenizer merges consecutive colons, so "inst::pw" gives DBUSER "pw" and
                // PASSWD "". Only the first three fields are read, and missing fields become "".
                StringTokenizer tok = new StringTokenizer(input, ":");
                String instance = null;
                String dbuser = null;
                String passwd = null;
                if ( tok.hasMoreTokens() ) {
                    instance = tok.nextToken().trim();                    
                    if ( tok.hasMoreTokens() ) 
                        dbuser = tok.nextToken().trim();
                    else
                        dbuser = "";
                    if ( tok.hasMoreTokens() ) {
                        passwd = tok.nextToken().trim();
                        // A password starting with "encrypted." is used as a key store lookup key.
                        // If the store holds no value for it, the text is kept as written.
                        if (passwd != null && passwd.indexOf("encrypted.") == 0)
                        {
                            if (LogWriter.log.verboseDebug)
                            {
                                LogWriter.log.println("debug", "MapCredentials: " + "Password was encrypted: " + passwd + ". Reading value from KeyStore."); //$NON-NLS-1$ //$NON-NLS-2$
                            }
                            // The key store is loaded once from the wt.home system property and
                            // shared by all calls.
                            if ( keyStore == null ) {
                                try {
                                    keyStore = new WTKeyStore(System.getProperty("wt.home"));
                                } catch (IOException e) {
                                    if (LogWriter.log.verboseError)
                                    {
                                        LogWriter.log.println("error", "MapCredentials: " + "Could not load KeyStore " + e); //$NON-NLS-1$ //$NON-NLS-2$
                                    }
                                }
                            }
                            String v = keyStore.get(passwd);
                            if (v != null) 
                            {
                                if (LogWriter.log.verboseDebug)
                                {
                                    LogWriter.log.println("debug", "MapCredentials: " + "Decrypted value was found in the keystore."); //$NON-NLS-1$ //$NON-NLS-2$
                                }
                                passwd = v;
                            }
                        }
                    }
                    else
                        passwd = "";
                    Element e = new Element();
                    e.addAtt( new Att( INSTANCE,instance ));
                    e.addAtt( new Att( DBUSER, dbuser ));
                    e.addAtt( new Att( PASSWD, passwd ));
                    retGroup.addElement( e);
                }
                
            }
            retGroup.setName("Auth-Map");
            
            try {
                in.close();
                lnr.close();
            }
            catch (Exception e) {
                // Ignored
            }
            
            return retGroup;
        } catch (Exception e) {
            // Any failure, including I/O, surfaces as IEException. An IEException is rethrown
            // unchanged.
            if (e instanceof IEException)
                throw (IEException) e;
            else
                throw new IEException(e);
        }
        
    }
    
    /**
	 * Process a task to obtain the users credentials.
	 *
	 * @param inputTask the input task.
	 * @param wo the webject holding the parameters.
	 * @return the last group of the task output named Auth-Map, or null.
	 */
	static private Group processCredentialsMapper(Task inputTask, com.lorvitec.object.factory.Webject wo) throws IEException
	{
        String taskName = wo.paramValue("TASK",null);
        if ( taskName == null )
            return null;
        if (LogWriter.log.verbose) 
            LogWriter.log.println("audit", "MapCredentials: "+ "execute task " + taskName);
        
        // Only the last group of the task output is used, and it is renamed Auth-Map whatever its
        // original name.
        IeGroup igroup = com.lorvitec.SAK.Task.executeTask(taskName, inputTask, Boolean.TRUE).lastGroup();
        if ( igroup == null ) {
            if ( LogWriter.log.verboseDebug )
                LogWriter.log.println("debug", "MapCredentials: "+ "NULL output from task " + taskName );                
            return null;
        }
        Group retGroup = new Group( igroup );
        retGroup.setName("Auth-Map");
        return retGroup;
    }
	
	/**
	 * Credentials mapping providers are used to dynamically get user credentials
	 * to a resource (or connection URL).
	 * The provider shall contact the appropriate resource responsible of storing
	 * credentials and look for all mappings corresponding (or pertinent) to that
	 * specific user.
	 * The provider shall probably cache internally credentials
	 * for a given username since this method
	 * will be called every single time the VDB Auth-Map is created.
	 * Each mapping is returned as a {@link CredentialsMapping} object.
	 * <p>
	 * A simple implementation could be as follows:
	 * 1) query a DB table
	 * 2) decrypt the passwords,
	 * 3) add the results to the datastructure
	 * 4) cache the solution
	 * </p>
	 * 
	 */
	public interface CredentialsMappingProvider
	{
		/**
		 * Returns a {@link Set} of different credentials, where each credential
		 * corresponds to a resource (or connection URL) and therefore is
		 * a single {@link CredentialsMapping} object.
		 * <br>
		 * Each credential is composed by:
		 * <ul>
		 * <li>resource (or connection URL)
		 * <li>username to the database
		 * <li>password to the database
		 * </ul>
		 * 
		 * @param username the username used by the application
		 * @return a {@link Set} of {@link CredentialsMapping}, or an empty {@link Set}.
		 * @throws IEException in case of error
		 */
		Set<CredentialsMapping> getMappings(String username) throws IEException;
	}
	
	public static final class CredentialsMapping
	{
		private String instance;
		private String username;
		private String password;
		/**
		 * Integer.MIN_VALUE marks the hash as not yet computed. Every setter resets it, so a
		 * changed field is reflected in the next hashCode.
		 */
		private int hash = Integer.MIN_VALUE;

		public CredentialsMapping()
		{
			this(null, null, (String) null);
		}

		public CredentialsMapping(String instance, String username, String password)
		{
			this.instance = instance;
			this.username = username;
			this.password = password;
		}

		public CredentialsMapping(String instance, String encrypted, SecretKey key) throws GeneralSecurityException,
				IOException
		{
			this.instance = instance;
			String creds = decrypt(encrypted, key);
			// The decrypted text is split at the first newline. The username is what comes before
			// it and the password is the rest, which may itself contain newlines. Text without a
			// newline is rejected.
			int index = creds.indexOf(CRED_SEPARATOR);
			if (index == -1)
			{
				throw new IOException();
			}
			this.username = creds.substring(0, index);
			this.password = creds.substring(index + 1);
		}
		
		/**
		 * Set the resource (or connection URL) to which credentials are valid.
		 * <p>
		 * The resource is a String which may be a web address or
		 * a connection URL.
		 * @param instance the String representing the resource
		 */
		public void setInstance(String instance)
		{
			this.instance = instance;
			hash = Integer.MIN_VALUE;
		}
		
		/**
		 * @return the resource (or connection URL)
		 * to which credentials are valid
		 */
		public String getInstance()
		{
			return instance;
		}
		
		/**
		 * Set the username to the resource.
		 * @param username the username to the resource
		 */
		public void setUsername(String username)
		{
			this.username = username;
			hash = Integer.MIN_VALUE;
		}
		
		/**
		 * @return the username used to authenticate a user
		 * to access a resource.
		 */
		public String getUsername()
		{
			return username;
		}
		
		/**
		 * Set the password of the username.
		 * @param password the pwd of the username to access a resource
		 */
		public void setPassword(String password)
		{
			this.password = password;
			hash = Integer.MIN_VALUE;
		}
		
		public String getPassword()
		{
			return password;
		}
		
		@Override
		public boolean equals(Object o)
		{
			// Two mappings are equal exactly when their cached hash codes are equal.
			return (o instanceof CredentialsMapping && o.hashCode() == this.hashCode());
		}

		@Override
		public int hashCode()
		{
			if (hash == Integer.MIN_VALUE)
			{
				StringBuilder toHash = new StringBuilder();
				// A null field is appended as the text "null". If the resulting hash happens to be
				// Integer.MIN_VALUE, it is recomputed on every call.
				toHash.append(instance).append(username).append(password);
				hash = toHash.toString().hashCode();
			}
			return hash;
		}

		public String encryptedCredentials(SecretKey key) throws GeneralSecurityException, IOException
		{
			// Inverse of the decrypting constructor. A username containing a newline would split
			// differently on the way back.
			return encrypt(username + CRED_SEPARATOR + password, key);
		}

		protected Element toMappingElement()
		{
			if (instance == null)
			{
				return null;
			}
			Element element = new Element();
			element.addAtt(new Att(INSTANCE, instance));
			element.addAtt(new Att(DBUSER, username));
			element.addAtt(new Att(PASSWD, password));
			return element;
		}

		/** Separator char between username and password in credentials */
		private static final char CRED_SEPARATOR = '\n';

		/** Encryption algorithm. */
		private static final String CIPHER_ALG = "DESede";

		/** Encryption cryptographic mode: CBC=cipher block chaining */
		private static final String CIPHER_MODE = "CBC";

		/** Initial vector, required for chained encryption. */
		private static final IvParameterSpec INITIAL_VECTOR = new IvParameterSpec("PtCInfIv".getBytes());

		/** Padding in cipher transformation string. */
		private static final String CIPHER_PADDING = "PKCS5Padding";

		/**
		 * Cipher transformation string.
		 */
		private static final String CIPHER_TRANSFORMATION = CIPHER_ALG + '/' + CIPHER_MODE + '/' + CIPHER_PADDING;

		/** Message digest algorithm */
		private static final String HASH_DIGEST_ALG = "SHA-256";

		/**
		 * Byte length of a SHA-256 digest.
		 */
		private static final int HASH_SIZE = 32;

		/**
		 * Convenience method for getting a cipher for data passed.
		 * 
		 * @param mode the cipher mode, encrypt or decrypt.
		 * @param key a valid secret key.
		 * @return a cipher for doing the operation.
		 * @exception GeneralSecurityException
		 * @exception IOException
		 */
		private Cipher newCipher(int mode, SecretKey key) throws GeneralSecurityException, IOException
		{
			Cipher dcipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
			dcipher.init(mode, key, INITIAL_VECTOR);
			return dcipher;
		}

		private Cipher getEncryptCipher(SecretKey key) throws GeneralSecurityException, IOException
		{
			return newCipher(Cipher.ENCRYPT_MODE, key);
		}

		private Cipher getDecryptCipher(SecretKey key) throws GeneralSecurityException, IOException
		{
			return newCipher(Cipher.DECRYPT_MODE, key);
		}

		private MessageDigest getDigest() throws GeneralSecurityException
		{
			return MessageDigest.getInstance(HASH_DIGEST_ALG);
		}

		/**
		 * Encrypt a string using the triple-DES cipher, prefixed by its hash.
		 * 
		 * @param input the raw data.
		 * @param key the secret key to use.
		 * @return a Base64 encoded string of the encrypted data.
		 */
		private String encrypt(String input, SecretKey key) throws GeneralSecurityException, IOException
		{
			// Plaintext layout: 32-byte SHA-256 digest followed by the UTF-8 input, then encrypted
			// and Base64-encoded. Example: "u\np" is 3 bytes, giving 35 bytes of plaintext, padded
			// to 40 bytes (8-byte blocks), which encodes to 56 Base64 characters.
			if (input == null)
				return null;

			byte rawdata[] = input.getBytes("UTF-8");
			byte hash[] = getDigest().digest(rawdata);

			if (hash.length != HASH_SIZE)
			{
				throw new IOException("hashsize " + hash.length);
			}

			byte tohash[] = new byte[rawdata.length + hash.length];
			System.arraycopy(hash, 0, tohash, 0, hash.length);
			System.arraycopy(rawdata, 0, tohash, hash.length, rawdata.length);
			Cipher cp = getEncryptCipher(key);
			byte encipher[] = cp.doFinal(tohash);
			return new String(Base64.encode(encipher), "UTF-8");
		}

		/**
		 * Return the clear input after decrypting and checking its hash.
		 * 
		 * @param input the base-64 encoded String. Special case for null.
		 * @param key the secret key to use.
		 * @return the decrypted String.
		 * @throws IOException if the decrypted data does not match its hash
		 */
		private String decrypt(String input, SecretKey key) throws GeneralSecurityException, IOException
		{
			if (input == null)
				return null;

			byte codata[] = input.getBytes("UTF-8");
			codata = Base64.decode(codata);
			Cipher cp = getDecryptCipher(key);
			byte decrypted[] = cp.doFinal(codata);

			// Anything shorter than a digest cannot have been produced by encrypt.
			if (decrypted.length < HASH_SIZE)
			{
				throw new IOException("encsize too small " + decrypted.length);
			}

			byte storedHash[] = new byte[HASH_SIZE];
			byte rawdata[] = new byte[decrypted.length - storedHash.length];
			System.arraycopy(decrypted, 0, storedHash, 0, storedHash.length);
			System.arraycopy(decrypted, storedHash.length, rawdata, 0, rawdata.length);

			byte hash[] = getDigest().digest(rawdata);
			if (storedHash.length != hash.length)
			{
				throw new IOException("diffhashlength " + storedHash.length + ' ' + hash.length);
			}

			// The digest of the remaining bytes must match the stored prefix byte for byte,
			// otherwise IOException is thrown instead of returning altered text.
			for (int i = 0; i < storedHash.length; ++i)
			{
				if (storedHash[i] != hash[i])
				{
					throw new IOException("diffhash");
				}
			}

			return new String(rawdata, "UTF-8");
		}
	}
	
	private static final List<CredentialsMappingProvider> CREDENTIALS_PROVIDERS = Collections
			.synchronizedList(new ArrayList<CredentialsMappingProvider>());

	/**
	 * Adds the given {@link CredentialsMappingProvider} to the collection
	 * of credentials mapping providers, unless it is null or already added.
	 * 
	 * @param provider the provider to add
	 */
	public static void addCredentialsMappingProvider(CredentialsMappingProvider provider)
	{
		// Duplicates are detected through the provider's equals, and null is ignored.
		if (provider != null && !CREDENTIALS_PROVIDERS.contains(provider))
		{
			CREDENTIALS_PROVIDERS.add(provider);
		}
	}

	/**
	 * The key must be the same raw, case-sensitive name used as the cache key in invoke. The
	 * lower-casing in encodeUserName does not apply here.
	 */
	public static void fireCredentialsChange(String username) {
	    if ( username != null && credentialsCache != null )
	        credentialsCache.remove( username );
	}
	
	private static WTKeyStore keyStore = null;
    
    private static String encodeUserName(String userName) {
        // Lower-cased, then URL-encoded with '%' turned into '$'. Example: "John Doe@x" becomes
        // "john+doe%40x", which then becomes "john+doe$40x".
        String encoded = userName.toLowerCase();
        
        try {
           encoded = URLEncoder.encode(encoded,"UTF-8").replace('%','$');
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }        
        return encoded;
        
    }
}
