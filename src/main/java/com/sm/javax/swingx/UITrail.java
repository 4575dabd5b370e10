/*
 * Records UI events as text lines to a shared static stream. Once enable is given a stream, each
 * record overload prints a line of the form "event (id) {args}"; while no stream is set, every
 * call does nothing, and enable(null) turns recording off. Component ids take the form
 * "frame=<frame>,name=<name>", using the name of the nearest JFrame ancestor, and command records
 * prefix the parent's name to the command name.
 */
package com.sm.javax.swingx;

import com.sm.javax.langx.Strings;

import java.awt.Component;
import java.awt.Container;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Optional;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

public class UITrail
{
  /**
   * The single stream shared by all callers; null means recording is off.
   */
  private static PrintStream out = null;

  public static void enable(PrintStream stream)
  {
    out = stream;
  }

  public static boolean enabled()
  {
    return out != null;
  }

  public static void record(String event, String componentId, Object... args)
  {
    // The args are joined by Strings.concat with ", ", e.g. record("click", "ok", 1, "a") may
    // print "click (ok) {1, a}".
    if (enabled())
      out.println(String.format("%s (%s) {%s}", event, componentId, Strings.concat(args, ", ")));
  }

  public static void record(String event, String componentId)
  {
    if (enabled())
      out.println(String.format("%s (%s) {}", event, componentId));
  }

  public static void record(String event, Component component, Object... args)
  {
    // Checking enabled first avoids walking the parent chain when recording is off.
    if (enabled())
      record(event, getComponentNameWithFrame(component), args);
  }

  public static void record(String event, Component component)
  {
    if (enabled())
      record(event, getComponentNameWithFrame(component));
  }

  public static void record(UICommand command)
  {
    if (enabled())
      record("Button.push", command.getName());
  }

  public static void record(UICommand command, Component parent)
  {
    if (enabled())
    {
      // E.g. parent "toolbar" and command "save" give "toolbar.save"; an unnamed parent adds no
      // prefix.
      String commandName = constructCompleteName(command.getName(), parent);
      // The frame is looked up from the parent's ancestors, not from the command.
      String commandNameToDump = constructComponentNameWithFrame(getHolderFrameName(parent),
          commandName);
      if (command instanceof UIButtonCommand)
      {
        String event = "Button.push";
        UIButtonCommand btnCommand = (UIButtonCommand) command;
        ArrayList<JMenuItem> menuItems = btnCommand.getMenuItems();
        if (menuItems != null && menuItems.size() > 0)
        {
          // A menu item whose parent is the given component identifies the push as coming from
          // that menu rather than a button.
          Optional<JMenuItem> current = menuItems.stream()
              .filter(menuItem -> menuItem.getParent().equals(parent)).findFirst();
          if (current.isPresent())
          {
            JMenuItem menuItem = current.get();
            event = "MenuItem.push";
            commandName = menuItem.getName();
          }
        }
        record(event, commandNameToDump);
      }
    }
  }

  public static void record(UICheckBoxCommand command, Component parent, boolean isSelected)
  {
    if (enabled())
    {
      String commandName = constructCompleteName(command.getName(), parent);
      String commandNameToDump = constructComponentNameWithFrame(getHolderFrameName(parent),
          commandName);
      // The selection state is the only argument, e.g. "ToggleButton.select
      // (frame=main,name=bar.bold) {true}".
      record("ToggleButton.select", commandNameToDump, isSelected);
    }
  }

  public static void recordAnalysisCycle(String event, Object data)
  {
    if (enabled())
      out.println(String.format("%s (%s) {}", event, data));
  }

  public static String getHolderFrameName(Component component)
  {
    // The literal "null" marks a component with no JFrame ancestor; the search starts at the
    // parent, so a JFrame passed in is not counted itself.
    String holderFrameName = "null";
    for (Container parent = component.getParent(); parent != null; parent = parent.getParent())
      if ((parent instanceof JFrame))
      {
        holderFrameName = parent.getName();
        break;
      }
    return holderFrameName;
  }

  private static String constructCompleteName(String commandName, Component parent)
  {
    StringBuilder completeName = new StringBuilder();
    if (parent != null)
    {
      String parentName = parent.getName();
      if (!Strings.isEmpty(parentName))
      {
        completeName.append(parentName);
        completeName.append(".");
      }
    }
    completeName.append(commandName);
    return completeName.toString();
  }

  public static String getComponentNameWithFrame(Component component)
  {
    return constructComponentNameWithFrame(getHolderFrameName(component), component.getName());
  }

  public static String constructComponentNameWithFrame(String frame, String component)
  {
    StringBuilder completeName = new StringBuilder();
    // E.g. frame "main" and component "ok" give "frame=main,name=ok"; a null name appends as
    // "null".
    completeName.append(new StringBuilder("frame=").append(frame).append(",").toString());
    completeName.append(new StringBuilder("name=").append(component).toString());
    return completeName.toString();
  }
}
