/*
 * Runs a task body, doWork, either on a SwingWorker background thread or directly on the calling
 * thread, and carries everything it reports through one Result type. Each report method wraps its
 * data in a Result subclass and calls publish. In background mode publish queues the value for
 * SwingWorker to batch into process(List) on the event thread; in foreground mode it dispatches
 * the value at once through process(Result). That method routes each kind to processResult, the
 * message listener, the progress indicator or catchException. Both execute methods run doPrelude
 * first and end in done(), which runs doPostlude and closes the indicator.
 */
package com.sm.javax.swingx;

import com.sm.javax.progress.ProgressIndicator;
import com.sm.javax.progress.StopListener;
import com.sm.javax.swingx.progress.UIDummyProgressBar;
import com.sm.javax.utilx.Log;
import com.sm.javax.utilx.LogFactory;

import java.awt.Color;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingWorker;

/**
 * The SwingWorker's own final value is always null, since doInBackground returns null; results
 * reach the subclass only as published DataResult chunks.
 */
public abstract class UIWorker<T> extends SwingWorker<Object, UIWorker.Result> implements StopListener {

  /**
   * Starts as a dummy indicator so progress calls work without setup; setProgressBar may set it to
   * null, which every use checks.
   */
  private ProgressIndicator progressBar = new UIDummyProgressBar();
  private boolean runningInBackground = false;
  
  private UIMessageListener messageListener = null;
  private static final Log logger = LogFactory.getLog(UIWorker.class.getName());
  
  protected static interface Result {}
  protected class DataResult implements Result {
    
    final T data;
    public DataResult(T data) {
      this.data = data;
    }
  }
  protected static class ExceptionResult implements Result {

    final Throwable exception;
    public ExceptionResult(Throwable exception) {
      this.exception = exception;
    }
  }
  protected static class MessageResult implements Result {

    final Object data;
    final Icon icon;
    final Color color;
    public MessageResult(Object data, Icon icon, Color color) {
      this.data = data;
      this.icon = icon;
      this.color = color;
    }
  }
  protected static class StandardMessageResult implements Result {

    final Object data;
    final UIMessageType type;
    public StandardMessageResult(Object data, UIMessageType type) {
      this.data = data;
      this.type = type;
    }
  }
  protected boolean isError(Result result) {
    
    if (result instanceof UIWorker.StandardMessageResult &&
        ((UIWorker.StandardMessageResult)result).type == UIMessageType.ERROR)
      return true;
    else
      return false;
  }
  protected static class ProgressResult implements Result {

    final String message;
    final int progress;
    public ProgressResult(String message, int progress) {
      this.message = message;
      this.progress = progress;
    }
  }

  
  protected void doPrelude(ProgressIndicator progress) {
    
    // do nothing by default
  }
  
  protected abstract void doWork();
  
  protected void doPostlude() {
    
    // do nothing by default
  }
  protected void processMessage(Object message, UIMessageType type) {
    
    if (messageListener != null)
      messageListener.processMessage(message, type);
  }
  protected void processMessage(Object message, Icon icon, Color color) {
    
    if (messageListener != null)
      messageListener.processMessage(message, icon, color);
  }

  protected void catchException(Throwable exception) {
    
    if (messageListener != null)
      messageListener.processException(exception);
  }
  protected abstract void processResult(T data);
  
  
  // implementation of the SwingWorker protected methods for reporting progress and results
  
  protected void process(Result result) {

    // Results of any other Result class are ignored. This runs on the event thread in background
    // mode and on the executing thread in foreground mode.
    if (result instanceof UIWorker.DataResult)
      processResult(((DataResult)result).data);
    else if (result instanceof UIWorker.MessageResult) {
      UIWorker.MessageResult msgResult = (UIWorker.MessageResult)result;
      processMessage(msgResult.data, msgResult.icon, msgResult.color);
    }
    else if (result instanceof UIWorker.StandardMessageResult) {
      UIWorker.StandardMessageResult msgResult = (UIWorker.StandardMessageResult)result;
      processMessage(msgResult.data, msgResult.type);
    }
    else if (result instanceof UIWorker.ProgressResult) {
      UIWorker.ProgressResult progressResult = (UIWorker.ProgressResult)result;
      if (progressBar != null) {
        // A null message keeps the indicator's current text, so reportProgress(value) changes only
        // the value.
        if (progressResult.message != null)
          progressBar.setMessage(progressResult.message);
        progressBar.setValue(progressResult.progress);
      }
    }
    else if (result instanceof UIWorker.ExceptionResult)
      catchException(((UIWorker.ExceptionResult)result).exception);
  }

  @Override
  protected void process(List<Result> results) {

    // Chunks still queued when the worker is cancelled are all dropped; the foreground path
    // bypasses this check.
    if (isCancelled() || results == null)
      return;
    for (Result result : results)
      process(result);
  }
  
  protected void publish(Result value) {
    
    // SwingWorker may coalesce several published values into one later process(List) call.
    if (runningInBackground) {
      super.publish(value);
    }
    else {
      process(value);
    }
  }
  
  protected void reportProgress(int value, String message) {
    publish(new UIWorker.ProgressResult(message, value));
  }
  protected void reportProgress(int value) {
    reportProgress(value, null);
  }
  protected void reportResult(T data) {
    publish(new UIWorker.DataResult(data));
  }
  private void reportMessage(Object message, Icon icon, Color color) {
    publish(new UIWorker.MessageResult(message, icon, color));
  }
  protected void reportMessage(Object message, Icon icon) {
    reportMessage(message, icon, null);
  }
  protected void reportMessage(Object message) {
    reportMessage(message, null, null);
  }
  protected void reportInfo(Object info) {
    publish(new UIWorker.StandardMessageResult(info, UIMessageType.INFO));
    
  }
  protected void reportWarning(Object warning) {
    publish(new UIWorker.StandardMessageResult(warning, UIMessageType.WARNING));
  }
  protected void reportError(Object error) {
    publish(new UIWorker.StandardMessageResult(error, UIMessageType.ERROR));
  }
  protected void reportException(Throwable exception) {
    publish(new UIWorker.ExceptionResult(exception));
  }
  
  protected ProgressIndicator getProgressBar() {
    
    return progressBar;
  }



  /**
   * Any Throwable, Errors included, is logged and published as an ExceptionResult, so it reaches
   * catchException on the event thread and the task ends normally with null.
   */
  @Override
  public Object doInBackground() {

    try {
      doWork();
    }
    catch (Throwable ex) {
      logger.error("exception occured", ex);
      reportException(ex);
    }
    return null;
  }

  /**
   * SwingWorker calls this on the event thread once doInBackground ends or the task is cancelled;
   * executeInForeground calls it directly.
   */
  @Override
  public void done() {
    
    doPostlude();
    if (progressBar != null)
      progressBar.done();
  }

  public UIWorker() {
    
  }
  
  public UIWorker(final ProgressIndicator progress, final UIMessageListener messageListener) {
    
    setProgressBar(progress);
    setMessageListener(messageListener);
  }

  
  public void setMessageListener(final UIMessageListener messageListener) {
    this.messageListener = messageListener;
  }
  
  /**
   * Registering this worker as the stop listener lets the indicator's stop request reach stop()
   * and cancel the task.
   */
  public void setProgressBar(final ProgressIndicator progress) {

    this.progressBar = progress;
    if (progress != null)
      progress.setListener(this);
  }

  public void executeInForeground() {
    
    // Runs synchronously; if called on the event thread, that thread stays busy until doWork and
    // done() finish.
    runningInBackground = false;
    doPrelude(progressBar);
    try {
      doWork();
    }
    catch (Throwable ex) {
      logger.error("exception occured", ex);
      reportException(ex);
    }
    done(); // runs doPostlude() and progressBar.done();
  }

  public void executeInBackground() {
    
    // The flag must be set before execute() so doWork's reports go through SwingWorker; a
    // SwingWorker instance runs only once, so each background run needs a new worker.
    runningInBackground = true;
    doPrelude(progressBar);
    execute();
  }

  @Override
  public boolean stop() {
    
    // Interrupts the running task; doWork stops early only if it checks isCancelled or reacts to
    // interruption.
    cancel(true);
    return true;
  }
  
  @Override
  public void finalize() {
    logger.debug("UI Worker released");
  }
}
