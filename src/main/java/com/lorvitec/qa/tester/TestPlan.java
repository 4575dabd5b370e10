package com.lorvitec.qa.tester;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A test plan: a description, the settings its URLs run with (base URL, user, password,
 * results directory, extra request headers) and an ordered list of test objects, each
 * either a URL (String) or a nested TestPlan kept in a file of its own.  A setting left
 * empty is taken from the enclosing plan (see the getActual... methods).
 *
 * A plan file is UTF-8 text, one "key=value" line per entry, the test objects in order:
 * <pre>
 * description=...
 * baseUrl=...
 * user=...
 * password=...
 * resultsDir=...
 * header=Name: value
 * url=...
 * plan=file of a nested plan
 * </pre>
 *
 * For a run the plan is flattened into TestItems (its URLs and those of its nested plans,
 * in order), which are then taken one by one with hasMoreElements and nextElement.
 */
public class TestPlan
{
    /**
     * Shared by all plans; changed only under the class lock in setUniqueId.
     */
    private static int lastId = 0;

    private String description;
    private String baseUrl;
    private String user;
    private String password;
    private String resultsDir;
    private Vector extraHeaders = new Vector();
    private Vector testObjects = new Vector();
    private String testPlanFile;
    private TestPlan testPlanParent;
    private boolean saveFailures = false;
    private String uniqueId;
    /**
     * The run's items, empty until flatten is called; itemIndex is the next one to hand out.
     */
    private Vector items = new Vector();
    private int itemIndex = 0;

    public TestPlan()
    {
    }

    /**
     * Reads the plan, and the plans it names, from the file; a file that cannot be read
     * gives an empty plan (the error is printed).
     */
    public TestPlan(String file)
    {
        try
        {
            // A read error part-way leaves the entries read so far in the plan.
            readTestPlan(file);
        }
        catch (IOException e)
        {
            e.printStackTrace(System.err);
        }
    }

    private void readTestPlan(String file) throws IOException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                int eq = line.indexOf('=');
                // Lines without '=' are skipped, and unknown keys are ignored too.
                if (eq == -1)
                    continue;
                // Only the key is trimmed. The value keeps its spaces and any further '=', e.g.
                // "url= /a?x=1" gives " /a?x=1".
                String key = line.substring(0, eq).trim();
                String value = line.substring(eq + 1);
                // A repeated setting key keeps the last value, while header, url and plan lines
                // accumulate.
                if (key.equals("description"))
                    description = value;
                else if (key.equals("baseUrl"))
                    baseUrl = value;
                else if (key.equals("user"))
                    user = value;
                else if (key.equals("password"))
                    password = value;
                else if (key.equals("resultsDir"))
                    resultsDir = value;
                else if (key.equals("header"))
                    extraHeaders.add(value);
                else if (key.equals("url"))
                    addTestObject(value);
                else if (key.equals("plan"))
                {
                    // A relative name is taken relative to this plan's directory.
                    File nested = new File(value);
                    if (!nested.isAbsolute() && new File(file).getParentFile() != null)
                        nested = new File(new File(file).getParentFile(), value);
                    // An unreadable nested file still adds an empty nested plan.
                    TestPlan plan = new TestPlan(nested.getPath());
                    // The resolved path is kept so that writeTestPlanToFile writes the nested plan
                    // back to the same file.
                    plan.setTestPlanFile(nested.getPath());
                    // addTestObject makes this plan the parent, so the nested plan's empty
                    // settings are inherited from here.
                    addTestObject(plan);
                }
            }
        }
        finally
        {
            reader.close();
        }
    }

    /**
     * Writes this plan to its file, and each nested plan to its own.
     */
    public void writeTestPlanToFile() throws IOException
    {
        if (testPlanFile == null || testPlanFile.equals(""))
            throw new IOException("test plan \"" + description + "\" has no file");
        PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(testPlanFile), "UTF-8"));
        try
        {
            // Null and empty settings are not written, so both read back as null; isEmpty treats
            // them alike.
            writeLine(out, "description", description);
            writeLine(out, "baseUrl", baseUrl);
            writeLine(out, "user", user);
            writeLine(out, "password", password);
            writeLine(out, "resultsDir", resultsDir);
            for (int i = 0; i < extraHeaders.size(); i++)
                writeLine(out, "header", (String) extraHeaders.elementAt(i));
            for (int i = 0; i < testObjects.size(); i++)
            {
                Object o = testObjects.elementAt(i);
                if (o instanceof TestPlan)
                    writeLine(out, "plan", relativeName(((TestPlan) o).getTestPlanFile()));
                else
                    writeLine(out, "url", o.toString());
            }
        }
        finally
        {
            out.close();
        }
        // Nested plans are written after this file is closed. A nested plan without a file throws,
        // but only after this plan's file is written.
        for (int i = 0; i < testObjects.size(); i++)
        {
            Object o = testObjects.elementAt(i);
            if (o instanceof TestPlan)
                ((TestPlan) o).writeTestPlanToFile();
        }
    }

    private String relativeName(String file)
    {
        File dir = new File(testPlanFile).getParentFile();
        // Absolute names, and names under a plan with no directory, are written unchanged.
        if (file == null || dir == null || new File(file).isAbsolute())
            return file;
        String prefix = dir.getPath() + File.separator;
        // A plain prefix match: directory "plans" and file "plans/sub/a.txt" give "sub/a.txt".
        return file.startsWith(prefix) ? file.substring(prefix.length()) : file;
    }

    private static void writeLine(PrintWriter out, String key, String value)
    {
        if (value != null && !value.equals(""))
            out.println(key + "=" + value);
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getBaseUrl()
    {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl)
    {
        this.baseUrl = baseUrl;
    }

    public String getUser()
    {
        return user;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getResultsDir()
    {
        return resultsDir;
    }

    public void setResultsDir(String resultsDir)
    {
        this.resultsDir = resultsDir;
    }

    /**
     * The vector returned is the plan's own, so changes to it change the plan.
     */
    public Vector getExtraHeaders()
    {
        return extraHeaders;
    }

    public void setExtraHeaders(Vector extraHeaders)
    {
        // Null becomes an empty vector, so getActualExtraHeaders and writeTestPlanToFile can rely
        // on it.
        this.extraHeaders = (extraHeaders == null) ? new Vector() : extraHeaders;
    }

    public String getTestPlanFile()
    {
        return testPlanFile;
    }

    public void setTestPlanFile(String testPlanFile)
    {
        this.testPlanFile = testPlanFile;
    }

    public TestPlan getTestPlanParent()
    {
        return testPlanParent;
    }

    public void setTestPlanParent(TestPlan testPlanParent)
    {
        this.testPlanParent = testPlanParent;
    }

    private static boolean isEmpty(String s)
    {
        return s == null || s.equals("");
    }

    public String getActualBaseUrl()
    {
        // An empty setting comes from the nearest ancestor. The root returns its own value, which
        // may be null or empty.
        return !isEmpty(baseUrl) || testPlanParent == null ? baseUrl : testPlanParent.getActualBaseUrl();
    }

    public String getActualUser()
    {
        return !isEmpty(user) || testPlanParent == null ? user : testPlanParent.getActualUser();
    }

    public String getActualPassword()
    {
        return !isEmpty(password) || testPlanParent == null ? password : testPlanParent.getActualPassword();
    }

    public String getActualResultsDir()
    {
        return !isEmpty(resultsDir) || testPlanParent == null ? resultsDir : testPlanParent.getActualResultsDir();
    }

    private Vector getActualExtraHeaders()
    {
        // Headers are not merged: a plan with any header uses only its own.
        return !extraHeaders.isEmpty() || testPlanParent == null ? extraHeaders : testPlanParent.getActualExtraHeaders();
    }

    public Enumeration getTestObjects()
    {
        return testObjects.elements();
    }

    public int numTestObjects()
    {
        return testObjects.size();
    }

    public void addTestObject(Object o)
    {
        addTestObjectAt(o, testObjects.size());
    }

    public void addTestObjectAt(Object o, int index)
    {
        // The parent is set on insertion; removeTestObjectAt does not clear it.
        if (o instanceof TestPlan)
            ((TestPlan) o).setTestPlanParent(this);
        testObjects.insertElementAt(o, index);
    }

    public Object removeTestObjectAt(int index)
    {
        return testObjects.remove(index);
    }

    public void setSaveFailures(boolean saveFailures)
    {
        this.saveFailures = saveFailures;
    }

    /**
     * Gives this run of the plan an id of its own, which names the failure files it saves,
     * so that runs side by side do not overwrite each other's.
     */
    public void setUniqueId()
    {
        // The class lock guards the static counter. The counter keeps ids from two calls in the
        // same millisecond apart.
        synchronized (TestPlan.class)
        {
            uniqueId = System.currentTimeMillis() + "-" + (++lastId);
        }
    }

    /**
     * A copy with the same settings and test objects; nested plans are copied too, so that
     * the copy can run without touching this plan's state.
     */
    public TestPlan copy()
    {
        TestPlan tp = new TestPlan();
        tp.description = description;
        tp.baseUrl = baseUrl;
        tp.user = user;
        tp.password = password;
        tp.resultsDir = resultsDir;
        tp.extraHeaders = new Vector(extraHeaders);
        tp.testPlanFile = testPlanFile;
        // The copy keeps this plan's parent. Nested copies get the copy as parent through
        // addTestObject. uniqueId and the run's items are not copied, so the copy needs
        // setUniqueId and flatten of its own.
        tp.testPlanParent = testPlanParent;
        tp.saveFailures = saveFailures;
        for (int i = 0; i < testObjects.size(); i++)
        {
            Object o = testObjects.elementAt(i);
            tp.addTestObject(o instanceof TestPlan ? ((TestPlan) o).copy() : o);
        }
        return tp;
    }

    /**
     * Builds the items of a run, this plan's URLs and those of its nested plans in order,
     * and starts the enumeration over them.
     */
    public void flatten()
    {
        // Calling flatten again restarts the enumeration.
        items = new Vector();
        itemIndex = 0;
        // The flattened plan's saveFailures and id apply to every item. Nested plans' own values
        // are not used.
        flatten(items, saveFailures, uniqueId);
    }

    private void flatten(Vector into, boolean saveFailures, String id)
    {
        for (int i = 0; i < testObjects.size(); i++)
        {
            Object o = testObjects.elementAt(i);
            if (o instanceof TestPlan)
                ((TestPlan) o).flatten(into, saveFailures, id);
            else
                into.add(new TestItem(o.toString(), getActualBaseUrl(), getActualUser(), getActualPassword(),
                                      getActualResultsDir(), getActualExtraHeaders(), saveFailures, id));
        }
    }

    public boolean hasMoreElements()
    {
        return itemIndex < items.size();
    }

    public TestItem nextElement()
    {
        // Past the last item, Vector.elementAt throws; check hasMoreElements first.
        return (TestItem) items.elementAt(itemIndex++);
    }
}
