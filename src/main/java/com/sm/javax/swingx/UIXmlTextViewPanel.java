/*
 * Panel that shows an input source's content as styled XML text in a scrolling UIXmlTextPane,
 * reporting load progress when the panel supplies an indicator and logging otherwise.
 */
package com.sm.javax.swingx;

import com.sm.javax.iox.ProgressControllableContent;
import com.sm.javax.progress.ProgressControllable;
import com.sm.javax.progress.ProgressIndicator;
import com.sm.javax.utilx.Log;
import com.sm.javax.utilx.LogFactory;

import java.io.InputStream;

public class UIXmlTextViewPanel<ContentId, ContentType extends ProgressControllableContent>
  extends UIInputDataViewPanel<ContentId, ContentType>
{

  private final UIXmlTextPane text = new UIXmlTextPane();
  
  private static final Log logger = LogFactory.getLog(UIXmlTextViewPanel.class.getName());

  public UIXmlTextViewPanel() {
    
    setViewportView(text);
  }
  
  @Override
  protected boolean loadViewContent(
          final UIInputDataSource<ContentId, ContentType> inputStreamSource) {
    
    // The two branches differ only in reporting: the indicator is attached to the stream, given a
    // message and always closed in finally.
    final ProgressIndicator progressBar = newProgressBar();

    if (progressBar != null) {
      try {
        final ProgressControllable stream = inputStreamSource.getContent();
        stream.addProgress(progressBar);
        progressBar.setMessage("Loading styled XML text for "+stream);
        // The content must also be an InputStream; a failed cast or fetch is caught below. Parse
        // errors are handled inside the pane, so they never reach this catch.
        text.loadFile((InputStream)stream);
      }
      catch(Exception ex) {
        logger.error("exception occured", ex);
        clearFileContent(UIUtilities.getExceptionMessage(null, ex, false));
      }
      finally {
        progressBar.done();
      }
    }
    else {
      try {
        final ProgressControllable stream = inputStreamSource.getContent();
        logger.info("Loading styled XML text for "+stream);
        text.loadFile((InputStream)stream);
      }
      catch(Exception ex) {
        logger.error("exception occured", ex);
        clearFileContent(UIUtilities.getExceptionMessage(null, ex, false));
      }
    }
    // Returns true even after a failure, which is shown as the pane's text instead.
    return true;
  }
  
  protected void clearFileContent(String reason) {
    
    text.setText(reason==null ? "" : reason);
  }

}
