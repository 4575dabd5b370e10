/*
 * Moves a service configuration stored in an LDAP directory from one host domain to another, and
 * reports the resulting settings as a map of property names to values. IeRehoster is configured
 * through its setters and then driven by rehost(). That method validates the target and prunes
 * dangling references. It then creates a repository named for the target domain and copies the
 * source repository's subtree into it, while the inner RehostListener renames services and
 * rewrites addresses, properties and file paths. Finally it repoints the adapter lists and deletes
 * the entries below the source repository. The listener's postCopy() adjusts servlet,
 * naming-service and JNDI adapter entries and fills the shared result map and rename tables.
 * AntImpl runs all of this as an Ant task, folds the recorded renames into existing project
 * properties and publishes every result under a chosen prefix.
 */
package com.lorvitec.util;

import com.lorvitec.administration.delegate.DelegateDirectory;
import com.lorvitec.administration.delegate.Repository;
import com.lorvitec.administration.property.PropertyDirectory;
import com.lorvitec.administration.property.PropertyEntry;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class IeRehoster
{

   /**
    * LDAP URL of the configuration being moved; unless debug is on, its DN is the base that the
    * target URL's DN must match.
    */
   private String sourceLdap = null;
   /**
    * LDAP URL of the target server, through which every directory read, copy and update goes; if
    * it carries no DN, rehost() gives it the source DN.
    */
   private String ldap = null;
   private String sourceDomain = null;
   /**
    * Prefixes of the reversed source domain, shortest first: for host.example.com they are com,
    * com.example and com.example.host. newName() matches service names against them.
    */
   private String[] reverseSourceParts = null;
   private String targetDomain = null;
   /**
    * Same prefixes for the target domain; newName() picks the replacement prefix from this array
    * by index.
    */
   private String[] reverseTargetParts = null;
   /**
    * Previous effective name of the VM service; preCreate() uses it to find the copied VM entry,
    * and rehost() derives the source domain from it when no repository matches.
    */
   private String vmName = null;
   /**
    * Previous effective name of the naming service, used by preCreate() to find its copied entry.
    */
   private String nsName = null;
   private File sourceHome = null;
   /**
    * Absolute source home with forward slashes; rehostFilePath() replaces this prefix with
    * normalizedHome.
    */
   private String normalizedSourceHome = null;
   /**
    * Quick first check for paths under the source home: a lower-cased drive such as "c:", or else
    * the first character, e.g. "/".
    */
   private String normalizedSourceHomePrfx = null;
   private File home = null;
   /**
    * Absolute target home with forward slashes; it is also published as rehosted.home.
    */
   private String normalizedHome = null;
   /**
    * When set, rehost() skips the host and base-DN checks, dumps the service map, and postCopy()
    * rewrites search bases to the target DN.
    */
   private boolean debug = false;
   /**
    * Both URLs are parsed by rehost() and read later by postCopy() and by AntImpl for the target
    * credentials.
    */
   private Url sourceLdapUrl = null;
   private Url targetLdapUrl = null;
   /**
    * Results of the run, keyed by property name; AntImpl adds its own entries and publishes them
    * all.
    */
   private Map rehostedProperties = new HashMap();
   // key is the lower case old name, value is the new name
   Map jndiRenames = new HashMap();
   // lower case names of the JNDI adapters whose provider url was moved to the target ldap
   List sourceJndiRenames = new ArrayList();

   public void setSourceLdap(String sourceLdap)
   {
      this.sourceLdap = sourceLdap;
   }

   public void setLdap(String ldap)
   {
      this.ldap = ldap;
   }

   public void setVmName(String vmName)
   {
      this.vmName = vmName;
   }

   public void setNsName(String nsName)
   {
      this.nsName = nsName;
   }

   public void setSourceDomain(String sourceDomain)
   {
      this.sourceDomain = sourceDomain;
      // The prefixes are cached here; rehost() recomputes them the same way if it has to derive
      // the source domain.
      reverseSourceParts = reverseDomainParts(sourceDomain);
   }

   public void setTargetDomain(String targetDomain)
   {
      this.targetDomain = targetDomain;
      reverseTargetParts = reverseDomainParts(targetDomain);
   }

   public void setSourceHome(File sourceHome)
   {
      this.sourceHome = sourceHome;
      normalizedSourceHome = this.sourceHome != null ? normalizeFile(this.sourceHome) : null;
      // Shorter homes leave the prefix as it was (null at first), which makes rehostFilePath()
      // decline every path. "C:\old" yields "c:", "/opt/old" yields "/".
      if (normalizedSourceHome != null && normalizedSourceHome.length() > 2)
      {
         normalizedSourceHomePrfx
               = (':' == normalizedSourceHome.charAt(1))
                 ? normalizedSourceHome.substring(0, 2).toLowerCase()
                 : normalizedSourceHome.charAt(0) + "";
      }
   }

   public void setHome(File home)
   {
      this.home = home;
      if (home != null)
      {
         try
         {
            // getCanonicalPath() can throw an IOException; these lines only log, so failures are
            // ignored.
            log.debug("canonical home '" + home.getCanonicalPath() + "'");
            log.debug("absolute home '" + home.getAbsolutePath() + "'");
         } catch (Exception ignore)
         {
         }
      }
      normalizedHome = this.home != null ? normalizeFile(this.home) : null;
   }

   public void setDebug(boolean debug)
   {
      this.debug = debug;
   }

   /**
    * Reverses the dot-separated labels: "host.example.com" becomes "com.example.host". Empty
    * labels from doubled dots are dropped by the tokenizer.
    */
   private String reverseDomain(String domain)
   {
      StringTokenizer tok = new StringTokenizer(domain, ".");
      List list = new ArrayList(tok.countTokens());
      while (tok.hasMoreTokens())
      {
         list.add(0, tok.nextToken());
      }
      StringBuffer buf = new StringBuffer();
      for (Iterator i = list.iterator(); i.hasNext();)
      {
         buf.append(i.next()).append(i.hasNext() ? "." : "");
      }
      return buf.toString();
   }

   /**
    * Builds the growing prefixes of the reversed domain. For "host.example.com" the loop collects
    * "com.example.host", "com.example" and "com", cutting at the last dot each time; it stops when
    * no dot is left.
    */
   private String[] reverseDomainParts(String domain)
   {
      domain = reverseDomain(domain);
      List list = new ArrayList();
      while (true)
      {
         list.add(domain);
         int dot = domain.lastIndexOf('.');
         if (dot == -1)
         {
            break;
         }
         domain = domain.substring(0, dot);
      }
      // Reversal puts the shortest prefix first, so index i holds the first i+1 labels and the
      // last element is the whole reversed domain.
      Collections.reverse(list);
      return (String[])list.toArray(new String[list.size()]);
   }

   /**
    * Dumps the configuration for the debug log written at the start of rehost(); the reverse
    * fields show the full reversed domain, or "?" when it is unset.
    */
   public String toString()
   {
      StringBuffer buf = new StringBuffer();
      buf.append("                ldap = '").append(ldap).append("'\n")
            .append("        sourceDomain = '").append(sourceDomain).append("'\n")
            .append("       reverseSource = '")
            .append(reverseSourceParts != null && reverseSourceParts.length > 0 ? reverseSourceParts[reverseSourceParts.length - 1] : "?").append("'\n")
            .append("        targetDomain = '").append(targetDomain).append("'\n")
            .append("       reverseTarget = '")
            .append(reverseTargetParts != null && reverseTargetParts.length > 0 ? reverseTargetParts[reverseTargetParts.length - 1] : "?").append("'\n")
            .append("              nsName = '").append(nsName).append("'\n")
            .append("              vmName = '").append(vmName).append("'\n")
            .append("                home = '").append(home).append("\n")
            .append("      normalizedHome = '").append(normalizedHome).append("\n")
            .append("          sourceHome = '").append(sourceHome).append("\n")
            .append("normalizedSourceHome = '").append(normalizedSourceHome).append("\n");
      return buf.toString();
   }

   /**
    * Returns the live map itself, so AntImpl's additions land in the same map it later publishes.
    */
   public Map getRehostedProperties()
   {
      return rehostedProperties;
   }

   /**
    * Steps run in a fixed order. First validate, then record properties, then find and prune the
    * source, then create the target repository, copy with renaming, run postCopy(), remap adapter
    * lists, and delete below the source. The target domain must be set, and the source LDAP URL
    * must be set before Url parses it.
    */
   public void rehost() throws IEException
   {
      log.debug(toString());
      if (targetDomain == null)
      {
         throw new IEException("targetDomain cannot be null.");
      }
      // Debug mode lets a run target a host that is neither local nor fully qualified.
      if (!debug)
      {
         try
         {
            // The target domain must resolve to an address of this machine; an unresolvable name
            // is reported separately below.
            if (!NetUtils.isLocal(targetDomain))
            {
               throw new IEException("targetDomain '" + targetDomain + "' is not a local address.");
            }
         } catch (UnknownHostException e)
         {
            throw new IEException("targetDomain '" + targetDomain + "' is not a known hostname.");
         }
         if (!NetUtils.isFullyQualified(targetDomain))
         {
            throw new IEException("targetDomain '" + targetDomain + "' must be fully qualified");
         }
      }
      sourceLdapUrl = new Url(sourceLdap);
      LdapDn sourceDn = new LdapDn(sourceLdapUrl.getDn());
      targetLdapUrl = new Url(ldap);
      // A target URL without a DN inherits the source DN; one with a DN must name the same base,
      // compared case-insensitively after LdapDn normalizes both.
      if (targetLdapUrl.getDn() == null)
      {
         targetLdapUrl.setDn(sourceLdapUrl.getDn());
      }
      else if (!debug && !(new LdapDn(targetLdapUrl.getDn())).toString().equalsIgnoreCase(sourceDn.toString()))
      {
         throw new IEException("source and target configuration bases must match.");
      }
      if (!debug && !NetUtils.isFullyQualified(targetLdapUrl.getHost()))
      {
         throw new IEException("target ldap host must be a fully qualified host name.");
      }
      // These values come from the target URL and domain before any directory change; some may be
      // null, and AntImpl skips null values when publishing.
      rehostedProperties.put("seeAlso", targetLdapUrl.toString());
      rehostedProperties.put("java.rmi.server.hostname", targetDomain);
      rehostedProperties.put("wt.rmi.server.hostname", targetDomain);
      rehostedProperties.put("ie.ldap.propertyBaseDn", targetLdapUrl.getDn());
      rehostedProperties.put("ie.ldap.serverPort", "" + targetLdapUrl.getPort());
      rehostedProperties.put("ie.ldap.serverHostname", targetLdapUrl.getHost());
      rehostedProperties.put("ie.ldap.managerPw", targetLdapUrl.getSecret());
      rehostedProperties.put("ie.ldap.managerDn", targetLdapUrl.getPrincipal());
      rehostedProperties.put("rehosted.home", normalizedHome);
      // The source repository is looked up on the target server, so the source configuration must
      // already be present there.
      DelegateDirectory directory = new DelegateDirectory(targetLdapUrl.toString());
      Repository sourceRepository = directory.getRepository(sourceDomain);
      // Fallback when no repository matches the source domain. With vmName "com.example.host" plus
      // the checked suffix, the subtraction strips that suffix (10 characters) and reverseDomain()
      // gives "host.example.com". vmName must be set for this path.
      if (sourceRepository == null)
      {
         // derive the source domain from the vm name
         if (vmName.endsWith(".Windchill"))
         {
            sourceDomain = reverseDomain(vmName.substring(0, vmName.length() - 10));
            reverseSourceParts = reverseDomainParts(sourceDomain);
            sourceRepository = directory.getRepository(sourceDomain);
         }
         if (sourceRepository == null)
         {
            // Lets the directory report its last recorded failure before the generic exception is
            // thrown.
            directory.propagateLastException();
            throw new IEException("Unable to find source Info*Engine Repository, '" + sourceDomain + "',"
                                  + " to re-host.");
         }
      }
      // Prunes unresolved adapter DNs first; refresh() then rereads the source repository so the
      // lists copied below match what the pruning wrote.
      simplifyOriginalConfiguration();
      sourceRepository.refresh();
      // The target repository takes its type and adapter and task-processor lists from the source;
      // it is created only if absent, otherwise the existing entry is reused after a warning.
      Repository targetRepository = directory.newRepository(targetDomain);
      targetRepository.setRepositoryType(sourceRepository.getRepositoryType());
      targetRepository
            .setAttributeValues("ptcSupportingAdapter", sourceRepository.getAttributeValues("ptcSupportingAdapter"));
      targetRepository.setAttributeValues("ptcTaskProcessor", sourceRepository.getAttributeValues("ptcTaskProcessor"));
      if (!targetRepository.exists())
      {
         targetRepository.createDn();
      }
      else
      {
         log.warn("WARNING: target repository '" + targetDomain + "' already exists!");
         targetRepository.refresh();
         log.warn(targetRepository);
      }
      // Both copy ends use the target server URL, differing only in DN, so the subtree moves
      // within one directory.
      Url copySource = new Url(ldap);
      copySource.setDn(sourceRepository.getDn());
      Url copyTarget = new Url(ldap);
      copyTarget.setDn(targetRepository.getDn());
      // The copy hands each entry to RehostListener.preCreate() before creation; postCopy() must
      // follow because it works on the entries preCreate() collected.
      LdapCopyTree copier = new LdapCopyTree(copySource, copyTarget);
      RehostListener rehoster = new RehostListener();
      copier.setListener(rehoster);
      copier.copy();
      rehoster.postCopy();
      if (debug)
      {
         echoMap(rehoster.source2rehost, "service map");
      }
      // handle supporting adapters/task processors to point them
      // to the new instances
      Repository[] repositories = directory.listRepositories();
      if (repositories != null)
      {
         // The lower-cased normalized bases are used for suffix tests; the two differ only when a
         // debug run targets another base.
         String targetBase = normalizeDn(targetLdapUrl.getDn()).toLowerCase();
         String sourceBase = normalizeDn(sourceDn.toString()).toLowerCase();
         int sourceLen = sourceBase.length();
         String[] values;
         boolean update;
         for (int i = 0; i < repositories.length; i++)
         {
            update = false;
            values = repositories[i].getAttributeValues("ptcSupportingAdapter");
            String[] values2 = repositories[i].getAttributeValues("ptcTaskProcessor");
            // A repository is updated only if it has at least one list; any value with no mapped
            // service turns the update off again.
            if (values != null || values2 != null)
            {
               update = true;
            }

            String source = null;
            if (values != null)
            {
               for (int j = 0; j < values.length; j++)
               {
                  source = normalizeDn(values[j]).toLowerCase();
                  // A DN under the source base is moved to the target base before lookup. With
                  // identical bases this is a no-op.
                  if (source.endsWith(sourceBase))
                  {
                     source = source.substring(0, source.length() - sourceLen) + targetBase;
                  }
                  // The lookup result replaces the array element in place; an unmapped DN writes
                  // null and cancels update() for this repository.
                  if ((values[j] = rehoster.getRehostedServiceDn(source)) == null)
                  {
                     log.warn("WARNING: unable to find a re-hosted service for supporting adapter '" + source + "'");
                     update = false;
                  }
               }
               repositories[i].setAttributeValues("ptcSupportingAdapter", values);
            }
            if (values2 != null)
            {
               for (int j = 0; j < values2.length; j++)
               {
                  source = normalizeDn(values2[j]).toLowerCase();
                  if (source.endsWith(sourceBase))
                  {
                     source = source.substring(0, source.length() - sourceLen) + targetBase;
                  }
                  if ((values2[j] = rehoster.getRehostedServiceDn(source)) == null)
                  {
                     log.warn("WARNING: unable to find a re-hosted service for task processor '" + source + "'");
                     update = false;
                  }
               }
               repositories[i].setAttributeValues("ptcTaskProcessor", values2);
            }
            if (update)
            {
               repositories[i].update();
            }
         }
      }
      // With delete false the root itself stays: only the entries below the source repository are
      // removed.
      deleteLdapTree(sourceRepository, false);
   }

   /**
    * Canonical form through LdapDn; callers lower-case it to build and query the copy map.
    */
   private String normalizeDn(String dn) throws IEException
   {
      return (new LdapDn(dn)).toString();
   }

   private String normalizeFile(File file)
   {
      return normalizePath(file.getAbsolutePath());
   }

   /**
    * Only backslashes change: "C:\a\b" becomes "C:/a/b".
    */
   private String normalizePath(String path)
   {
      return path.replace('\\', '/');
   }

   /**
    * Prints each key and value to standard error; used only for the debug dump of the service map.
    */
   private void echoMap(Map m, String name)
   {
      Object key;
      System.err.println(name);
      for (Iterator i = m.keySet().iterator(); i.hasNext();)
      {
         key = i.next();
         System.err.println(key + "-->" + m.get(key));
      }
   }

   /**
    * Post-order recursion, so children are deleted before their parent. Nested calls always pass
    * true; only the outermost call can spare its root.
    */
   private void deleteLdapTree(LdapEntry root, boolean delete) throws IEException
   {
      LdapEntry[] children = root.getChildren("(objectClass=*)");
      if (children != null && children.length > 0)
      {
         for (int i = 0; i < children.length; i++)
         {
            deleteLdapTree(children[i], true);
         }
      }
      if (delete)
      {
         log.debug("deleting '" + root.getDn() + "'");
         root.delete();
      }
   }

   /**
    * Runs before the copy. Where the VM has more than one property entry, those whose service name
    * contains a colon are deleted. Each repository then drops adapter and processor DNs that no
    * longer resolve.
    */
   private void simplifyOriginalConfiguration() throws IEException
   {
      PropertyEntry[] pentries = (new PropertyDirectory(targetLdapUrl.toString())).getPropertyEntries(vmName);
      // A single entry is kept even if its name contains a colon.
      if (pentries != null && pentries.length > 1)
      {
         for (int i = 0; i < pentries.length; i++)
         {
            if (pentries[i].getServiceName().indexOf(':') != -1)
            {
               pentries[i].delete();
            }
         }
      }
      DelegateDirectory directory = new DelegateDirectory(targetLdapUrl.toString());
      Repository[] targets = directory.listRepositories();
      Repository target;
      String[] entries;
      String[] entries2;
      if (targets != null)
      {
         for (int i = 0; i < targets.length; i++)
         {
            target = targets[i];
            entries = null;
            // A non-null result means the list changed, so update() runs only for repositories
            // whose lists were actually pruned.
            if ((entries = checkServiceDns(target.getAttributeValues("ptcSupportingAdapter"), directory)) != null)
            {
               target.setAttributeValues("ptcSupportingAdapter", entries);
            }
            entries2 = null;
            if ((entries2 = checkServiceDns(target.getAttributeValues("ptcTaskProcessor"), directory)) != null)
            {
               target.setAttributeValues("ptcTaskProcessor", entries2);
            }
            if (entries != null || entries2 != null)
            {
               target.update();
            }
         }
      }
   }

   /**
    * Returns null when there is nothing to change, that is for a null or empty list or when every
    * DN resolves. Otherwise it returns the resolving subset, which may be an empty array.
    */
   private String[] checkServiceDns(String[] supportingAdapters, LdapDirectory directory) throws IEException
   {
      if (supportingAdapters == null || supportingAdapters.length == 0)
      {
         return null;
      }
      List keeps = new ArrayList(supportingAdapters.length);
      LdapEntry entry;
      for (int i = 0; i < supportingAdapters.length; i++)
      {
         entry = directory.lookup(supportingAdapters[i]);
         if (entry != null)
         {
            keeps.add(supportingAdapters[i]);
         }
      }
      return supportingAdapters.length == keeps.size()
             ? null : (String[])keeps.toArray(new String[keeps.size()]);
   }

   /**
    * Exposes the name mapping without a copy. It reads only the domain-part arrays, so
    * setSourceDomain() and setTargetDomain() must have run first.
    */
   protected String _newName(String previousName)
   {
      return (new IeRehoster.RehostListener()).newName(previousName);
   }

   /**
    * Copy callback that carries per-run state. It rewrites each service or package entry just
    * before creation and records where each service went. postCopy() then finishes the entries it
    * gathered.
    */
   private class RehostListener
         implements LdapCopyTree.CopyListener
   {
      /**
       * Lower-cased normalized source DN mapped to the normalized DN of its copy;
       * getRehostedServiceDn() reads it.
       */
      Map source2rehost = new HashMap();
      /**
       * Copied entries whose previous name matched vmName or nsName; they are null if no such
       * service was copied.
       */
      LdapEntry vmEntry = null;
      LdapEntry nsEntry = null;
      /**
       * Copied service entries grouped by their meta type; postCopy() walks the servlet and JNDI
       * adapter groups.
       */
      Map servicesByType = new HashMap();

      RehostListener()
      {
      }

      /**
       * Services are renamed, reconfigured and readdressed, then recorded; package definitions get
       * their file paths rehosted. Returns true for every entry.
       */
      public boolean preCreate(LdapEntry source, LdapEntry sink) throws IEException
      {
         if (isService(sink))
         {
            // Taken from the unmodified source entry, because rename() changes the sink's names.
            String prevName = getEffectiveSn(source);

            // Because && short-circuits, a JNDI adapter is recorded in jndiRenames only when
            // rename() actually changed it.
            if (rename(sink) && "JNDI Adapter".equals(source.getAttributeValue("ptcMetaType")))
            {
               jndiRenames.put(prevName.toLowerCase(), getEffectiveSn(sink));
            }
            // Must follow rename(), since reconfigure() reads the sink's new effective name to
            // replace the old prefix.
            reconfigure(sink, prevName);
            rehost(sink);
            source2rehost.put(normalizeDn(source.getDn()).toLowerCase(), normalizeDn(sink.getDn()));
            // VM and naming-service entries are recognised by their name before the rename.
            if (prevName.equals(vmName))
            {
               vmEntry = sink;
            }
            else if (prevName.equals(nsName))
            {
               nsEntry = sink;
            }
            // Entries without a meta type are left out of the grouping.
            String type = sink.getAttributeValue("ptcMetaType");
            if (type != null)
            {
               List exists = (List)servicesByType.get(type);
               if (exists == null)
               {
                  exists = new ArrayList();
                  servicesByType.put(type, exists);
               }
               exists.add(sink);
            }
         }
         else if (isPackage(sink))
         {
            repackage(sink);
         }
         return true;
      }

      public void postCreate(LdapEntry newNode)
      {
         log.debug("created '" + newNode.getDn() + "'");
      }

      private boolean isService(LdapEntry e)
      {
         return e.hasObjectClass("ptcApplicationService");
      }

      private boolean isPackage(LdapEntry e)
      {
         return e.hasObjectClass("ptcLorviTecPackageDefinition");
      }

      /**
       * The runtime service name wins; the plain service name is used only when it is absent.
       */
      private String getEffectiveSn(LdapEntry e)
      {
         String sn = e.getAttributeValue("ptcRuntimeServiceName");
         return sn != null ? sn : e.getAttributeValue("ptcServiceName");
      }

      /**
       * Maps a name whose start matches a source-domain prefix onto the target domain, or returns
       * null if nothing changes. Source host.example.com and target new.example.com turn
       * "com.example.host.svc" into "com.example.new.svc". "com.example.other" keeps its name and
       * yields null.
       */
      private String newName(String oldName)
      {
         if (oldName == null)
         {
            return null;
         }
         String newName = null;
         int domainIndex = -1;
         // Searching from the longest prefix down picks the most specific match.
         for (int i = reverseSourceParts.length - 1; i >= 0; i--)
         {
            if (oldName.startsWith(reverseSourceParts[i]))
            {
               domainIndex = i;
               break;
            }
         }
         if (domainIndex != -1)
         {
            int domainComponent = -1;
            // A full-domain match always maps to the full target domain.
            if (domainIndex == reverseSourceParts.length - 1)
            {
               domainComponent = reverseTargetParts.length - 1;
            }
            else
            {
               if (reverseSourceParts.length == reverseTargetParts.length)
               {
                  domainComponent = domainIndex;
               }
               else
               {
                  // Target deeper than source: a match on the source parent goes to the target
                  // parent. For target host.lab.example.com, "com.example.x" matches index 1 and
                  // becomes "com.example.lab.x".
                  if (reverseSourceParts.length < reverseTargetParts.length)
                  {
                     domainComponent
                           = (domainIndex == reverseSourceParts.length - 2) ? reverseTargetParts.length - 2
                                                                            : domainIndex;
                  }
                  else
                  {
                     // Source deeper than target: a match at the target's full depth moves up one
                     // level; other levels keep their index.
                     domainComponent = (domainIndex == reverseTargetParts.length - 1) ? domainIndex - 1 : domainIndex;
                  }
               }
            }
            newName = reverseTargetParts[domainComponent] +
                      oldName.substring(reverseSourceParts[domainIndex].length());
         }
         // An unchanged name is reported as null, so callers treat it like no match.
         return newName == null || newName.equals(oldName) ? null : newName;
      }

      /**
       * Renames the entry about to be created by computing new values for both names. The new
       * plain name is written into the last name component of its DN. Returns false, leaving the
       * entry untouched, when neither name changes or the new DN is already taken.
       */
      private boolean rename(LdapEntry source) throws IEException
      {
         String previousName = source.getAttributeValue("ptcRuntimeServiceName");
         String newName = newName(previousName);
         String sn = source.getAttributeValue("ptcServiceName");
         String newSn = newName(sn);
         if (newName == null && newSn == null)
         {
            return false;
         }
         // Only for the log message: it prefers the runtime name and falls back to the plain name.
         previousName = previousName != null ? previousName : sn;
         log.info("re-hosting service '" + previousName + "'");
         String oldDn = source.getDn();
         LdapDn dn = new LdapDn(oldDn);
         if (newSn != null)
         {
            dn.getNameComponentAt(dn.size() - 1).setAttributeValue(newSn);
         }
         String newDn = dn.toString();
         // The collision check happens before any attribute is written, so a refused rename leaves
         // the entry fully original.
         if (source.getLdapDirectory().getEntry(newDn) != null)
         {
            log.warn("WARNING: rehosting service '" + oldDn + "' to '" + newDn
                     + "' results in a naming collision.  Not re-hosting service.");
            return false;
         }
         // Only a name that needed a change is written; the other keeps its value.
         if (newName != null)
         {
            source.setAttributeValue("ptcRuntimeServiceName", newName);
         }
         if (newSn != null)
         {
            source.setAttributeValue("ptcServiceName", newSn);
         }
         // The new DN is applied before creation, so the copy is created directly at the renamed
         // location.
         source.setDn(newDn);
         return true;
      }

      /**
       * Rewrites the service's properties. A value starting with the previous service name gets
       * the new effective name instead. When both homes are set, the part after the first '=' is
       * rehosted as a file path. "com.example.host.svc.dir=/opt/old/tmp" becomes
       * "com.example.new.svc.dir=/opt/new/tmp".
       */
      private void reconfigure(LdapEntry sink, String previousName)
      {
         String[] values = sink.getAttributeValues("ptcProperty");
         if (values != null && values.length > 0)
         {
            int prfxLength = previousName.length();
            String newName = getEffectiveSn(sink);
            String key = null;
            for (int i = 0; i < values.length; i++)
            {
               if (values[i].startsWith(previousName))
               {
                  values[i] = newName + values[i].substring(prfxLength);
               }
               // The key must be non-empty (iEquals > 0); a value that rehostFilePath() declines
               // is kept as is.
               if (normalizedHome != null && normalizedSourceHome != null)
               {
                  int iEquals = values[i].indexOf('=');
                  if (iEquals > 0)
                  {
                     String newPath = rehostFilePath(values[i].substring(iEquals + 1));
                     if (newPath != null)
                     {
                        values[i] = values[i].substring(0, iEquals + 1) + newPath;
                     }
                  }
               }
            }
            sink.setAttributeValues("ptcProperty", values);
         }
      }

      /**
       * Service addresses look like "host:port"; only an exact, case-sensitive match of the source
       * domain is replaced. "host.example.com:1234" becomes "new.example.com:1234", and an entry
       * without a colon stays unchanged.
       */
      private void rehost(LdapEntry e)
      {
         String[] names = e.getAttributeValues("ptcServiceAddress");
         if (names != null && names.length > 0)
         {
            int i;
            int ni;
            for (i = 0; i < names.length; i++)
            {
               ni = names[i].indexOf(':');
               if (ni > 0)
               {
                  if (sourceDomain.equals(names[i].substring(0, ni)))
                  {
                     names[i] = targetDomain + names[i].substring(ni);
                  }
               }
            }
            e.setAttributeValues("ptcServiceAddress", names);
         }
      }

      /**
       * Nothing happens unless both homes are set; package file paths under the source home are
       * moved to the target home, others are kept.
       */
      private void repackage(LdapEntry e)
      {
         if (normalizedHome == null || normalizedSourceHome == null)
         {
            return;
         }
         String[] names = e.getAttributeValues("ptcPackageFile");
         if (names != null && names.length > 0)
         {
            int sourceHomeLength = normalizedSourceHome.toLowerCase().length();
            String tmp = null;
            for (int i = 0; i < names.length; i++)
            {
               if ((tmp = rehostFilePath(names[i])) != null)
               {
                  names[i] = tmp;
               }
            }
            e.setAttributeValues("ptcPackageFile", names);
         }
      }

      /**
       * Returns the path moved under the target home, or null when it is not under the source
       * home. With source /opt/old and target /opt/new, "/opt/old/lib/x.jar" becomes
       * "/opt/new/lib/x.jar".
       */
      private String rehostFilePath(String name)
      {
         if (normalizedHome == null || normalizedSourceHome == null || normalizedSourceHomePrfx == null)
         {
            return null;
         }
         int sourceHomeLength = normalizedSourceHomePrfx.length();
         // A cheap prefix test before normalizing: a path no longer than the prefix, or with a
         // different drive or first character, is rejected.
         if (name.length() <= sourceHomeLength
             || !normalizedSourceHomePrfx.equalsIgnoreCase(name.substring(0, sourceHomeLength)))
         {
            return null;
         }

         // The name is made absolute and slash-normalized like the homes, and then compared
         // case-insensitively.
         String normalizedName = normalizeFile(new File(name));
         if (normalizedName.toLowerCase().startsWith(normalizedSourceHome.toLowerCase()))
         {
            return normalizedHome + normalizedName.substring(normalizedSourceHome.length());
         }
         return null;
      }

      /**
       * Normalizes and lower-cases the key the same way preCreate() did, so DNs differing only in
       * case or formatting still match.
       */
      String getRehostedServiceDn(String sourceDn) throws IEException
      {
         return (String)source2rehost.get(normalizeDn(sourceDn).toLowerCase());
      }

      /**
       * Runs after the copy, on entries refetched as property entries from the target. It
       * publishes the VM and naming-service names and updates servlets and JNDI adapters. It also
       * creates renamed repositories for renamed JNDI adapters.
       */
      void postCopy() throws IEException
      {
         PropertyEntry vmEntry = null;
         PropertyDirectory propertyDirectory = new PropertyDirectory(targetLdapUrl.toString());
         // A null result here also means servlets are skipped below, because they are handled only
         // when the VM entry was found.
         vmEntry = this.vmEntry != null ? propertyDirectory.fetchPropertyEntry(this.vmEntry.getDn()) : null;
         if (vmEntry != null)
         {
            rehostedProperties.put("wt.federation.ie.VMName", vmEntry.getRuntimeServiceName());
         }
         List es = null;
         if (vmEntry != null && (es = (List)servicesByType.get("Info*Engine Servlet")) != null)
         {
            PropertyEntry pe;
            String cp;
            boolean modified = false;
            for (Iterator i = es.iterator(); i.hasNext(); )
            {
               modified = false;
               pe = propertyDirectory.fetchPropertyEntry(((LdapEntry)i.next()).getDn());
               cp = pe.getRuntimeServiceName();
               if (cp == null)
               {
                  cp = pe.getServiceName();
               }
               // A name ending ".servlet" is published as servlet.IE and one ending ".rpc" as
               // servlet.RPC; if several match, the last one seen wins.
               if (cp.endsWith(".servlet"))
               {
                  rehostedProperties.put("servlet.IE", cp);
               }
               else if (cp.endsWith(".rpc"))
               {
                  rehostedProperties.put("servlet.RPC", cp);
               }
               //EOF Get LorviTec Servlets
               // Set Lorvitec Server Name if it is associated with the VM
               if (vmName.equals(pe.getProperty("<service>.ieServerName")))
               {
                  pe.setProperty("<service>.ieServerName", vmEntry.getRuntimeServiceName());
                  modified = true;
               }
               //EOF Lorvitec Server Name
               // Setting classpath to update .class file locations
               cp = pe.getProperty("<service>.compiler.classpath");
               if (cp != null)
               {
                  StringTokenizer tok = new StringTokenizer(cp, File.pathSeparator);
                  StringBuffer buf = new StringBuffer();
                  String tmp = null;
                  String rehosted = null;
                  while (tok.hasMoreTokens())
                  {
                     tmp = tok.nextToken();
                     rehosted = rehostFilePath(tmp);
                     buf.append(rehosted != null ? rehosted : tmp)
                           .append(tok.hasMoreTokens() ? File.pathSeparator : "");
                  }
                  pe.setProperty("<service>.compiler.classpath", buf.toString());
                  // Any classpath counts as a change, even when no element moved.
                  modified = true;
               }
               //EOF classpath for classes
               // Assign the New Base Uri
               if (pe.getProperty("<service>.administration.baseUri") != null)
               {
                  Url url = (Url)targetLdapUrl.clone();
                  LdapDn dn = new LdapDn(pe.getDn());
                  url.setDn(dn.toString(dn.size() - 1));
                  pe.setProperty("<service>.administration.baseUri", url.toDisplayString());
                  modified = true;
               }
               //EOF new base Uri
               if (modified)
               {
                  pe.update();
               }
            }
         }
         // The naming service's directory provider is published as the target URL with its DN
         // removed; only in debug mode is its search base set to the target DN.
         if (nsEntry != null)
         {
            PropertyEntry nsEntryProperty
                  = propertyDirectory.fetchPropertyEntry(this.nsEntry.getDn());
            String nsName = nsEntryProperty.getRuntimeServiceName();
            rehostedProperties.put("wt.federation.ie.namingService", nsName);
            Url url = new Url(targetLdapUrl.toString());
            url.setDn(null);
            rehostedProperties.put(nsName + ".directoryProvider", url.toString());
            if (debug)
            {
               nsEntryProperty.setProperty("<service>.serviceSearchBase", targetLdapUrl.getDn());
               nsEntryProperty.update();
            }
         }
         // JNDI Adapters fix provider urls if your source ldap server matches
         // and, in debug mode, their search bases.
         List jndis = null;
         // Adapters whose provider URL matches the source server's are pointed at the target
         // server. Their new names are remembered in sourceJndiRenames, so AntImpl can swap their
         // credentials.
         if ((jndis = (List)servicesByType.get("JNDI Adapter")) != null)
         {
            String sp = sourceLdapUrl.getProviderUrl();
            String tp = targetLdapUrl.getProviderUrl();
            PropertyEntry pe = null;
            Url sourceProviderUrl = null;
            LdapDn sourceDn = null;
            LdapDn targetDn = null;
            String searchBase = null;
            String serviceProviderUrl = null;
            for (Iterator i = jndis.iterator(); i.hasNext(); )
            {
               boolean modified = false;
               pe = propertyDirectory.fetchPropertyEntry(((LdapEntry)i.next()).getDn());
               String cp = pe.getRuntimeServiceName();
               if (cp == null)
               {
                  cp = pe.getServiceName();
               }
               if (cp.endsWith(".ldap-pending"))
               {
                  rehostedProperties.put("wt.org.PendingUserService", cp);
               }
               // reset the jndi provider url
               serviceProviderUrl
                     = pe.getProperty("<service>.java.naming.provider.url");
               if (serviceProviderUrl != null)
               {
                  sourceProviderUrl = new Url(serviceProviderUrl);
                  // The comparison looks only at the provider part of each URL,
                  // case-insensitively, so the DN and credentials in the URL don't matter.
                  if (sp.equalsIgnoreCase(sourceProviderUrl.getProviderUrl()))
                  {
                     pe.setProperty("<service>.java.naming.provider.url", tp);
                     sourceJndiRenames.add(cp.toLowerCase());
                     modified = true;
                  }
               }
               // reset the search base
               if (debug)
               {
                  sourceDn = new LdapDn(sourceLdapUrl.getDn());
                  searchBase = pe.getProperty("<service>.searchBase");
                  if (searchBase != null)
                  {
                     targetDn = new LdapDn(searchBase);
                     LdapDnNameComponent[] tdcs = childParts(targetDn, sourceDn);
                     if (tdcs != null)
                     {
                        targetDn = new LdapDn(targetLdapUrl.getDn());
                        for (int j = 0; j < tdcs.length; j++)
                        {
                           targetDn.appendNameComponent(tdcs[j]);
                        }
                        pe.setProperty("<service>.searchBase", targetDn.toString());
                        modified = true;
                     }
                  }
               }
               if (modified)
               {
                  pe.update();
               }
            }
         }
         // A renamed adapter whose old name, reversed, names a repository gets a new repository
         // under its reversed new name, with the same type and lists. The old repository is
         // deleted only when it has no children.
         if (!jndiRenames.isEmpty())
         {
            // do a name sniff test on repositories for renamed JNDI Adapters
            DelegateDirectory fedDir = new DelegateDirectory(targetLdapUrl.toString());
            Repository oldRepo = null;
            Repository newRepo = null;
            for (Iterator i = jndiRenames.keySet().iterator(); i.hasNext(); )
            {
               String oldJndiName = (String)i.next();
               String newJndiName = (String)jndiRenames.get(oldJndiName);

               log.debug("checking if repository rehost required for renamed JNDI Adapter '"
                         + oldJndiName + "' to '" + newJndiName + "'");
               // Keys are lower-cased old names, so the repository is looked up in lower case.
               if ((oldRepo = fedDir.getRepository(reverseDomain(oldJndiName))) != null)
               {
                  newRepo = fedDir.newRepository(reverseDomain(newJndiName));
                  newRepo.setRepositoryType(oldRepo.getRepositoryType());
                  newRepo.setAttributeValues("ptcSupportingAdapter",
                                             oldRepo.getAttributeValues("ptcSupportingAdapter")
                  );
                  newRepo.setAttributeValues("ptcTaskProcessor",
                                             oldRepo.getAttributeValues("ptcTaskProcessor")
                  );
                  if (!newRepo.exists())
                  {
                     log.info("rehosting repository '" + oldRepo.getDn()
                              + "' to '" + newRepo.getDn() + "'");
                     newRepo.createDn();
                     if (!oldRepo.hasChildren())
                     {
                        log.info("deleting rehosted repository '"
                                 + oldRepo.getDn() + "'"
                        );
                        oldRepo.delete();
                     }
                     else
                     {
                        log.warn(
                              "WARNING: rehosted repository has children it will not be deleted '"
                              + oldRepo.getDn() + "'"
                        );
                     }
                  }
                  else
                  {
                     log.warn("WARNING: target repository '" + newRepo.getDn() + "' already exists!");
                     newRepo.refresh();
                     log.warn(newRepo);
                  }
               }
            }
         }
      }

      // return the name components of fullDn below baseDn,
      // null if fullDn equals baseDn or isn't a child of it
      private LdapDnNameComponent[] childParts(LdapDn fullDn, LdapDn baseDn)
      {
         if (!fullDn.toString().toLowerCase().endsWith(baseDn.toString().toLowerCase()))
         {
            return null;
         }
         int fdnSize = fullDn.size();
         int bdnSize = baseDn.size();
         if (fdnSize == bdnSize)
         {
            return null;
         }
         // One slot per extra component; the loop fills them from the end of the full DN
         // backwards.
         LdapDnNameComponent[] dncs = new LdapDnNameComponent[fdnSize - bdnSize];
         for (int i = dncs.length - 1; i >= 0; i--)
         {
            dncs[i] = fullDn.getNameComponentAt(--fdnSize);
         }
         return dncs;
      }
   }

   /**
    * Shared with AntImpl, which logs through rehoster.log.
    */
   private Logger log = Logger.getLogger(IeRehoster.class);


   /**
    * An implementation of IeRehoster that can be used as an ANT Task.
    */
   public static class AntImpl
         extends org.apache.tools.ant.Task
   {
      /**
       * Every setter of the task forwards to this instance, so Ant attributes configure it
       * directly.
       */
      private IeRehoster rehoster;
      private String prefix = null;
      private boolean debug = false;

      public AntImpl()
      {
         rehoster = new IeRehoster();
      }

      public void setLdap(String ldap)
      {
         rehoster.setLdap(ldap);
      }

      public void setSourceDomain(String domain)
      {
         rehoster.setSourceDomain(domain);
      }

      public void setTargetDomain(String domain)
      {
         rehoster.setTargetDomain(domain);
      }

      public void setVmName(String name)
      {
         rehoster.setVmName(name);
      }

      public void setNsName(String name)
      {
         rehoster.setNsName(name);
      }

      public void setSourceLdap(String sourceLdap)
      {
         rehoster.setSourceLdap(sourceLdap);
      }

      public void setHome(File home)
      {
         rehoster.setHome(home);
      }

      public void setSourceHome(File home)
      {
         rehoster.setSourceHome(home);
      }

      public void setDebug(boolean b)
      {
         rehoster.setDebug(b);
         debug = b;
      }

      /**
       * Without a prefix the task only performs the rehost and publishes no properties.
       */
      public void setPrefix(String prefix)
      {
         this.prefix = prefix;
      }

      /**
       * Runs the rehost and then corrects existing project properties with the recorded renames.
       * Every result is published as prefix.key. Any IEException is logged and rethrown as a
       * BuildException, so the build fails.
       */
      public void execute() throws org.apache.tools.ant.BuildException
      {
         try
         {
            rehoster.rehost();
            if (prefix != null)
            {
               Map rehostedProperties = rehoster.getRehostedProperties();
               if (rehostedProperties != null)
               {
                  org.apache.tools.ant.Project project = this.getOwningTarget().getProject();
                  String property = null;
                  String tmp = null;
                  String oldJndi = null;
                  String newJndi = null;
                  // fix default adapter
                  property = project.getProperty("wt.federation.org.defaultAdapter");
                  if (property == null)
                  {
                     rehoster.log.warn("WARNING: no value for wt.federation.org.defaultAdapter"
                                       + " verify/fix the configuration of this property.");
                  }
                  else
                  {
                     tmp = (String)rehoster.jndiRenames.get(property.toLowerCase());
                     rehostedProperties.put("wt.federation.org.defaultAdapter",
                                            tmp != null ? tmp : property);
                  }
                  // fix enterprise adapter
                  property = project.getProperty("wt.federation.org.enterpriseAdapter");
                  if (property == null)
                  {
                     rehoster.log.warn("WARNING: no value for wt.federation.org.enterpriseAdapter"
                                       + " verify/fix the configuration of this property.");
                  }
                  else
                  {
                     tmp = (String)rehoster.jndiRenames.get(property.toLowerCase());
                     rehostedProperties.put("wt.federation.org.enterpriseAdapter",
                                            tmp != null ? tmp : property);
                  }
                  // fix directory services
                  property = project.getProperty("wt.federation.org.directoryServices");
                  if (property == null)
                  {
                     rehoster.log.warn("WARNING: no value for wt.federation.org.directoryServices"
                                       + " verify/fix the configuration of this property.");
                  }
                  else
                  {
                     StringBuffer buf = new StringBuffer();
                     // Each comma-separated directory service is renamed on its own: "a,b" with
                     // only "a" renamed to "a2" gives "a2,b".
                     StringTokenizer tok
                           = new StringTokenizer(property, ",");
                     while (tok.hasMoreTokens())
                     {
                        tmp = tok.nextToken();
                        oldJndi = (String)rehoster.jndiRenames.get(tmp.toLowerCase());
                        buf.append((oldJndi != null ? oldJndi : tmp))
                              .append(tok.hasMoreTokens() ? "," : "");
                     }
                     rehostedProperties.put("wt.federation.org.directoryServices",
                                            buf.toString());
                  }
                  // fix map credentials
                  String mcKeys[] = new String[]{
                                    "mapcredentials.admin.adapters",
                                    "mapcredentials.nonprivileged.adapters"
                  };
                  // The field separator defaults to '^'; only the first character of
                  // credentials.fieldsep is used.
                  char c = '^';
                  property = project.getProperty("credentials.fieldsep");
                  if (property != null)
                  {
                     c = property.charAt(0);
                  }
                  List mapCredentials = new ArrayList();
                  for (int i = 0; i < mcKeys.length; i++)
                  {
                     boolean mcModified = false;
                     mapCredentials.clear();
                     property = project.getProperty(mcKeys[i]);
                     if (property == null)
                     {
                        rehoster.log.info("property '" + mcKeys[i] + "' has no value, skipping");
                        continue;
                     }
                     rehoster.log.info("MapCredentials.pre: " + mcKeys[i]);
                     // Entries are separated by ';' and have the form name, user and password
                     // joined by the separator. An entry with fewer than two separators is kept
                     // verbatim.
                     StringTokenizer tok = new StringTokenizer(property, ";");
                     while (tok.hasMoreTokens())
                     {
                        tmp = tok.nextToken();
                        rehoster.log.info("Checking individual configuration using separator '" + c + "'");

                        int first = tmp.indexOf(c);
                        int second = first != -1 ? tmp.indexOf(c, first + 1) : -1;
                        rehoster.log.debug("indices " + first + "," + second);
                        if (first == -1 || second == -1)
                        {
                           mapCredentials.add(tmp);
                           continue;
                        }
                        String n = tmp.substring(0, first);
                        String u = tmp.substring(first + 1, second);
                        String p = tmp.substring(second + 1);

                        // The credential swap is looked up by the adapter's new name when it was
                        // renamed, because sourceJndiRenames holds the names after the rename.
                        newJndi = (String)rehoster.jndiRenames.get(n.toLowerCase());
                        boolean targetUpdate = rehoster.sourceJndiRenames.contains(
                              newJndi != null ? newJndi.toLowerCase() : n.toLowerCase());
                        rehoster.log.debug("oldname '" + n + "' new name '" + newJndi + "' targetUpdate:" + targetUpdate);
                        if (newJndi != null || targetUpdate)
                        {
                           mcModified = true;
                        }
                        // With '^', "n^u^p" becomes "n2^u^p" for a renamed adapter. If that
                        // adapter's provider URL moved, the user and password become the target
                        // URL's principal and secret instead.
                        mapCredentials.add((newJndi != null ? newJndi : n) + c
                                           + (targetUpdate ? rehoster.targetLdapUrl.getPrincipal() : u) + c
                                           + (targetUpdate ? rehoster.targetLdapUrl.getSecret() : p)
                        );
                     }
                     // The ".update" flag is always published; the rebuilt list replaces the
                     // property only when some entry changed.
                     rehostedProperties.put(mcKeys[i] + ".update", mcModified + "");
                     if (mcModified)
                     {
                        StringBuilder sb = new StringBuilder();
                        for (Iterator it = mapCredentials.iterator(); it.hasNext();)
                        {
                           sb.append(it.next()).append(it.hasNext() ? ";" : "");
                        }
                        rehostedProperties.put(mcKeys[i], sb.toString());
                        rehoster.log.info("need to propagate MapCredentials modifications for "
                                          + mcKeys[i]);
                     }
                  }
                  // Ant's setNewProperty does not overwrite a property that already exists, and
                  // null values are skipped, so only new prefixed names get set.
                  for (Iterator i = rehostedProperties.keySet().iterator(); i.hasNext();)
                  {
                     String key = (String)i.next();
                     tmp = prefix + '.' + key;
                     property = (String)rehostedProperties.get(key);
                     rehoster.log.debug("setting " + tmp);
                     if (property != null)
                     {
                        project.setNewProperty(tmp, property);
                     }
                  }
               }
            }
         } catch (IEException e)
         {
            rehoster.log.error(e.getLocalizedMessage(), e);
            throw new org.apache.tools.ant.BuildException(e);
         }
      }
   }
}
