/*
 * Provides a most-recently-used combo box. pushItem puts an entry at the top, removes an entry
 * with the same label or value, and trims the list to a maximum size. Each entry pairs a display
 * label with a value, and the renderer asks overridable hooks for the label, colours, icon and
 * tool tip of each value. Selection events pass the value to itemSelected, except while the box
 * rearranges its own items. The box stays disabled until it has an entry or becomes editable, and
 * an editable box gets a wrapping editor that attaches the registered document listeners to its
 * edit field.
 */
package com.sm.javax.swingx;

import com.sm.javax.langx.Objects;
import com.sm.javax.langx.Strings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class UIComboBox<T> extends JComboBox<UIComboBox.Entry<T>> {

  static class Entry<T> {

    public String label;
    public T value;

    public Entry(String label, T value) {
      this.label = label;
      this.value = value;
    }

    public Entry(T value) {
      // The value's toString() becomes the label, so a null value throws NullPointerException
      // here.
      this(value.toString(), value);
    }

    @Override
    public String toString() {
      return label;
    }
  }

  /**
   * Set while pushEntry and removeItem remove and insert items, so the selection changes they
   * cause never reach itemSelected.
   */
  private boolean suppressItemStateChange = false;

  class Renderer extends BasicComboBoxRenderer {

    /**
     * Captured when the renderer is built; these are the colours restored for rows whose hooks
     * return null.
     */
    private final Color defaultForeground = getForeground();
    private final Color defaultBackground = getBackground();

    public Renderer() {
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {

      Color fg = null;
      Color bg = null;

      if (value instanceof Entry) {

        Entry<T> entry = (Entry<T>) value;
        value = entry.label;
        T t = entry.value;

        Color c;

        if ((c = fg = getItemForeground(t)) == null)
          c = defaultForeground;
        setForeground(c);

        if ((c = bg = getItemBackground(t)) == null)
          c = defaultBackground;
        setBackground(c);

        setIcon(getItemIcon(t));

        setToolTipText(getItemToolTip(t));

        String label = getItemLabel(t);
        if (label != null)
          value = label;

      } else {
        setBackground(defaultBackground);
        setForeground(defaultForeground);
        setIcon(null);
        setToolTipText(null);
      }

      // The superclass call sets foreground and background from the list's colours, so the hook
      // colours chosen above are applied again afterwards.
      Component ret = super.getListCellRendererComponent(list, value, index, isSelected,
          cellHasFocus);
      // Selected items keep the list's selection colours.
      if (!isSelected) {
        if (fg != null)
          setForeground(fg);
        if (bg != null)
          setBackground(bg);
      }
      return ret;
    }
  }

  public UIComboBox(String toolTip) {
    super();
    setToolTipText(toolTip);
    setRenderer(new Renderer());
    addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (!suppressItemStateChange) {
          if (e.getStateChange() == ItemEvent.SELECTED) {
            Object item = e.getItem();
            T t;
            if (item instanceof Entry)
              t = ((Entry<T>) item).value;
            else
              t = toItem(item);

            itemSelected(t);
          }
        }
      }
    });
    // Starts disabled because it has no entries yet; pushEntry enables it.
    setEnabled(false);
  }

  @Override
  public void setEditable(boolean value) {
    super.setEditable(value);
    // An editable box is enabled even when empty, since the user can type a value.
    setEnabled(value || (getItemCount() > 0));
    if (value) {
      ComboBoxEditor editor = getEditor();
      // The instanceof check stops a second call from wrapping the wrapper again.
      if (!(editor instanceof UIComboBox.ComboInputEditor))
        setEditor(new ComboInputEditor(editor));
    }
  }

  public void setMinimumWidth(int width) {
    Dimension d = getMinimumSize();
    d.width = width;
    setMinimumSize(d);
  }

  private int maxItemCount = Integer.MAX_VALUE;

  public void setMaximumItemCount(int maxItemCount) {
    this.maxItemCount = maxItemCount;
  }

  private EventListenerList listeners = null;

  public void addItemEditingListener(DocumentListener l) {
    if (listeners == null)
      listeners = new EventListenerList();
    listeners.add(DocumentListener.class, l);
  }

  /**
   * Call only after addItemEditingListener, because listeners is null until then; the list is
   * dropped again once it is empty.
   */
  public void removeItemEditingListener(DocumentListener l) {

    listeners.remove(DocumentListener.class, l);

    if (listeners.getListenerCount() == 0)
      listeners = null;
  }

  private class ComboInputEditor implements ComboBoxEditor {

    private final ComboBoxEditor editor;

    public ComboInputEditor(ComboBoxEditor editor) {
      super();
      this.editor = editor;
    }

    @Override
    public void addActionListener(ActionListener l) {
      editor.addActionListener(l);
    }

    @Override
    public Component getEditorComponent() {
      // Every call adds all listeners to the document, removing each first so none is added
      // twice.
      Component ret = editor.getEditorComponent();

      if ((listeners != null) && (listeners.getListenerCount(DocumentListener.class) > 0)) {

        if (ret instanceof JTextComponent) {
          Document doc = ((JTextComponent) ret).getDocument();
          for (DocumentListener l : listeners.getListeners(DocumentListener.class)) {
            doc.removeDocumentListener(l);
            doc.addDocumentListener(l);
          }
        }
      }

      return ret;
    }

    @Override
    public Object getItem() {
      return editor.getItem();
    }

    @Override
    public void removeActionListener(ActionListener l) {
      editor.removeActionListener(l);
    }

    @Override
    public void selectAll() {
      editor.selectAll();
    }

    @Override
    public void setItem(Object anObject) {
      editor.setItem(anObject);
    }
  }

  /**
   * Example with maxItemCount 3 and entries A, B, C: pushing B removes the old B, leaving n at 2,
   * so nothing is trimmed and the list becomes B, A, C. Pushing D instead finds no match, trims C
   * because n is 3, and gives D, A, B.
   */
  private void pushEntry(Entry<T> entry) {
    int n = getItemCount();

    suppressItemStateChange = true;

    for (int i = 0; i < n; i++) {
      Entry<T> e = getItemAt(i);
      // Only the first entry that matches by label or by value is removed, because the loop stops
      // there.
      if (entry.label.equals(e.label) || Objects.equals(entry.value, e.value)) {
        removeItemAt(i);
        --n;
        break;
      }
    }

    // With maxItemCount at 0 or below this empties the list, yet the insert below still leaves one
    // entry.
    while (n >= maxItemCount)
      removeItemAt(--n);

    insertItemAt(entry, 0);

    suppressItemStateChange = false;

    setEnabled(true);
  }

  public String getEditFieldText() {
    // Returns null for a non-editable box rather than the selected label.
    return isEditable() ? Strings.toString(getEditor().getItem()) : null;
  }

  public void setEditFieldText(String text) {
    if (isEditable())
      getEditor().setItem(text);
  }

  public void removeItem(String label, Object value) {

    suppressItemStateChange = true;

    int n = getItemCount();

    for (int i = 0; i < n; i++) {
      Entry<T> e = getItemAt(i);
      // A null label or null value takes no part in the match.
      if (((label != null) && label.equals(e.label)) || ((value != null) && value.equals(e.value))) {
        removeItemAt(i);
        break;
      }
    }

    // Afterwards the top entry is selected, or the box is disabled when no entries remain.
    if (getItemCount() == 0)
      setEnabled(false);
    else
      setSelectedIndex(0);

    suppressItemStateChange = false;
  }

  private void removeItem(Entry<T> entry) {
    removeItem(entry.label, entry.value);
  }

  public void pushItem(T value) {
    pushEntry(new Entry<T>(value));
  }

  public Collection<T> getItems() {
    return getItems(getItemCount());
  }

  public Collection<T> getItems(int maxSize) {
    // Values come back in display order, newest first, capped at maxSize.
    int n = Math.min(maxSize, getItemCount());
    ArrayList<T> ret = new ArrayList<T>();

    for (int i = 0; i < n; i++)
      ret.add(getItemAt(i).value);

    return ret;
  }

  public void pushItems(T[] values) {
    // Pushing from the last element back leaves values[0] at the top, so the list reads in array
    // order.
    for (int i = values.length - 1; i >= 0; --i)
      pushItem(values[i]);
  }

  public void pushItems(Collection<T> values) {
    pushItems((T[]) values.toArray());
  }

  public void pushItem(String label, T value) {
    pushEntry(new Entry<T>(label, value));
  }

  // Overridable for user-defined mapping behavior

  protected String getItemToolTip(T value) {
    return null;
  }

  /**
   * A hook returning null keeps the default for that aspect: the entry's own label, the default
   * colours, no icon and no tool tip.
   */
  protected String getItemLabel(T value) {
    return null;
  }

  protected Icon getItemIcon(T value) {
    return null;
  }

  protected Color getItemForeground(T value) {
    return null;
  }

  protected Color getItemBackground(T value) {
    return null;
  }

  protected void itemSelected(T value) {
    // do nothing
  }

  /**
   * Called for selected items that are not entries, such as text typed into an editable box; the
   * default only casts.
   */
  protected T toItem(Object value) {
    return (T) value;
  }
}
