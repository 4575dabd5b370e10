/*
 * Builds a panel with a UITitleBar on top and a content area below it. The content area holds the
 * given component in the centre, an optional non-floating toolbar along its top, and optional
 * sidebars on the west or east. init creates the title bar and content area, and it must run
 * before any method that reaches them. The no-argument constructor does not call it, so those
 * fields stay null until init is called. Command activation, deactivation and refresh are passed
 * on to the content component.
 */
package com.sm.javax.swingx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class UISubPanel extends UIPanel
{
   private JToolBar toolbar = null;
   private UITitleBar titleBar;
   private JPanel mainPanel;
   private JComponent panelComponent;
   
   @SuppressWarnings("deprecation")
   private void setToolbar(JToolBar toolbar)
   {
      this.toolbar = toolbar;
      if (toolbar != null)
      {
         mainPanel.add(toolbar, BorderLayout.NORTH);
         toolbar.setFloatable(false);
      }
   }
   
   public void addSystemButton(UICommand command)
   {
      titleBar.addSystemButton(command);
   }
   
   public void addSystemButton(char icon, String toolTip)
   {
      titleBar.addSystemButton(icon, toolTip);
   }
   
   /**
    * Forwards title-bar selections to onSystemButtonSelect. It is created and registered lazily,
    * only once.
    */
   private UITitleBar.SystemButtonListener defaultListener = null;
   
   protected void onSystemButtonSelect(char icon)
   {
      //do nothing by default
   } 
   
   /**
    * A null listener is ignored. The first non-null listener causes the internal forwarding
    * listener to be registered ahead of it, so subclass overrides of onSystemButtonSelect only
    * receive selections once some listener has been added.
    */
   public void addSystemButtonListener(UITitleBar.SystemButtonListener l)
   {
      if (l != null)
      {
         if (defaultListener == null)
         {
            defaultListener = new UITitleBar.SystemButtonListener()
            {
               @Override
               public void onSelect(char icon)
               {
                  onSystemButtonSelect(icon);
               }
            };
            titleBar.addSystemButtonListener(defaultListener);
         }
         titleBar.addSystemButtonListener(l);
      }
   }
   
   public JToolBar getToolbar()
   {
      return toolbar;
   }
   
   public void addSidebar(Component component, boolean left)
   {
      // Adding a second component on the same side replaces the first, because a BorderLayout
      // region holds a single component.
      mainPanel.add(component, left ?  BorderLayout.WEST : BorderLayout.EAST);
   }
   
   public UISubPanel()
   {
      super(new BorderLayout());
   }
   
   public UISubPanel(String title, JComponent panelComponent, JToolBar toolbar)
   {
      // A null icon gives a title bar with text only.
      this(null, title, panelComponent, toolbar);
   }
   
   public UISubPanel(Icon icon, String title, JComponent panelComponent, JToolBar toolbar)
   { 
      this();
      init(icon, title, panelComponent, toolbar);
   }
   
   protected void init(Icon icon, String title, JComponent panelComponent, JToolBar toolbar)
   {
      this.panelComponent = panelComponent;
      
      Font defaultFont = getFont();

      defaultFont = defaultFont.deriveFont(Font.BOLD, (float)(defaultFont.getSize() * 1.1));
      
      titleBar = new UITitleBar(icon, title);

      // The title bar sits outside mainPanel, so a toolbar or sidebars added to mainPanel stay
      // below the title bar.
      add(titleBar, BorderLayout.NORTH);
      mainPanel = new JPanel(new BorderLayout());
      mainPanel.add(panelComponent, BorderLayout.CENTER);
      add(mainPanel, BorderLayout.CENTER);
      setToolbar(toolbar);
   }
   
   @Override
   public void onActivateCommands()
   {     
      UICommand.activateComponentCommands(panelComponent, false);
   }

   @Override
   public void onDeactivateCommands()
   {
      UICommand.deactivateComponentCommands(panelComponent, false);
   }

   @Override
   public void onRefreshCommands()
   {
      UICommand.refreshComponentCommands(panelComponent, false);      
   }
   
   public void setTitleBar(String title)
   {
      titleBar.setTitle(title);
   }
   
   public void setTitleBar(Icon icon, String title)
   {
      titleBar.setTitle(icon, title);
   }
}
