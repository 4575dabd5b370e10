/*
 * Guards a page with HTTP Basic authentication. When the tag ends, it reads the Authorization
 * header, copies the decoded user and password onto the first element of the server group, and
 * runs a configured task. The page goes on only if that task's result group passes the check. A
 * missing header, a non-fatal task failure, or a failing result sends a 401 challenge and skips
 * the rest of the page. The challenge, processor and task URI default to system properties unless
 * tag attributes set them.
 */
package com.lorvitec.jsp.taglibs;

import com.lorvitec.SAK.Task;
import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.exception.fatal.IETaskCompilerException;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.util.Base64;
import com.lorvitec.util.IEException;

import java.io.IOException;
import java.net.InetAddress;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTag;

public class AuthenticateTag
	extends com.lorvitec.jsp.taglibs.IeTagBase
	implements BodyTag {

	/**
	 * A null challenge is replaced in sendChallenge by a Basic realm named after the local host.
	 */
	private String challenge = 
		System.getProperty("com.lorvitec.jsp.taglibs.authenticationChallenge");
	private String processor = 
		System.getProperty("com.lorvitec.jsp.taglibs.authenticationProcessor");
	private String task = 
		System.getProperty("com.lorvitec.jsp.taglibs.authenticationTask");

	/**
	 * init
	 */
	public void init() {

		// Re-reads the property defaults, replacing any values given earlier through the setters.
		challenge = 
			System.getProperty("com.lorvitec.jsp.taglibs.authenticationChallenge");
		processor = 
			System.getProperty("com.lorvitec.jsp.taglibs.authenticationProcessor");
		task = 
			System.getProperty("com.lorvitec.jsp.taglibs.authenticationTask");
	} // init()

	/**
	 * setChallenge
	 * @param String challenge
	 */
	public void setChallenge(String challenge) {
		this.challenge = challenge;
	} // setChallenge()

	/**
	 * setProcessor
	 * @param String processor
	 */
	public void setProcessor(String processor) {
		this.processor = processor;
	} // setProcessor()

	/**
	 * setTask
	 * @param String task
	 */
	public void setTask(String task) {
		this.task = task;
	} // setTask()
	
	/**
	 * doStartTag - start tag processing
	 * @return int 
	 */
	public int doStartTag() throws JspException {

		// doEndTag later reads serverGroup, so the base setup runs before the body.
		initLorviTec();
		return(EVAL_BODY_TAG);

	} // doStartTag()

	/**
	 * doEndTag - end tag processing
	 * @return int 
	 */
	public int doEndTag() throws JspException {

        HttpServletRequest request = 
			(HttpServletRequest) pageContext.getRequest();
        String authentication = null;

		// With no Authorization header the client is always challenged, even when no task is
		// configured.
		if ((authentication = 
				request.getHeader("Authorization")) == null) {
			sendChallenge();
			return(SKIP_PAGE);
		}
		
        // A header is present but no task is set, so the credentials are accepted without any
        // check.
        if (task == null)
            return(EVAL_PAGE);

		// Only the Basic scheme is decoded; the 6 characters "Basic " are cut off and the rest is
		// Base64 text of "user:password".
		if (authentication != null && 
			authentication.startsWith("Basic ")) {
			String userPass = 
				Base64.decode(
					authentication.substring(6).trim());
			if (userPass != null) {
				// Splits at the first colon, so "ann:a:b" gives user "ann" and password "a:b"; a
				// decoded value without a colon adds no credentials, yet the task still runs.
				int index = userPass.indexOf(':');
				if (index != -1) {
					// Any earlier auth-user is removed first so that only the value from this
					// request stays on the element the task reads.
					Element authenticate = 
						serverGroup.getElementAt(0);
					authenticate.removeAtt("auth-user");
					authenticate.addAtt(new Att("auth-user",
	                    userPass.substring(0, index)));
					authenticate.addAtt(new Att("auth-password",
						userPass.substring(index + 1)));
				}
			}
		}

        // This local Task shadows the task field, which is why the URI below is read through
        // this.task.
        Task task = new Task();
		task.setServerGroup(serverGroup);

        if (processor != null)
            task.addProcessor(processor);
		
        task.setTaskURI(this.task);
		try {
			task.invoke();
		} catch (IEException e) {
			// Syntax, task-compiler and internal-service errors are printed and propagated; any
			// other IEException is taken as a failed login and answered with a challenge.
			if (e instanceof IEInternalServiceException ||
					e instanceof IESyntaxException ||
					e instanceof IETaskCompilerException) {
				e.printStackTrace(System.err);
				throw e;
			} else {
				sendChallenge();
				return(SKIP_PAGE);
			}
		} catch (java.io.IOException e) {
			// I/O failures while invoking are reported as internal-service errors, not as a failed
			// login.
			throw new IEInternalServiceException(e);
		} finally {
			// Runs on success, failure and exception alike, so the password never stays in the
			// server group for the rest of the page.
			Element authenticate = 
					serverGroup.getElementAt(0);
			if (authenticate != null)
				authenticate.removeAtt("auth-password");
		}
		// if we got this far, we take the existence
		// of the data group as confirmation
		Group dataGroup = 
			task.getGroup(null);
		// Success means a status-0 group that is either a status group or has at least one element.
		if (dataGroup == null || 
				dataGroup.getStatus() != 0 ||
				(dataGroup.getType() != Group.STATUS &&
					!dataGroup.getElements().hasMoreElements())) {
			sendChallenge();
			return(SKIP_PAGE);
		}

		// Only a successful check reaches here and lets the page after the tag render.
		return(EVAL_PAGE);

	} // doEndTag()

	/**
	 * sendChallenge
	 */
	private void sendChallenge()
		throws JspException {

		try {
			// The built realm is stored in the field, so later challenges from this instance reuse
			// it.
			if (challenge == null)
                challenge = 
					"Basic realm=\"" + 
					InetAddress.getLocalHost().getHostName() + 
					"\"";

			JspWriter out = 
				pageContext.getOut();
			// JspWriter.clear throws IOException if the buffer was already flushed; that case ends
			// up wrapped below.
			out.clear(); // discard any buffered page data
			HttpServletResponse response = 
				(HttpServletResponse) pageContext.getResponse();
			response.setHeader("WWW-Authenticate", challenge);
			response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			response.setContentType("text/html");
			out.println("<html><head>" + 
				"<title>Authentication Required</title>" +
				"</head><body>" + 
				"<h1>401: Authentication Required</h1>" + 
				"Please authenticate" + 
				"</body></html>");
		} catch (Exception e) {
			// JspException subtypes pass through unchanged; others, such as a failed host-name
			// lookup, are wrapped as internal-service errors.
			if (e instanceof JspException)
				throw (JspException)e;
			else
				throw new IEInternalServiceException(e);
		}
	} // sendChallenge()

} // class AuthenticateTag
