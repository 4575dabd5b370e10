/*
 * Builds a two-column grid from title and value pairs. detail queues pairs, and build clears the
 * panel, lays the pairs out one row each and empties the queue. Cells that are not components
 * become UILabels in the title or value style; components are added as they are.
 */
package com.sm.javax.swingx;

import com.sm.javax.langx.Strings;
import com.sm.javax.swingx.textx.TextStyle;
import com.sm.javax.utilx.Tuple2;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class UIDetailsPanel extends UIPanel {
	
	private ArrayList<Tuple2<Object, Object>> details = null;
	private final TextStyle titleStyle;
	private final TextStyle valueStyle;
	
	public UIDetailsPanel() {
		this(TextStyle.BOLD, TextStyle.EMPTY);
	}
	
	public UIDetailsPanel(TextStyle titleStyle, TextStyle valueStyle) {
		super();
		this.titleStyle = titleStyle;
		this.valueStyle = valueStyle;
		// Default padding is 10 pixels on each side, which border can replace.
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
	
	public UIDetailsPanel(TextStyle style) {
		this(style, TextStyle.EMPTY);
	}

	public UIDetailsPanel border(Border border) {
		setBorder(border);
		return this;
	}
	
	public UIDetailsPanel detail(Object title, Object value) {
		if (details == null) {
			details =  new ArrayList<>();
		}
		details.add(new Tuple2<>(title,  value));
		return this;
	}
	
	private void add(Object cell, TextStyle style) {
		if (cell instanceof Component) {
			this.add((Component)cell);
		} else {
			this.add(new UILabel(Strings.toString(cell)).style(style));
		}
	}
	
	/**
	 * Example: two detail calls give a 2x2 grid with titles on the left. A second build with no
	 * new details removes everything and leaves the panel empty.
	 */
	public UIDetailsPanel build() {
		removeAll();
	   	if (details != null) {
	   		setLayout(new GridLayout(details.size(), 2));
    		for (Tuple2<Object, Object> detail : details) {
    			add(detail._1, titleStyle);
    			add(detail._2, valueStyle);
    		}
    		details = null;
        }
		return this;
	}
}
