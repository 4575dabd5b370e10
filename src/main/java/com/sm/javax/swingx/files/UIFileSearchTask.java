package com.sm.javax.swingx.files;

import com.sm.javax.iox.files.IOFileSearch;
import com.sm.javax.swingx.UIProgressControllableContentHolder;
import com.sm.javax.utilx.Tuple2;

/**
 * Description of a file search task represented by search name (title) and 
 * search itself.
 * @see IOFileSearch
 */
class UIFileSearchTask extends UIProgressControllableContentHolder<Tuple2<String, IOFileSearch>> {

	/**
	 * Either part may be null; a null search means a title-only placeholder.
	 */
	public UIFileSearchTask(String title, IOFileSearch fileSearch) {
		super(new Tuple2<String, IOFileSearch>(title, fileSearch));
	}

	public String getTitle() {
		return getContent()._1;
	}
	
	public IOFileSearch getFileSearch() {
		return getContent()._2;
	}
	
}
