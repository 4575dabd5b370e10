/*
 * Displays a text stream in a text pane, reading it in the background through the inner
 * TextFileReader. Before the read, a placeholder pane with a loading message is shown; the stream
 * is then read into a separate pane, which is swapped in afterwards, holding the failure message
 * if the read failed. setTextComponent replaces the viewport view each time, reapplying the
 * panel's font and popup menu.
 */
package com.sm.javax.swingx;

import com.sm.javax.iox.IOInputStream;

import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JTextPane;
import javax.swing.text.JTextComponent;

public class UITextViewPanel<ContentId> extends UIInputDataViewPanel<ContentId, IOInputStream>
{
  public UITextViewPanel()
  {
    setTextComponent(new JTextPane());
  }

  @Override
  protected boolean loadViewContent(UIInputDataSource<ContentId, IOInputStream> inputStreamSource)
  {
    TextFileReader<Object> reader = new TextFileReader<>();
    reader.executeInBackground();
    // Returns true at once; success or failure is handled later in doPostReadStreamContent.
    return true;
  }

  public JTextComponent getTextComponent()
  {
    // Relies on the viewport's first child being the pane last installed by setTextComponent.
    return (JTextComponent) getViewport().getComponent(0);
  }

  private void setTextComponent(JTextComponent textComponent)
  {
    textComponent.setFont(getFont());
    setViewportView(textComponent);
    textComponent.setComponentPopupMenu(getPopupMenu());
  }

  private final class TextFileReader<T> extends BackgroundContentReader<T>
  {
    /**
     * Receives the real content, kept apart from the placeholder so the placeholder stays visible
     * until the read ends.
     */
    private final JTextComponent text = new JTextPane();

    @Override
    protected void doPreReadStreamContent(IOInputStream stream)
    {
      // Show a temporary placeholder while the real content is read in the background
      String message = new StringBuilder("Loading text file ")
          .append(UITextViewPanel.this.getSourceName()).toString();
      // This local pane shadows the field and is only the placeholder.
      JTextComponent text = new JTextPane();
      text.setText(message);
      setTextComponent(text);
    }

    @Override
    protected void readStreamContentInBackground(IOInputStream stream) throws IOException
    {
      // InputStreamReader without a charset decodes with the platform default.
      text.read(new InputStreamReader(stream), null);
    }

    @Override
    protected void doPostReadStreamContent(IOInputStream stream)
    {
      // On failure the partially read text is replaced by the failure message before the pane is
      // shown.
      if (isFailed())
        text.setText(getFailureMessage(false));
      setTextComponent(text);
    }
  }
}
