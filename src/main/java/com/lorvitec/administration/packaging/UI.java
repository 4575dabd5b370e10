/*
 * Swing frame that hosts the package manager's UIPanel. The constructor builds the panel, sizes
 * the window to half the screen, centres it, sets an icon and a localised title; main then calls
 * init, which hands the frame and a property loader to UIPanel before initialising the panel, and
 * finally shows the window.
 */
package com.lorvitec.administration.packaging;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class UI extends JFrame
{
    //-----------------------------
    //  Variable declaration
    //-----------------------------

    private UIPanel theUIPanel;

    //-------------------------------------------
    //  Constructor
    //-------------------------------------------

    public UI()
    {
        initComponents();

        //center
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // On a 1920x1080 screen this gives a 960x540 window placed at (480, 270).
        Dimension appSize = new Dimension(screenSize.width/2, screenSize.height/2);
        // This replaces the size chosen by pack in initComponents.
        setSize(appSize);
        int x = (screenSize.width - appSize.width)/2;
        int y = (screenSize.height - appSize.height)/2;
        setLocation(x, y);

        //set icon
        Class cls = this.getClass();
        // The icon is looked up relative to this class's package on the classpath.
        ImageIcon icon = new ImageIcon(cls.getResource("icon.gif"));
        super.setIconImage(icon.getImage());

        // Replaces the fixed title set in initComponents with the localised one.
        setTitle(UIPanel.L10N("25"));
    }

    private void init()
    {
        // The frame and property loader are set on UIPanel before theUIPanel.init runs.
        UIPanel.setFrame(this);

        UIPanel.setPropertyLoader(new PropertyLoader(true));

        theUIPanel.init();
    }

    private void initComponents()
    {
        theUIPanel = new UIPanel();

        // ------------------- Frame Panel -------------------------
        setTitle("Package Manager");
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                exitForm(e);
            }
        });
        getContentPane().add(theUIPanel, BorderLayout.CENTER);

        pack();
    }

    private void exitForm(WindowEvent evt)
    {
        // Closing the window ends the whole JVM.
        System.exit(0);
    }// end exit Form


    //-------------------------------------------
    //  Main
    //-------------------------------------------

    public static void main(String args[])
    {
        UI app = new UI();
        app.init();
        app.setVisible(true);
    }

}//..end of class
