/*
 * AWT window that runs a test plan and logs the outcome in a read-only text area. run flattens the
 * plan and walks its items in order, calling execute or restore on each one; it tallies PASS, FAIL
 * and STORE results, appends each result's text, and ends with the counts and the elapsed
 * milliseconds. execute and restore are the two entry points into run. The constructors chain: the
 * plan constructor calls the title constructor, which calls the no-argument one that lays out the
 * frame. The Sym adapter classes forward window, focus and component events whose source is this
 * frame to the handler methods.
 */
package com.lorvitec.qa.tester;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

public class ExecuteTest extends Frame
{

    private TestPlan testPlan;
    private boolean save_failures;

    public ExecuteTest()
    {
        fComponentsAdjusted = false;
        setLayout(null);
        setBackground(Color.lightGray);
        setSize(411, 378);
        setVisible(false);
        resultsTextArea.setEditable(false);
        add(resultsTextArea);
        resultsTextArea.setBounds(24, 12, 372, 348);
        setTitle("A Simple Frame");
        addWindowListener(new SymWindow());
        addFocusListener(new SymFocus());
        addComponentListener(new SymComponent());
    }

    public ExecuteTest(String title)
    {
        this();
        setTitle(title);
    }

    /**
     * The save-failures flag is both kept here and passed on to the plan.
     */
    public ExecuteTest(TestPlan testPlan, boolean save_failures)
    {
        this("Info*Engine QA Test Executor");
        this.save_failures = save_failures;
        this.testPlan = testPlan;
        testPlan.setSaveFailures(save_failures);
    }

    public void restore()
    {
        run(false);
    }

    public void execute()
    {
        run(true);
    }

    /**
     * forward chooses execute or restore for every item. The counters are local, so each call
     * reports only its own run, while the text area keeps earlier output because results are
     * appended. Needs the plan constructor, since testPlan is otherwise null.
     */
    public void run(boolean forward)
    {
        int stored = 0;
        int passed = 0;
        int failed = 0;
        resultsTextArea.append((new StringBuilder("Start: ")).append((new Date()).toString()).append("\n\n").toString());
        String comment = testPlan.getDescription();
        if (comment != null)
            resultsTextArea.append((new StringBuilder(String.valueOf(comment))).append("\n").toString());
        long start = System.currentTimeMillis();
        testPlan.flatten();
        while (testPlan.hasMoreElements())
        {
            TestItem item = testPlan.nextElement();
            TestResult result;
            if (forward)
                result = item.execute();
            else
                result = item.restore();
            switch (result.getStatus())
            {
            case TestResult.PASS:
                passed++;
                break;

            case TestResult.FAIL:
                failed++;
                break;

            case TestResult.STORE:
                stored++;
                break;

            // Other statuses are not counted, but their text is still appended below.
            default:
                break;
            }
            resultsTextArea.append(result.toString());
        }
        long end = System.currentTimeMillis();
        resultsTextArea.append((new StringBuilder("\n\npassed:")).append(passed).append("\n").toString());
        resultsTextArea.append((new StringBuilder("failed:")).append(failed).append("\n").toString());
        resultsTextArea.append((new StringBuilder("stored:")).append(stored).append("\n").toString());
        resultsTextArea.append((new StringBuilder("elapsed: ")).append(end - start).append(" (milliseconds)\n\n").toString());
        resultsTextArea.append("done.\n");
    }

    public void setVisible(boolean b)
    {
        // Each time the frame is shown it is placed at 50,50 on screen; hiding it leaves the
        // location alone.
        if (b)
            setLocation(50, 50);
        super.setVisible(b);
    }

    public static void main(String args[])
    {
        (new ExecuteTest()).setVisible(true);
    }

    /**
     * Runs when the native peer is created, which is when the insets become known. The size is
     * read before super.addNotify, the frame is then grown by the insets, and every child is moved
     * by the left and top inset, so the size set in the constructor becomes the inner area. The
     * flag stops this from happening again if addNotify is called a second time.
     */
    public void addNotify()
    {
        Dimension size = getSize();
        super.addNotify();
        if (fComponentsAdjusted)
            return;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
        Component components[] = getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }

        fComponentsAdjusted = true;
    }

    boolean fComponentsAdjusted;

    void ExecuteTest_FocusGained(FocusEvent event)
    {
    }

    void ExecuteTest_WindowClosing(WindowEvent event)
    {
        dispose();
    }

    /**
     * Field initializers run before the constructor body, so the text area already exists when the
     * no-argument constructor configures it and adds it.
     */
    TextArea resultsTextArea = new TextArea();

    void ExecuteTest_ComponentShown(ComponentEvent event)
    {
    }

    class SymWindow extends WindowAdapter
    {

        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == ExecuteTest.this)
                ExecuteTest_WindowClosing(event);
        }
    }


    class SymFocus extends FocusAdapter
    {

        public void focusGained(FocusEvent event)
        {
            Object object = event.getSource();
            if (object == ExecuteTest.this)
                ExecuteTest_FocusGained(event);
        }
    }


    class SymComponent extends ComponentAdapter
    {

        public void componentShown(ComponentEvent event)
        {
            Object object = event.getSource();
            if (object == ExecuteTest.this)
                ExecuteTest_ComponentShown(event);
        }
    }

}
