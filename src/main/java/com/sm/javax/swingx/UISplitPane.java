/*
 * Extends the standard split pane so that it remembers a preferred divider position and applies it
 * only when onActivate runs, since a pane that is not yet sized cannot place its divider. The
 * position can be given in pixels, as a fraction, or restored from UIProperties through
 * loadProperties. saveProperties writes the current position under the group returned by
 * getPropertiesGroupId, but only once a save id has been set. Replacing any child keeps the
 * divider where it was.
 */
package com.sm.javax.swingx;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JSplitPane;

public class UISplitPane extends JSplitPane implements UIActivatable, UIPropertiesHolder
{
   /**
    * Pending fraction of the pane size; -1 means none is pending. onActivate applies it only when
    * it is above 0.0 and then resets it.
    */
   private double proportionalDividerLocation = -1;
   /**
    * Pending pixel position; -1 means none is pending. It is set by
    * setPreferredDividerLocation(int) or loadProperties, and cleared after onActivate applies it.
    */
   private int dividerLocation = -1;
   private String saveId = null;
   
   private static final String PROP_DIVIDER_LOCATION = "divider-location";

   public UISplitPane()
   {
   }

   public UISplitPane(int newOrientation)
   {
      super(newOrientation);
   }

   public UISplitPane(int newOrientation, boolean newContinuousLayout)
   {
      super(newOrientation, newContinuousLayout);
   }

   public UISplitPane(int newOrientation, Component leftComponent, Component rightComponent)
   {
      super(newOrientation, leftComponent, rightComponent);
   }

   public UISplitPane(String id, int newOrientation, Component leftComponent, Component rightComponent)
   {
      super(newOrientation, leftComponent, rightComponent);
      // Naming the pane here turns on saving in saveProperties.
      saveDividerLocation(id);
   }

   public UISplitPane(int newOrientation, boolean newContinuousLayout, Component leftComponent, Component rightComponent)
   {
      super(newOrientation, newContinuousLayout, leftComponent, rightComponent);
   }

   /**
    * The two setters cancel each other, so only the most recent kind of preference is pending.
    */
   public void setPreferredDividerLocation(double proportionalLocation)
   {
      proportionalDividerLocation = proportionalLocation;
      dividerLocation = -1;
   }

   public void setPreferredDividerLocation(int location)
   {
      proportionalDividerLocation = -1;
      dividerLocation = location;
   }

   @Override
   public void setBottomComponent(Component comp)
   {
      // Read before the swap and written back after it, so that replacing a child does not move
      // the divider.
      final int dividerLocation = getDividerLocation();
      super.setBottomComponent(comp);
      setDividerLocation(dividerLocation);
   }

   @Override
   public void setLeftComponent(Component comp)
   {
      final int dividerLocation = getDividerLocation();
      super.setLeftComponent(comp);
      setDividerLocation(dividerLocation);
   }

   @Override
   public void setRightComponent(Component comp)
   {
      final int dividerLocation = getDividerLocation();
      super.setRightComponent(comp);
      setDividerLocation(dividerLocation);
   }

   @Override
   public void setTopComponent(Component comp)
   {
      final int dividerLocation = getDividerLocation();
      super.setTopComponent(comp);
      setDividerLocation(dividerLocation);
   }

   public void saveDividerLocation(String saveId)
   {
      this.saveId = saveId;
   }

   @Override
   public void onActivate()
   {
      // A value of 0 or less is never applied, so 0.0 or 0 cannot be used to put the divider at
      // the edge. If loadProperties left a pixel value while a fraction was also pending, both are
      // applied and the pixel value, applied second, wins.
      if (proportionalDividerLocation > 0.0)
      {
         setDividerLocation(proportionalDividerLocation);
         proportionalDividerLocation = -1;
      }
      if (dividerLocation > 0)
      {
         setDividerLocation(dividerLocation);
         dividerLocation = -1;
      }
   }

   @Override
   public void onDeactivate()
   {
   }

   @Override
   public String getPropertiesGroupId()
   {
      // The key is the class name, a dot and the save id, for example
      // com.sm.javax.swingx.UISplitPane.main for the id "main".
      return new StringBuilder().append(getClass().getCanonicalName()).append(".").append(saveId).toString();
   }

   @Override
   public void saveProperties(UIProperties properties)
   {
      if (saveId != null)
      {
         // The ratio uses the pane's width for a horizontal split and its height for a vertical
         // one. For example, a divider at 300 in a pane 1200 wide is stored as 0.25.
         final double location = getDividerLocation();
         final Dimension dims = getSize();
         properties.setProperty(PROP_DIVIDER_LOCATION, getDividerLocation());
         properties.setProperty("proportional", location / ((getOrientation() == JSplitPane.HORIZONTAL_SPLIT) ? dims.width : dims.height));
      }
   }

   @Override
   public void loadProperties(UIProperties properties)
   {
      // Only the pixel value is read back. It stays pending until the next onActivate, and -1 is
      // used when the property is absent.
      dividerLocation = properties.getProperty(PROP_DIVIDER_LOCATION, -1);
   }
}
