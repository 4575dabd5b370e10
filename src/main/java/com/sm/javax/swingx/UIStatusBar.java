/*
 * Provides a bordered bar with a text label on the left and a fixed, non-floating toolbar of
 * caller-added components on the right. Text reaches the label directly, through a Message that
 * collects pieces until show is called, or through a UIMessageListener adapter that shows each
 * incoming message or exception as plain text.
 */
package com.sm.javax.swingx;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;

public class UIStatusBar extends JPanel
{
   final JLabel statusMessage = new JLabel();
   JToolBar rightPanel = new JToolBar();
   
   /**
    * An inner class, so show writes to the label of the status bar that created it. Text is
    * collected first and the label changes only when show is called.
    */
   public class Message
   {
      private final StringBuilder builder = new StringBuilder();

      private Message()
      {
      }

      public Message append(Object obj)
      {
         builder.append(obj);
         return this;
      }
      
      public void show()
      {
         statusMessage.setText(builder.toString());
      }
   }

   public UIStatusBar()
   {
      super(new BorderLayout());
      setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      add(statusMessage, BorderLayout.WEST);
      add(rightPanel, BorderLayout.EAST);
      rightPanel.setFloatable(false);
   }

   public void showStatusMessage(String message)
   {
      // A null message clears the label instead of showing "null".
      if (message == null)
      {
         message = "";
      }
      statusMessage.setText(message);
   }
   
   /**
    * Each argument is appended in order with StringBuilder.append(Object), so a null argument
    * becomes the text "null". For example, message("Saved ", 3, " files") collects "Saved 3 files"
    * and shows nothing until show() is called.
    */
   public Message message(Object ... objs)
   {
      final Message message = new Message();
      for (final Object obj : objs)
      {
         message.append(obj);
      }
      return message;
   }
   
   /**
    * Each call returns a new listener. The message type, icon and colour are ignored, and
    * everything is shown through String.valueOf.
    */
   public UIMessageListener getMessageListener()
   {
      return new UIMessageListener()
      {
         @Override
         public void processMessage(Object message, UIMessageType type)
         {
            showStatusMessage(String.valueOf(message));
         }
         
         @Override
         public void processMessage(Object message, Icon icon, Color color)
         {
            showStatusMessage(String.valueOf(message));
         }
         
         @Override
         public void processException(Throwable exception)
         {
            // An exception is shown as its toString text through the typed path.
            processMessage(exception, UIMessageType.ERROR);
         }
      };
   }
   
   public void addRightComponent(Component comp)
   {
      rightPanel.add(comp);
   }
   
   public void removeRightComponent(Component comp)
   {
      rightPanel.remove(comp);
   }
   
   public void addRightSeparator()
   {
      rightPanel.addSeparator();
   }
}
