/*
 * Content panel that shows data loaded from a UIInputDataSource. Setting a source stops any
 * running load and refreshes the panel, and loadContent hands the current source to the subclass's
 * loadViewContent. A BackgroundContentReader works in three phases: doPreLoadContent opens the
 * content and attaches progress, loadContentInBackground reads it, and doPostLoadContent runs the
 * post hook and closes the content. Exceptions from the hooks are logged and wrapped with the
 * source's name, and the start and end times of each load are recorded.
 */
package com.sm.javax.swingx;

import com.sm.javax.iox.ProgressControllableContent;
import com.sm.javax.langx.Strings;
import com.sm.javax.progress.ProgressIndicator;
import com.sm.javax.swingx.progress.UIMultiProgressBar;
import com.sm.javax.utilx.Log;
import com.sm.javax.utilx.LogFactory;

import java.util.Date;

public abstract class UIInputDataViewPanel<ContentId, ContentType extends ProgressControllableContent> extends UIContentPanel implements UILoadableContentViewer<ContentId, ContentType>, UIPropertiesHolder {

    private String                                propertiesGroupId = null;
    private UIInputDataSource<ContentId, ContentType> inputDataSource = null;

    private final static Log logger = LogFactory.getLog(UIInputDataViewPanel.class.getName());

    public UIInputDataViewPanel(UIMultiProgressBar refreshProgressBar, UIMessageListener messageListener, UICommand refreshCommand, String toolTip) {
        super(refreshProgressBar, messageListener, refreshCommand, toolTip);
    }

    public UIInputDataViewPanel() {
        super();
    }

    @Override
    public void setInputDataSource(UIInputDataSource<ContentId, ContentType> inputStreamSource) {
        if (inputStreamSource == null) {
            if (inputDataSource != null) {
                inputDataSource = null;
                stopLoading();
                refresh();
            }
        } else if (!inputStreamSource.equals(inputDataSource) || !isLoaded()) {
            inputDataSource = inputStreamSource;
            stopLoading();
            refresh();
        }
    }

    public UIInputDataSource<ContentId, ContentType> getInputDataSource() {
        return inputDataSource;
    }

    public String getSourceName() {
        return inputDataSource == null ? null : inputDataSource.toString();
    }

    @Override
    public void setRefreshCommand(UICommand refreshCommand) {
        setRefreshCommand(refreshCommand, "Refresh current content");
    }

    @Override
    public void setStopLoadingCommand(UICommand stopLoadingCommand) {
        setStopLoadingCommand(stopLoadingCommand, "Stop loading content");
    }

    @Override
    protected final boolean loadContent() {
        return loadViewContent(inputDataSource);
    }

    protected abstract boolean loadViewContent(UIInputDataSource<ContentId, ContentType> dataSource);

    /**
     * Wraps the exception in one whose message is the source's toString and whose cause is the
     * original; with no source it is returned unchanged.
     */
    private Exception wrapException(Exception ex) {
        if (ex != null && inputDataSource != null) {
            ex = new Exception(inputDataSource.toString(), ex);
        }
        return ex;
    }

    /**
     * Set in doPreLoadContent and doPostLoadContent; loadFinished is reset when a load starts.
     */
    private Date loadStarted = null;
    private Date loadFinished = null;

    /**
     * Returns 0 until both times are set, including while a load is running. A load that starts at
     * t and ends at t + 250 ms gives 250.
     */
    public long getLoadTimeAsMSecs() {
        if (loadStarted != null && loadFinished != null) {
            return loadFinished.getTime() - loadStarted.getTime();
        }
        return 0;
    }

    protected abstract class BackgroundContentReader<T> extends UIContentPanel.BackgroundLoader<T> {

        /**
         * Content opened for the current load; stop() forwards to it, and it is cleared after
         * closing.
         */
        private ContentType ioStream = null;

        /**
         * While content is open, stop() stops that content and returns true without calling the
         * parent's stop().
         */
        @Override
        public boolean stop() {
            if (ioStream != null) {
                ioStream.stop();
                return true;
            }
            return super.stop();
        }

        @Override
        protected final void doPreLoadContent(ProgressIndicator progress) throws Exception {
            loadStarted = new Date();
            loadFinished = null;

            ioStream = inputDataSource.getContent();
            if (progress != null) ioStream.addProgress(progress);
            try {
                doPreReadStreamContent(ioStream);
            } catch (Exception ex) {
                logger.error("exception occured", ex);
                throw wrapException(ex);
            }
        }

        @Override
        protected void loadContentInBackground() throws Exception {
            // Reading is skipped once the loader reports failure or when no content was opened.
            if (!isFailed() && ioStream != null) {
                try {
                    readStreamContentInBackground(ioStream);
                } catch (Exception ex) {
                    logger.error("exception occured", ex);
                    throw wrapException(ex);
                }
            }
        }

        @Override
        protected final void doPostLoadContent() throws Exception {
            // Stamped before the post hook runs, so post-processing time is not counted in
            // getLoadTimeAsMSecs.
            loadFinished = new Date();
            try {
                doPostReadStreamContent(ioStream);
            } catch (Exception ex) {
                logger.error("exception occured", ex);
                throw wrapException(ex);
            } finally {
                // Closing happens even if the post hook throws, and the inner finally clears the
                // field even if close() throws.
                try {
                    if (ioStream != null) ioStream.close();
                } finally {
                    ioStream = null;
                }
            }
        }

        /**
         * Optional hooks with empty defaults, run before and after the background read.
         */
        protected void doPreReadStreamContent(ContentType stream) throws Exception {
        }

        protected abstract void readStreamContentInBackground(ContentType stream) throws Exception;

        protected void doPostReadStreamContent(ContentType stream) throws Exception {
        }

    }

    public void setPropertiesGroupId(String propertiesGroupId) {
        this.propertiesGroupId = propertiesGroupId;
    }

    @Override
    public String getPropertiesGroupId() {
        // An id for which Strings.isEmpty is true falls back to the canonical name of the concrete
        // runtime class.
        return Strings.isEmpty(propertiesGroupId) ? getClass().getCanonicalName() : propertiesGroupId;
    }

    /**
     * Saving and loading properties do nothing here.
     */
    @Override
    public void saveProperties(UIProperties properties) {
    }

    @Override
    public void loadProperties(UIProperties properties) {
    }

}
