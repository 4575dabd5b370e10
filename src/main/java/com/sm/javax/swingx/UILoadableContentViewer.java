/*
 * Setter contract for a viewer whose content loads from a data source, with optional stop,
 * refresh, progress and message hooks.
 */
package com.sm.javax.swingx;

import com.sm.javax.swingx.progress.UIMultiProgressBar;

public interface UILoadableContentViewer<ContentId, ContentType> {

    void setInputDataSource(UIInputDataSource<ContentId, ContentType> inputStreamSource);

    void setStopLoadingCommand(UICommand stopLoadingCommand);

    void setRefreshCommand(UICommand refreshCommand);

    void setRefreshProgressBar(UIMultiProgressBar refreshProgressBar);

    void setMessageListener(UIMessageListener messageHandler);
}
