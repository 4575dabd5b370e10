/*
 * Type identifiers that the filter factories compare with equals to choose the message, folder or
 * content variant.
 */
package com.lorvitec.email;

public class Constants {
	public static final String CONTENT_FTI = "com.lorvitec.email.Content";
	public static final String FOLDER_FTI = "com.lorvitec.email.Folder";
	public static final String MESSAGE_FTI = "com.lorvitec.email.Message";
}
