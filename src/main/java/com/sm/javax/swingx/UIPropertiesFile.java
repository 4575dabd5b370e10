/*
 * Stores UIProperties in a java.util.Properties table that is read from and written to an XML
 * file. Groups are views sharing the same table that prefix every key, so
 * root.getGroup("a").getGroup("b") maps key k to a.b.k. Only the root instance has a file, so load
 * and save apply to it alone.
 */
package com.sm.javax.swingx;

import com.sm.javax.iox.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

public class UIPropertiesFile extends UIProperties {
	private final Properties properties;
	private final String comment;
	private final File file;
	private final String id;
	
	public UIPropertiesFile(File file, String comment) {
		this.file = file;
		this.comment = comment;
		this.id = "";
		properties = new Properties();
	}
	
	private UIPropertiesFile(String id, String groupName, Properties properties) {
		this.file = null;
		this.comment = null;
		// The prefix grows by groupName plus a dot; the root prefix is empty.
		this.id = id + groupName + ".";
		this.properties = properties;
	}
	
	public void load() throws FileNotFoundException, InvalidPropertiesFormatException, IOException {
		FileInputStream fis = new FileInputStream(file);
	    properties.loadFromXML(fis);
	    fis.close();
	}
	
	public void save() throws FileNotFoundException, IOException {
		// The XML is built in memory before the file is opened, so a serialization failure leaves
		// the existing file untouched; the copy then runs under an exclusive channel lock.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		properties.storeToXML(baos, comment);
		baos.close();
		
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		FileOutputStream fos = new FileOutputStream(file);
		FileLock lock = fos.getChannel().lock();
	    
	    StreamUtils.copy(bais, fos);
	    
	    lock.release();
	    fos.close();			
	}
	
	@Override
	public String getProperty(String id) {
		return properties.getProperty(this.id + id);
	}

	@Override
	public void setProperty(String id, String value) {
		properties.setProperty(this.id + id, value);
	}

	@Override
	public UIProperties getGroup(String id) {
		return new UIPropertiesFile(this.id, id, properties);
	}
}
