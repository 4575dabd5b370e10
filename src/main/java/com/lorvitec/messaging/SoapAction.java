package com.lorvitec.messaging;

public class SoapAction {

		private String methodName = ""; 
		private String className = "";
		
		public SoapAction (String soapAction) {
			
			parseSoapAction (soapAction) ;   // splits out method and class names from soapAction
		}
		
		/**
		 * Accepts forms such as "\"urn:ie-soap-rpc:Foo!bar\"", giving class Foo and method bar;
		 * quotes and each prefix are optional and prefix matching ignores case.
		 */
		public void parseSoapAction (String soapAction) {
			
			if (soapAction.startsWith("\"") && soapAction.endsWith("\""))
		    {
		      soapAction = soapAction.substring(1, soapAction.length() - 1);
		    }
		    
		    if (soapAction.toLowerCase().startsWith("urn:"))
			{
		      soapAction = soapAction.substring(4);
		    }
		    
		    if (soapAction.toLowerCase().startsWith("ie-soap-rpc:"))
			{
		      soapAction = soapAction.substring(12);
		    }
		    
		    // Without a '!' indexOf is -1: there is no class name and the whole action is the method name.
		    int indexOf = soapAction.indexOf("!");
		    
		    className = indexOf < 0 ? "" : soapAction.substring(0, indexOf);
		   
		    methodName = soapAction.substring(indexOf+1);
		}
		
		public String getMethodName () {
			
			return methodName ;
		}
		
		public String getClassName () {
			
			return className ;
		}
	}
