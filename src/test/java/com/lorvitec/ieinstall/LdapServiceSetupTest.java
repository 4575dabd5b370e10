/*
 * Runs the installer's directory steps twice against a fresh directory per case and reads the
 * results back through LdapUtilities and the directory itself. setUp creates the people base, the
 * admin user and the host's domain entry before the adapter's service, so each new entry finds its
 * parent already there.
 */
package com.lorvitec.ieinstall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.util.IEException;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.util.Arrays;
import java.util.Hashtable;

import ldapstub.LdapLauncher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The installer's directory steps, as WindchillLdapService's main runs them for an adapter, against
 * the shipped directory (ie.ldif) on a free port, bound as its administrator: LdapUtilities creates
 * the people base, the admin user and the host's domain under the properties base, WindchillLdapService the adapter's service and repository
 * entries; run again they find and update them. Absent entries read as absent.
 */
class LdapServiceSetupTest {

    static final String PEOPLE = "ou=people,cn=AdministrativeLdap,o=ie";
    static final String PROPERTIES = "cn=Application Services,o=ie";

    InMemoryDirectoryServer ldap;

    /**
     * A new directory per case, so entries one case creates are absent in the next.
     */
    @BeforeEach
    void start() throws Exception {
        // Port 0 takes a free port, read back with getListenPort wherever a port is set.
        ldap = LdapLauncher.start(0);
    }

    @AfterEach
    void stop() {
        ldap.shutDown(true);
    }

    /**
     * baseDn names the entry that dnExists and createDn work on, entryDn the admin user's entry.
     */
    private LdapUtilities utilities(String baseDn, String entryDn) {
        LdapUtilities u = new LdapUtilities();
        u.setLdapHostname("127.0.0.1");
        u.setLdapPort(String.valueOf(ldap.getListenPort()));
        u.setLdapUser("cn=Manager,o=ie");
        u.setLdapPassword("manager");
        u.setLdapBaseDn(baseDn);
        u.setWcadminDn(entryDn);
        return u;
    }

    private void setUp(String adapter) throws Exception {
        LdapUtilities u = utilities(PEOPLE, "uid=wcadmin," + PEOPLE);
        u.createDn();
        u.createWcAdmin("uid=wcadmin," + PEOPLE, "wcadmin");
        // The host's domain under the properties base, where the service entry is written; no
        // admin user is needed here, hence null.
        utilities("dc=wchost01,dc=corp,dc=example," + PROPERTIES, null).createDn();

        WindchillLdapService s = new WindchillLdapService();
        s.setLdapHostname("127.0.0.1");
        s.setLdapPort(String.valueOf(ldap.getListenPort()));
        s.setLdapUser("cn=Manager,o=ie");
        s.setLdapPassword("manager");
        s.setPropertiesBaseDn(PROPERTIES);
        // The host name wchost01.corp.example is what the service and repository DNs asserted
        // below are built around.
        s.setWindchillHostname("wchost01.corp.example");
        s.setUserDirectoryHostName("127.0.0.1");
        s.setUserDirectoryPort(String.valueOf(ldap.getListenPort()));
        s.setUserDirectoryBaseDn(PEOPLE);
        s.setAdapterName(adapter);
        Hashtable<String, String> h = new Hashtable<>();
        h.put("windchill.mappings.organization.objectClass", "ptcOrganization");
        s.setAttributeMappings(h);
        s.createService();
    }

    @Test
    void createsPeopleBaseAdminServiceAndRepositoryThenUpdatesThem() throws Exception {
        LdapUtilities u = utilities(PEOPLE, "uid=wcadmin," + PEOPLE);
        // Before setUp neither the people base nor the admin user exists.
        assertFalse(u.dnExists());
        assertFalse(u.validWcadmin());

        setUp("AdministrativeLdap");
        assertTrue(u.dnExists());
        assertTrue(u.validWcadmin());
        assertTrue(u.containsAttribute("userPassword"));
        String service = "ptcServiceName=example.corp.AdministrativeLdap,dc=wchost01,dc=corp,dc=example," + PROPERTIES;
        assertEquals("JNDI Adapter", ldap.getEntry(service).getAttributeValue("ptcMetaType"));
        // The service's searchBase property must name the people base passed as the user
        // directory's base DN.
        assertTrue(Arrays.asList(ldap.getEntry(service).getAttributeValues("ptcProperty")).contains(
            "example.corp.AdministrativeLdap.searchBase=" + PEOPLE));
        String repository = "dc=AdministrativeLdap,dc=corp,dc=example," + PROPERTIES;
        assertEquals("com.lorlevik.windchill-ldap", ldap.getEntry(repository).getAttributeValue("ptcRepositoryType"));

        // A second run on existing entries must update them: one ptcMetaType value and one
        // matching admin entry, not two.
        setUp("AdministrativeLdap");
        assertEquals(1, ldap.getEntry(service).getAttributeValues("ptcMetaType").length);
        assertEquals(1, u.matchingEntries());
    }

    @Test
    void absentEntriesReadAsAbsent() throws Exception {
        // Neither entry exists in ie.ldif.
        LdapUtilities u = utilities("ou=nothere,o=ie", "uid=nobody,ou=nothere,o=ie");
        assertFalse(u.dnExists());
        assertFalse(u.containsAttribute("uid"));
        // Unlike containsAttribute, which answers false, attributeEquals throws IEException for
        // the absent entry.
        assertThrows(IEException.class, () -> u.attributeEquals("customerNumber", "1"));
        assertTrue(u.isWriteable());
        // None of the reads above created the base.
        assertNull(ldap.getEntry("ou=nothere,o=ie"));
    }
}
