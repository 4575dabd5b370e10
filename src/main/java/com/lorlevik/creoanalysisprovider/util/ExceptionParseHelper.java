package com.lorlevik.creoanalysisprovider.util;

/**
 * Class to help to parse the exception messages and relate them to one particular problem
 */
public class ExceptionParseHelper {
				
	private static String REPLAY_MANAGEMENT_SERVICES_NAME = "TW.AnalysisServices.ReplayManagementServicesAPI";
	
	private static String CREATE_REPLAY_SERVICE_NAME = "CreateReplay";
	
	/**
	 * Parses the service error message and returns the probable cause of the problem
	 * @param inMessage - initial message
	 * @return the parsed message
	 */
	public static String parseExceptionMessage(String inMessage) {
		
		String outMessage = null;
		
        // Both names must appear, so messages from other services or other replay services return
        // null.
        if(inMessage != null && !inMessage.isEmpty() && inMessage.contains(CREATE_REPLAY_SERVICE_NAME)  && inMessage.contains(REPLAY_MANAGEMENT_SERVICES_NAME)) {
			// in this case we're sure that the class where the error happened is ReplayManagementServiceAPI
        	outMessage = parseCreateReplayMessages(inMessage);
        }

		return outMessage;
	}

	/**
	 * Parses the CreateReplay service exceptions
	 * @param inMessage - initial message
	 * @return the parsed message
	 */
	private static String parseCreateReplayMessages(String inMessage) {
		// Keeps only the text after the last "<services name> :" marker; with no marker the whole
		// message is returned unchanged.
		String[] splitMessages = inMessage.split(REPLAY_MANAGEMENT_SERVICES_NAME + " :");
		return splitMessages[splitMessages.length-1];
	}
	
}
