package com.lorvitec;

import com.lorvitec.au.IEProperties;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldif.LDIFReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletException;

import ldapstub.LdapLauncher;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application as the README starts it, once per test VM (surefire forks a VM per test
 * class): the LDAP launcher with the shipped ie.ldif and Jetty with src/main/webapp and its web.xml,
 * with the system properties of the pom's jetty configuration. Every localhost port that ie.ldif
 * and web.xml name is replaced by a free port of this test's own: {@link #port(int)} tells which,
 * so that a test can start a host the settings name (a broker, a mail server) before {@link #start()}.
 */
public final class WebServiceHost
{
    private static final Pattern LOCAL_PORT = Pattern.compile("(localhost|127\\.0\\.0\\.1):(\\d+)");
    /**
     * Maps each shipped port to its free port for the whole VM, so ie.ldif, web.xml and
     * ie.properties all get the same number for the same shipped port. Guarded by the synchronized
     * port().
     */
    private static final Map<Integer, Integer> PORTS = new HashMap<>();

    public static InMemoryDirectoryServer ldap;
    public static Server host;
    public static String base;
    public static Path work;

    private WebServiceHost()
    {
    }

    /** The free port of this test that stands for the given port of the shipped settings. */
    public static synchronized int port(int shipped) throws Exception
    {
        // A port is chosen once per shipped port. If 10389 first maps to 53211, every later call
        // for 10389 answers 53211.
        Integer p = PORTS.get(shipped);
        if (p == null) {
            // Port 0 lets the system pick a free port. The socket is closed at once so that the
            // host standing for the shipped port can bind it later.
            try (ServerSocket s = new ServerSocket(0)) {
                p = s.getLocalPort();
            }
            PORTS.put(shipped, p);
        }
        return p;
    }

    /** The text with every localhost port replaced by this test's own. */
    public static String localize(String text) throws Exception
    {
        Matcher m = LOCAL_PORT.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find())
            m.appendReplacement(out, m.group(1) + ":" + port(Integer.parseInt(m.group(2))));
        m.appendTail(out);
        return out.toString();
    }

    /**
     * Starts the directory with the shipped ie.ldif (once), so that a test can change its entries
     * through {@link #ldap} before {@link #start()}.
     */
    public static synchronized InMemoryDirectoryServer startDirectory() throws Exception
    {
        // Only one directory per VM, so entries a test changed through ldap stay for later calls.
        if (ldap != null)
            return ldap;
        // The work directory is made together with the directory because taskRoot() and start()
        // place their files under it.
        work = Files.createTempDirectory("webservice");
        String ldif;
        try (InputStream in = LdapLauncher.class.getResourceAsStream("/ie.ldif")) {
            // The LDIF is localized before loading so that entries naming localhost ports point at
            // this test's ports.
            ldif = localize(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The directory listens on the port standing for the launcher's default, which is where
        // the localized settings send their clients.
        ldap = LdapLauncher.start(port(LdapLauncher.DEFAULT_PORT),
            new LDIFReader(new ByteArrayInputStream(ldif.getBytes(StandardCharsets.UTF_8))));
        return ldap;
    }

    /**
     * A task root of this test's own, to be given tasks before {@link #start()}: a copy of the
     * shipped one (made once).
     */
    public static synchronized Path taskRoot() throws Exception
    {
        // Called first because work is created there.
        startDirectory();
        Path root = work.resolve("tasks");
        // An existing copy is returned as is, so tasks a test added to it survive a second call.
        if (Files.exists(root))
            return root;
        Path shipped = Path.of("src/main/webapp/WEB-INF/tasks");
        try (Stream<Path> files = Files.walk(shipped)) {
            // A plain loop rather than forEach, because Files.copy throws a checked IOException
            // that a lambda could not pass on.
            for (Path f : (Iterable<Path>) files::iterator)
                if (Files.isRegularFile(f))
                    Files.copy(f, Files.createDirectories(root.resolve(shipped.relativize(f)).getParent())
                        .resolve(f.getFileName()));
        }
        // start() sets the shipped template root only where none is set, so the web application
        // uses this copy.
        System.setProperty("com.lorvitec.taskProcessor.templateRoot", root.toString());
        return root;
    }

    /**
     * For a program that starts its naming service from the installation's settings: the shipped
     * wt.properties and the ie.properties it names, written to dir with this test's directory
     * (started here), come first on the thread's context class path.
     */
    public static void installSettings(Path dir) throws Exception
    {
        // Makes sure the directory is listening on the port that the written ie.properties names.
        startDirectory();
        String ie, wt;
        try (InputStream in = WebServiceHost.class.getResourceAsStream("/WEB-INF/ie.properties")) {
            // ISO-8859-1 is the encoding Properties.load uses for streams, and reading and writing
            // with it keeps every byte unchanged.
            ie = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        try (InputStream in = WebServiceHost.class.getResourceAsStream("/wt.properties")) {
            wt = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        Path ieFile = dir.resolve("ie.properties");
        Files.writeString(ieFile, localize(ie), StandardCharsets.ISO_8859_1);
        Files.writeString(dir.resolve("wt.properties"),
            wt.replace("src/main/resources/WEB-INF/ie.properties", ieFile.toString()), StandardCharsets.ISO_8859_1);
        // The new loader stays the context loader for the rest of this thread.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { dir.toUri().toURL() },
            Thread.currentThread().getContextClassLoader()) {
            @Override
            public URL getResource(String name) {
                // Looks in dir before the parent, the reverse of the usual order, so the written
                // files hide shipped resources of the same name.
                URL url = findResource(name);
                return url != null ? url : super.getResource(name);
            }
        });
    }

    /** Starts the directory and the web application (once); answers the application's base URL. */
    public static synchronized String start() throws Exception
    {
        // Only one host per VM; later calls answer the same base URL.
        if (base != null)
            return base;
        startDirectory();

        // what the pom's jetty configuration sets for mvn jetty:run
        Properties sys = System.getProperties() instanceof IEProperties
            ? ((IEProperties) System.getProperties()).getDefaults() : System.getProperties();
        if (sys.getProperty("com.lorvitec.taskProcessor.templateRoot") == null) // else a test's own task root
            sys.setProperty("com.lorvitec.taskProcessor.templateRoot",
                new File("src/main/webapp/WEB-INF/tasks").getAbsolutePath());
        // Classes compiled by the task processor go to this VM's own temporary directory.
        sys.setProperty("com.lorvitec.taskProcessor.codebase", work.resolve("classes").toString());
        // Under surefire the test class path is taken; elsewhere the VM's class path is used.
        sys.setProperty("com.lorvitec.compiler.classpath",
            System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
        sys.setProperty("servlet.logFile", work.resolve("servlet.log").toString());

        Path webXml = work.resolve("web.xml");
        // The shipped web.xml is left unchanged; a localized copy in work is what setDescriptor
        // names.
        Files.writeString(webXml, localize(Files.readString(Path.of("src/main/webapp/WEB-INF/web.xml"))));
        host = new Server();
        ServerConnector connector = new ServerConnector(host);
        // Bound to the loopback address only. Port 0 lets Jetty choose, and the real port can be
        // read only after start.
        connector.setHost("127.0.0.1");
        connector.setPort(0);
        host.addConnector(connector);
        WebAppContext webapp = new WebAppContext(new File("src/main/webapp").getAbsolutePath(), "/");
        webapp.setDescriptor(webXml.toString());
        // Parent-first loading makes classes that the test also sees come from the test's loader,
        // so both share their static state.
        webapp.setParentLoaderPriority(true);
        // A servlet failing at startup makes host.start() throw instead of leaving the application
        // unavailable.
        webapp.setThrowUnavailableOnStartupException(true);
        // the JSP support of the pages (Jetty's apache-jsp, as the jetty plugin has it): its
        // initializer finds the tag libraries before the JSP servlet starts
        webapp.addEventListener(new ServletContextListener() {
            public void contextInitialized(ServletContextEvent e) {
                try {
                    new JettyJasperInitializer().onStartup(null, e.getServletContext());
                } catch (ServletException x) {
                    // contextInitialized cannot throw a checked exception, so the failure is
                    // wrapped.
                    throw new IllegalStateException(x);
                }
            }
            public void contextDestroyed(ServletContextEvent e) {
            }
        });
        host.setHandler(webapp);
        host.start();
        base = "http://127.0.0.1:" + connector.getLocalPort() + "/";
        return base;
    }

    /** GET (body null) or POST of the path below the base: the status and the answer's text. */
    public static String[] call(String path, String contentType, String body) throws Exception
    {
        // start() is called every time, so the first call starts the host.
        HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(60000);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        // For a status of 400 or above, getInputStream throws, so the error stream is read. It can
        // be null, which gives empty text.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null)
            in.transferTo(out);
        // Index 0 is the status, 1 the body decoded as UTF-8, and 2 the content type, which may be
        // null.
        return new String[] { String.valueOf(status), out.toString(StandardCharsets.UTF_8), c.getContentType() };
    }
}
