/*
 * Runs test plans against a loopback HTTP server started fresh for each test. The server answers
 * every path with the current text of body and records the Authorization header it got, so a test
 * changes the answer between runs by setting body. plan() builds a plan on that server with
 * results under the temporary directory. runOnly() flattens the plan and runs its single item. The
 * two Swing tests are skipped without a display.
 */
package com.lorvitec.qa.tester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.sun.net.httpserver.HttpServer;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Test plans: their file, the settings nested plans take from the enclosing plan, and the
 * runs that store, compare and restore the responses of a local HTTP server.
 */
class TestPlanTest {

    @TempDir
    Path dir;

    HttpServer server;
    /**
     * Text every response carries; it starts as "one".
     */
    final AtomicReference<String> body = new AtomicReference<>("one");
    /**
     * Authorization header of the last request, or null when none was sent.
     */
    final AtomicReference<String> authorization = new AtomicReference<>();
    String base;

    @BeforeEach
    void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            authorization.set(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] bytes = body.get().getBytes("UTF-8");
            // Paths under /missing get 404 but still carry the body, so error answers are stored
            // and compared like any other. The length is the UTF-8 byte count.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/missing") ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
    }

    /**
     * Test objects are added in the order given, each relative to the server's base URL.
     */
    private TestPlan plan(String... urls) {
        TestPlan plan = new TestPlan();
        plan.setDescription("plan");
        plan.setBaseUrl(base);
        plan.setResultsDir(dir.resolve("results").toString());
        for (String url : urls)
            plan.addTestObject(url);
        return plan;
    }

    /**
     * execute() fetches the URL and compares the answer with the stored reference; restore() makes
     * the current answer the new reference. Zero items, or more than one, fail the test.
     */
    private TestResult runOnly(TestPlan plan, boolean execute) {
        plan.flatten();
        assertTrue(plan.hasMoreElements());
        TestItem item = plan.nextElement();
        assertFalse(plan.hasMoreElements());
        return execute ? item.execute() : item.restore();
    }

    @Test
    void fileKeepsSettingsOrderAndNestedPlansWhichInheritEmptySettings() throws Exception {
        // The inner plan below sets its own base URL but no user and no results directory, so
        // after reading back those two come from the top plan.
        TestPlan top = plan("a?x=1");
        top.setUser("wcadmin");
        top.getExtraHeaders().add("Accept: text/xml");
        top.setTestPlanFile(dir.resolve("top.plan").toString());
        TestPlan inner = new TestPlan();
        inner.setDescription("inner");
        inner.setBaseUrl("http://127.0.0.1:1/other/");
        inner.addTestObject("b");
        inner.setTestPlanFile(dir.resolve("inner.plan").toString());
        // The nested plan sits between urls a and c, which is why it is index 1 below.
        top.addTestObject(inner);
        top.addTestObject("c");
        top.writeTestPlanToFile();

        TestPlan read = new TestPlan(dir.resolve("top.plan").toString());
        assertEquals("plan", read.getDescription());
        assertEquals(3, read.numTestObjects());
        assertEquals("[Accept: text/xml]", read.getExtraHeaders().toString());
        TestPlan readInner = (TestPlan) Collections.list(read.getTestObjects()).get(1);
        assertEquals("inner", readInner.getDescription());
        // The user and results directory left empty in the inner plan resolve to the top plan's
        // values, while the inner plan's own base URL wins.
        assertEquals("wcadmin", readInner.getActualUser());
        assertEquals("http://127.0.0.1:1/other/", readInner.getActualBaseUrl());
        assertEquals(read.getActualResultsDir(), readInner.getActualResultsDir());

        // flatten() expands nested plans in place and joins each URL to the base URL of the plan
        // that holds it.
        read.flatten();
        StringBuilder urls = new StringBuilder();
        while (read.hasMoreElements())
            urls.append(read.nextElement().getFullUrl()).append(' ');
        assertEquals(base + "a?x=1 http://127.0.0.1:1/other/b " + base + "c ", urls.toString());
    }

    @Test
    void aNestedPlanNamedRelativeToItsPlanIsFoundAgainAfterASave() throws Exception {
        Files.write(dir.resolve("inner.plan"), "description=inner\nurl=b\n".getBytes("UTF-8"));
        Files.write(dir.resolve("top.plan"), "description=top\nurl=a\nplan=inner.plan\n".getBytes("UTF-8"));
        // the plan named relative to the working directory
        String file = Path.of("").toAbsolutePath().relativize(dir.resolve("top.plan")).toString();
        // Loading and saving by a path relative to the working directory, so the nested name must
        // resolve against the top plan's directory instead.
        TestPlan top = new TestPlan(file);
        top.setTestPlanFile(file);
        top.writeTestPlanToFile();
        // The nested reference is written back as "inner.plan" unchanged; line separators are
        // normalised before comparing.
        assertEquals("description=top\nurl=a\nplan=inner.plan\n",
            new String(Files.readAllBytes(dir.resolve("top.plan")), "UTF-8").replace(System.lineSeparator(), "\n"));
        TestPlan read = new TestPlan(file);
        assertEquals("inner", ((TestPlan) Collections.list(read.getTestObjects()).get(1)).getDescription());
    }

    @Test
    void firstRunStoresThenEqualPassesAndChangedFailsWithTheFailureSaved() throws Exception {
        // The reference for "/q?a=1" is stored in the results directory as _q_a_1.
        TestPlan plan = plan("/q?a=1");
        plan.setUser("u");
        plan.setPassword("p");
        // No reference is stored yet, so the first run stores the answer and reports STORE.
        assertEquals(TestResult.STORE, runOnly(plan, true).getStatus());
        // The request carried HTTP Basic credentials built from the plan's user and password.
        assertEquals("Basic dTpw", authorization.get());
        assertEquals(TestResult.PASS, runOnly(plan, true).getStatus());

        // The server now answers "two", which differs from the stored "one".
        body.set("two");
        plan.setSaveFailures(true);
        plan.setUniqueId();
        TestResult failed = runOnly(plan, true);
        assertEquals(TestResult.FAIL, failed.getStatus());
        // With saveFailures on, the differing answer goes to a single .fail file, and the
        // reference keeps "one".
        File[] failures = dir.resolve("results").toFile().listFiles((d, n) -> n.endsWith(".fail"));
        assertEquals(1, failures.length);
        assertEquals("two", new String(Files.readAllBytes(failures[0].toPath()), "UTF-8"));
        assertEquals("one", new String(Files.readAllBytes(dir.resolve("results").resolve("_q_a_1")), "UTF-8"));

        // restore makes the current answer the one to compare with
        assertEquals(TestResult.STORE, runOnly(plan, false).getStatus());
        // "two" is now the reference, so the unchanged answer passes.
        assertEquals(TestResult.PASS, runOnly(plan, true).getStatus());
    }

    @Test
    void unreachableServerFailsAndErrorAnswersAreCompared() {
        TestPlan plan = plan("x");
        // Port 1 on loopback is expected to refuse the connection.
        plan.setBaseUrl("http://127.0.0.1:1/");
        TestResult result = runOnly(plan, true);
        assertEquals(TestResult.FAIL, result.getStatus());
        // The failure text starts with the test object's URL, then "failed:", then the exception
        // from java.net.
        assertTrue(result.getText().startsWith("x: failed: java.net."), result.getText());

        TestPlan missing = plan("missing");
        assertEquals(TestResult.STORE, runOnly(missing, true).getStatus());
        assertEquals(TestResult.PASS, runOnly(missing, true).getStatus());
    }

    @Test
    void executeTestWindowCountsTheResults() {
        assumeFalse(GraphicsEnvironment.isHeadless());
        TestPlan plan = plan("a", "b");
        ExecuteTest executeTest = new ExecuteTest(plan, false);
        try {
            // The first run stores both answers and the second passes both, and the results text
            // shows both counts.
            executeTest.execute();
            executeTest.execute();
            String text = executeTest.resultsTextArea.getText();
            assertTrue(text.contains("stored:2"), text);
            assertTrue(text.contains("passed:2"), text);
        } finally {
            executeTest.dispose();
        }
    }

    @Test
    void testerSavesTheEditsOfTheNestedPlanShownIntoThatPlan() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        TestPlan top = plan("a");
        top.setTestPlanFile(dir.resolve("top.plan").toString());
        TestPlan inner = new TestPlan();
        inner.setDescription("inner");
        inner.setTestPlanFile(dir.resolve("inner.plan").toString());
        top.addTestObject(inner);
        Tester tester = new Tester();
        try {
            tester.myTestPlan = tester.currentTestPlan = top;
            tester.updateTestTree();
            // the nested plan shown, as its node's click shows it
            tester.currentTestPlan = tester.executeTestPlan = inner;
            // Child 0 of the root is the top plan's node; its child 1 is the nested plan, after
            // url a.
            tester.currentTestPlanNode = (TestPlanNode) tester.rootNode.getChildAt(0).getChildAt(1);
            tester.updateInterface();
            tester.descriptionTextField.setText("inner changed");
            // The edit is saved to inner.plan, and top.plan keeps its own description "plan".
            tester.saveMenuItem_actionPerformed(null);
            assertEquals("inner changed", new TestPlan(dir.resolve("inner.plan").toString()).getDescription());
            assertEquals("plan", new TestPlan(dir.resolve("top.plan").toString()).getDescription());
        } finally {
            tester.dispose();
        }
    }
}
