package com.lorvitec.jndi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.exception.adapter.IEAdapterException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Request;
import com.lorvitec.object.factory.Webject;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import java.net.InetAddress;
import java.util.Set;
import java.util.TreeSet;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The JNDI adapter host runs the directory webjects against an in-memory LDAP server on 127.0.0.1. */
class JNDIAdapterImplTest {

    /**
     * Shared by all tests; started before them and shut down after them.
     */
    private static InMemoryDirectoryServer server;

    /** The time limit, in seconds, of the last search the directory received. */
    private static volatile int searchTimeLimit;

    @BeforeAll
    static void startDirectory() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=Lorvitec");
        // Port 0 lets the system choose a free port, which getListenPort reads back later.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
        // A null schema turns off schema checking, so the added entries are not validated.
        config.setSchema(null);
        config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
            @Override
            public void processSearchRequest(InMemoryInterceptedSearchRequest request) {
                // Overwritten on every search, so it holds the last one; it is written on a server
                // thread, which is why the field is volatile.
                searchTimeLimit = request.getRequest().getTimeLimitSeconds();
            }
        });
        server = new InMemoryDirectoryServer(config);
        server.add("dn: o=Lorvitec", "objectClass: organization", "o: Lorvitec");
        server.add("dn: ou=users,o=Lorvitec", "objectClass: organizationalUnit", "ou: users");
        server.add("dn: uid=joe,ou=users,o=Lorvitec", "objectClass: inetOrgPerson", "uid: joe", "cn: Joe", "sn: Smith");
        server.add("dn: uid=ann,ou=users,o=Lorvitec", "objectClass: inetOrgPerson", "uid: ann", "cn: Ann", "sn: Lee");
        server.startListening();
        // Set before any adapter is created, so that initialize can find it.
        System.setProperty("jndiTest.java.naming.provider.url", "ldap://127.0.0.1:" + server.getListenPort());
    }

    @AfterAll
    static void stopDirectory() {
        // true also closes the connections that are still open.
        server.shutDown(true);
    }

    /**
     * params alternates names and values; the OBJ webject is placed on the request's own task,
     * where processRequest looks for it.
     */
    private static Request request(String webjectName, String... params) {
        Webject w = new Webject(webjectName);
        w.setType("OBJ");
        for (int i = 0; i < params.length; i += 2)
            w.addParam(new Param(params[i], params[i + 1]));
        Request request = new Request(webjectName);
        request.getTask().setWebject(w);
        return request;
    }

    /**
     * A new adapter for each request, so no state is carried between tests.
     */
    private static JNDIAdapterImpl adapter() {
        JNDIAdapterImpl adapter = new JNDIAdapterImpl();
        adapter.initialize("jndiTest", new LogWriter());
        return adapter;
    }

    @Test
    void queryObjectsRunsAgainstTheServiceDirectory() throws Exception {
        // The subtree search under ou=users with (uid=joe) finds one entry, which is collected in
        // the group named people.
        Request request = request("Query-Objects", "BASE", "ou=users,o=Lorvitec", "SCOPE", "subtree",
                                  "FILTER", "(uid=joe)", "GROUP_OUT", "people");
        adapter().processRequest(request);
        Group people = request.getTask().getVdb("people");
        assertEquals(1, people.getElementCount());
        assertEquals("Joe", people.getElementAt(0).getAtt("cn").getValue().toString());
    }

    @Test
    void timeLimitIsGivenInSeconds() throws Exception {
        Request request = request("Query-Objects", "BASE", "ou=users,o=Lorvitec", "SCOPE", "onelevel",
                                  "FILTER", "(uid=*)", "TIMELIMIT", "5", "GROUP_OUT", "people");
        adapter().processRequest(request);
        // A onelevel search returns the two users but not ou=users itself.
        assertEquals(2, request.getTask().getVdb("people").getElementCount());
        // the JDK's LDAP client rounds the milliseconds up to whole seconds
        assertTrue(searchTimeLimit == 5 || searchTimeLimit == 6, "time limit " + searchTimeLimit);
    }

    /** The uid values of the users that a Query-Objects with this where clause answers. */
    private static Set<String> uids(String where) throws Exception {
        Request request = request("Query-Objects", "BASE", "ou=users,o=Lorvitec", "SCOPE", "onelevel",
                                  "WHERE", where, "GROUP_OUT", "people");
        adapter().processRequest(request);
        Group people = request.getTask().getVdb("people");
        // TreeSet drops duplicates; Set equality ignores order.
        Set<String> uids = new TreeSet<>();
        for (int i = 0; i < people.getElementCount(); i++)
            uids.add(people.getElementAt(i).getAtt("uid").getValue().toString());
        return uids;
    }

    @Test
    void whereLessThanLeavesOutTheValueItself() throws Exception {
        // ann sorts before joe, so < 'joe' gives ann alone and <= adds joe.
        assertEquals(Set.of("ann"), uids("uid < 'joe'"));
        assertEquals(Set.of("ann", "joe"), uids("uid <= 'joe'"));
    }

    @Test
    void whereGreaterThanLeavesOutTheValueItself() throws Exception {
        assertEquals(Set.of("joe"), uids("uid > 'ann'"));
        assertEquals(Set.of("ann", "joe"), uids("uid >= 'ann'"));
    }

    @Test
    void whereComparisonWithTheQuoteRightAfterTheOperator() throws Exception {
        // No spaces around the operator, and the quote follows it directly.
        assertEquals(Set.of("joe"), uids("uid>'ann'"));
    }

    @Test
    void unknownWebjectIsRefused() {
        // A webject name the adapter does not know is rejected with IEAdapterException.
        assertThrows(IEAdapterException.class, () -> adapter().processRequest(request("Frobnicate-Objects")));
    }
}
