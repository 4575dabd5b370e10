/*
 * A title bar panel: a bold label with optional icon sits on the left, and an optional row of
 * system buttons sits on the right. The button row is created on first use; character buttons
 * notify every registered SystemButtonListener with their character when clicked. The listener
 * list is also created lazily, so clicks before any listener is added do nothing.
 */
package com.sm.javax.swingx;

import com.sm.javax.langx.Strings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UITitleBar extends JPanel
{
  /**
   * Color.getColor reads the system property named by the first argument and falls back to the
   * integer as an RGB value when it is absent or unparsable.
   */
  private static final Color DEFAULT_BACKGROUND = Color.getColor("0xADD8E6", 6591981);
  private static final Color DEFAULT_FOREGROUND = Color.WHITE;

  public interface SystemButtonListener
  {
    /**
     * Receives the character shown on the clicked button, which is how listeners tell buttons
     * apart.
     */
    void onSelect(char icon);
  }

  private final JLabel titleLabel;
  /**
   * Created lazily by initSystemButtons.
   */
  private JPanel systemButtons;
  private ArrayList<SystemButtonListener> listeners;

  public UITitleBar(Icon icon, String title)
  {
    this(icon, title, DEFAULT_FOREGROUND, DEFAULT_BACKGROUND);
  }

  public UITitleBar(Icon icon)
  {
    this(icon, null);
  }

  public UITitleBar(Icon icon, String title, Color foreground, Color background)
  {
    super(new BorderLayout());
    systemButtons = null;
    listeners = null;
    titleLabel = new JLabel();

    titleLabel.setForeground(foreground);
    titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
    setTitle(icon, title);
    setBackground(background);
    add(titleLabel, BorderLayout.WEST);

    Dimension size = getPreferredSize();
    // Adds 4 pixels to the height computed with the label in place, as padding.
    setPreferredSize(new Dimension(size.width, size.height + 4));
  }

  public void setTitle(Icon icon, String title)
  {
    titleLabel.setIcon(icon);
    setTitle(title);
  }

  public void setTitle(String title)
  {
    // A leading space pads the text from the icon; a null title shows as a single space, going by
    // the name noNull.
    titleLabel.setText(new StringBuilder(" ").append(Strings.noNull(title)).toString());
  }

  public Font getTextFont()
  {
    return titleLabel.getFont();
  }

  public Color getTextColor()
  {
    return titleLabel.getForeground();
  }

  public void addRightComponent(Component comp)
  {
    // BorderLayout holds one component per region, so a second call replaces whatever is in EAST,
    // including the system-button row.
    add(comp, BorderLayout.EAST);
  }

  private void initSystemButtons()
  {
    // Creates the row once and places it in EAST; later calls reuse it.
    if (systemButtons == null)
    {
      systemButtons = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
      // Copies the bar's background so the row blends in.
      systemButtons.setBackground(getBackground());
      addRightComponent(systemButtons);
    }
  }

  public void addSystemButton(UICommand command)
  {
    initSystemButtons();
    systemButtons.add(command.newIconButton());
  }

  public void addSystemButton(char icon, String toolTip)
  {
    initSystemButtons();
    // The label text is the character plus a space, e.g. 'x' gives "x ".
    JLabel button = new JLabel(new StringBuilder(String.valueOf(icon)).append(" ").toString());
    if (toolTip != null)
      button.setToolTipText(toolTip);
    button.setFont(getTextFont());
    button.setForeground(getTextColor());
    button.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        // Listeners may still be null if none was registered.
        if (listeners != null)
          for (SystemButtonListener l : listeners)
          {
            l.onSelect(icon);
          }
      }
    });
    systemButtons.add(button);
  }

  public void addSystemButtonListener(SystemButtonListener l)
  {
    // The list is created on the first listener.
    if (listeners == null)
      listeners = new ArrayList<SystemButtonListener>();
    listeners.add(l);
  }
}
