/*
 * Shows text that a subclass writes, as HTML in an editor pane. loadContent wraps writeContent in
 * an IOFilterReader whose doWrite produces the content, and the editor reads it back through that
 * reader. An IOException while reading is shown in an error dialog and reported as false.
 */
package com.sm.javax.swingx;

import com.sm.javax.iox.IOFilterReader;

import java.awt.Font;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

public abstract class UITextReaderPanel extends UIContentPanel
{
  private final JEditorPane editor;

  public UITextReaderPanel()
  {
    editor = new JEditorPane();
    editor.setFont(new Font("Courier New", Font.PLAIN, 13));
    setViewportView(editor);
  }

  private boolean loadEditorContent(IOFilterReader reader)
  {
    // The reader is started before the editor begins pulling text from it.
    reader.startContentWrite();

    try
    {
      // The content type is set before read so the text is parsed as HTML.
      editor.setContentType("text/html");
      editor.read(reader, null);
      reader.close();
      return true;
    }
    catch (IOException e)
    {
      JOptionPane.showMessageDialog(this, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
    }

    return false;
  }

  @Override
  protected boolean loadContent()
  {
    IOFilterReader reader = new IOFilterReader()
    {
      @Override
      protected void doWrite(Writer writer) throws IOException
      {
        PrintWriter printWriter = new PrintWriter(writer, true);
        UITextReaderPanel.this.writeContent(printWriter);
        // Closing the PrintWriter also closes the writer passed to doWrite.
        printWriter.close();
      }
    };

    return loadEditorContent(reader);
  }

  /**
   * Subclasses write the panel's HTML content here.
   */
  protected abstract void writeContent(PrintWriter writer) throws IOException;
}
