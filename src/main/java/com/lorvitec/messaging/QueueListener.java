/*
 * Receives messages from one JMS queue, optionally through a message selector, and for each one
 * builds a request, checks its signature, picks a task name and runs it, then sends a reply or
 * just acknowledges the message. A primary listener uses a connection handed to it and can start
 * child listeners, each with its own connection and session, so several messages are handled at
 * once. Replies and SOAP faults go to the message's JMSReplyTo queue or a configured default
 * queue, reuse the original correlation ID or message ID, and copy the application properties.
 * Most outcome paths end in ack(message), directly or through queueResponse or queueSoapError.
 */
package com.lorvitec.messaging;

import com.lorvitec.exception.fatal.IEFatalServiceException;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Request;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.util.IEException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.xml.soap.SOAPException;

import org.apache.log4j.Logger;

import wt.log4j.LogR;

/**
* Listens on a JMS queue and executes the requested task for each received message.
*/

class QueueListener extends MsgListener {

	/**
	 * queueWhere is the message selector used when the receiver is created; queueId joins the
	 * queue name and the selector text into one string.
	 */
	public String queueName, queueWhere, queueId, queueUri, executeTask;
	public QueueSession session;
	public QueueSender sender;
	public QueueReceiver receiver;
	public Queue queue;
	public QueueBrowser browser;
	private QueueConnectionFactory cxFact;
	/**
	 * Total receivers for this queue counting this one, so 3 means this listener plus two
	 * children.
	 */
	private int concurrency = 1;
	/**
	 * Filled only on a primary listener, and only when startReceiver gets a concurrency above 1.
	 */
	private List<QueueListener> children = null;
	/**
	 * False for children, which also marks that the listener owns its connection and must close it
	 * in shutdown.
	 */
	private boolean primary = true;
	private static final Logger log = LogR.getLogger(QueueListener.class.getName());

	/**
	 * Primary constructor: the connection is supplied by the caller and is not closed by shutdown.
	 * The receiver, sender and browser stay null until startReceiver runs.
	 */
	QueueListener(QueueConnectionFactory cxFact, QueueConnection cx, Queue queue, String queueUri, String user, String pass, String queueWhere, String svcName)
			throws JMSException {
		this.cxFact = cxFact;
		this.connection = cx;
		this.queueUri = queueUri;
		this.user = user;
		this.pass = pass;
		this.serviceName = svcName;
		// A non-transacted session with acknowledge mode CLIENT_ACKNOWLEDGE, so a message
		// stays unacknowledged until ack(message) is called explicitly.
		this.session = ((QueueConnection) this.connection).createQueueSession(false, QueueSession.CLIENT_ACKNOWLEDGE);
		this.queue = queue;
		this.queueName = queue.getQueueName();
		this.queueWhere = queueWhere;
		this.queueId = this.queueName + queueWhere;
		this.receiver = null;
		this.sender = null;
		this.browser = null;
	}

	/**
	 * Child constructor: opens its own connection, with user and password only when both are
	 * non-null, and copies the queue, selector and service name. executeTask is copied now, so the
	 * parent's value must be set before startReceiver creates children.
	 */
	private QueueListener(QueueListener parent) throws JMSException {
		this.primary = false;
		this.cxFact = parent.cxFact;
		this.queueUri = parent.queueUri;
		this.user = parent.user;
		this.pass = parent.pass;
		if (this.user != null && this.pass != null) {
			this.connection = this.cxFact.createQueueConnection(user, pass);
		} else {
			this.connection = this.cxFact.createQueueConnection();
		}
		this.serviceName = parent.serviceName;
		this.session = ((QueueConnection) this.connection).createQueueSession(false, QueueSession.CLIENT_ACKNOWLEDGE);
		this.queue = parent.queue;
		this.queueName = parent.queueName;
		this.queueWhere = parent.queueWhere;
		this.queueId = parent.queueId;
		this.receiver = null;
		this.sender = null;
		this.browser = null;
		this.executeTask = parent.executeTask;
	}

	/**
	 * Children always report 1, so only the primary reports the configured receiver count.
	 */
	int getConcurrency() {
		return this.primary? this.concurrency: 1;
	}

	/**
	 * Creates the receiver, with the selector when queueWhere is non-null, and registers this
	 * object as its listener. On a primary with concurrency 3, two children are built and each is
	 * started with 1, so no child creates further children. JMS delivers nothing to a listener
	 * until its connection is started, so the connection is stopped and started again at the end.
	 */
	void startReceiver(int concurrency)
			throws JMSException {
		this.receiver = this.queueWhere != null ? this.session.createReceiver(this.queue, this.queueWhere)
				: this.session.createReceiver(this.queue);
		this.receiver.setMessageListener(this);
		this.concurrency = concurrency;
		if (this.primary && concurrency > 1) {
			this.children = new ArrayList<QueueListener>(concurrency - 1);
			if (log.isDebugEnabled()) {
				log.debug("QueueListener.startReceiver(): starting " + (concurrency-1) + " redundant receivers.");
			}
			for (int i = 0; i < concurrency - 1; ++i) {
				QueueListener l = new QueueListener(this);
				l.startReceiver(1);
				this.children.add(l);
			}
			if (log.isDebugEnabled()) {
				log.debug("QueueListener.startReceiver(): started " + (concurrency-1) + " redundant receivers.");
			}
		}
		this.connection.stop();
		this.connection.start();
		log.debug("QueueListener.startReceiver(): connection restarted.");
	}

	/**
	 * Children are shut down before the parent's own receiver, sender, browser and session are
	 * closed. A close error is logged and the next resource is still closed. Only a child closes
	 * its connection, because the primary's connection came from the caller.
	 */
	void shutdown() {
		if (this.primary) {
			if (this.children != null) {
				Iterator<QueueListener> i = this.children.iterator();
				while (i.hasNext()) {
					i.next().shutdown();
				}
				this.children.clear();
				this.children = null;
			}
		}
		if (this.receiver != null) {
			try {
				this.receiver.close();
			} catch (JMSException e) {
				log.error("MsgService.closeQueueListener(): receiver error", e);
			}
			this.receiver = null;
		}
		if (this.sender != null) {
			try {
				this.sender.close();
			} catch (JMSException e) {
				log.error("MsgService.closeQueueListener(): sender error", e);
			}
			this.sender = null;
		}
		if (this.browser != null) {
			try {
				this.browser.close();
			} catch (JMSException e) {
				log.error("MsgService.closeQueueListener(): browser error", e);
			}
			this.browser = null;
		}
		if (this.session != null) {
			try {
				this.session.close();
			} catch (JMSException e) {
				log.error("MsgService.closeQueueListener(): session error", e);
			}
		}
		if (!this.primary) {
			try {
				this.connection.close();
			} catch (JMSException e) {
				log.error("MsgService.closeQueueListener(): connection error", e);
			}
		}
	}

	/**
	 * Runs for each delivered message. Because the session uses client acknowledgement, each exit
	 * path decides whether to call ack(message).
	 */
	public void onMessage(Message message) {
		if (log.isInfoEnabled()) log.info("QueueListener.onMessage(): begin.");
		if (message == null) {
			log.error("QueueListener.onMessage(): received null message.");
			return;
		}
		IeRequest request = null;
		try {
			request = getRequest(message);
		} catch (Exception e) {
			log.error("QueueListener.onMessage(): error turning Message into IeRequest", e);
			// A SOAPException nested in an IEException is answered with a SOAP fault reply. Any
			// other failure sends the message to the bad message queue.
			try {
				IEException we = null;
				Throwable t = null;
				if (e instanceof IEException) {
					we = (IEException) e;
					t = we.getNestedThrowable();
				}
				if (t instanceof SOAPException) {
					try {
						SoapFault soapFault = new SoapFault(t);
						queueSoapError(message, soapFault.getSoapResponse());
						// The return skips the ack below because queueSoapError acknowledges the
						// message itself.
						return;
					} catch (Exception x) {
						log.error("QueueListener.onMessage(): sending message to bad message queue.", x);
						if (x instanceof IEException) {
							throw (IEException)x;
						} else {
							throw new IEException(x);
						}
					}
				} else {
					queueBadMessage(message, this.queueUri);
				}
			} catch (IEException x) {
				log.error("QueueListener.onMessage(): sending message to bad message queue.", x);
			}
			// Acknowledged even when sending to the bad message queue failed, so the message is
			// not left unacknowledged.
			ack(message);
			return;
		}
		if (request == null) {
			log.debug("QueueListener.onMessage(): request is null!!");
			try {
				queueBadMessage(message, this.queueUri);
			} catch (IEException x) {
				log.error("QueueListener.onMessage(): sending message to bad message queue.", x);
			}
			ack(message);
			return;
		}
		// Read before the request is wrapped, then passed unchanged to the task.
		IeMultipartInputStream input = (IeMultipartInputStream) request.getMetaValue("INPUT_STREAM");
		log.debug("QueueListener.onMessage(): validating request");
		Request requestx = new Request(request);
		try {
			// A failed signature check only logs and acknowledges, so the message is dropped
			// without going to the bad message queue.
			requestx.validateSignature(this.serviceName);
		} catch (Exception e) {
			log.error("request is not trusted, discarding.");
			ack(message);
			return;
		}
		try {
			updateServerContext(requestx, message);
		} catch (Exception e) {
			log.error("QueueListener.onMessage(): error turning Message into IeRequest", e);
			try {
				queueBadMessage(message, this.queueUri);
			} catch (IEException x) {
				log.error("QueueListener.onMessage(): sending message to bad message queue.", x);
			}
			ack(message);
			return;
		}
		// The task comes from the request's own task name for SOAP and LorviTec processors, and
		// from the com_lorvitec_task_uri property otherwise. When neither is set, executeTask is
		// the fallback.
		String messageProcessorType = getProperty(message, "com_lorvitec_messageProcessor");
		String tname = null;
		if (messageProcessorType != null &&
				(messageProcessorType.equalsIgnoreCase("RPCSoapMessage") ||
				messageProcessorType.equalsIgnoreCase("SoapMessage"))) {
			tname = requestx.getTask().getName();
			if (tname != null) tname = tname.trim();
			if (tname == null || tname.equals("")) {
				tname = this.executeTask;
			}
		} else if (messageProcessorType != null && messageProcessorType.equalsIgnoreCase("LorviTec")) {
			tname = requestx.getTask().getName();
			if (tname != null) tname = tname.trim();
			if (tname == null || tname.equals("")) {
				tname = this.executeTask;
			}
		} else {
			tname = getProperty(message, "com_lorvitec_task_uri");
			if (tname != null) tname = tname.trim();
			if (tname == null || tname.equals("")) {
				tname = this.executeTask;
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("QueueListener.onMessage(): task to execute = " + tname);
		}
		// With no task from the request, the property or executeTask, the message cannot run and
		// goes to the bad message queue.
		if (tname == null || tname.equals("")) {
			try {
				queueBadMessage(message, this.queueUri);
			} catch (IEException x) {
				log.error("QueueListener.onMessage(): sending message to bad message queue.", x);
			}
			ack(message);
			return;
		}
		if (log.isDebugEnabled()) {
			log.debug("QueueListener.onMessage(): retrieved message to execute task " + '\"' + tname + '\"' + " from queue " + '\"' + this.queueName + '\"');
		}
		IeRequest results = null;
		try {
			if (log.isInfoEnabled()) {
				String msgID = message.getJMSMessageID();
				log.info("QueueListener.onMessage(): JMSMessageID - " + msgID);
				log.info("QueueListener.onMessage(): JMSRedelivered - " + message.getJMSRedelivered());
			}
			results = executeTask(tname, requestx, message, input);
			if (results == null) {
				// A null task result is turned into an exception, so it follows the same error
				// path as a failed task.
				throw new IEFatalServiceException("Task " + '\"' + tname + '\"' + " returned null");
			}
			// On a first delivery, a non-empty IETestNoAck property forces the error path even
			// after a successful task. A redelivered copy of the message passes this check.
			String testNoAck = message.getStringProperty("IETestNoAck");
			if (!message.getJMSRedelivered() && 
					 testNoAck != null && !testNoAck.equals("")) {
				throw new IEException("The IETestNoAck Exception");
			}
		} catch (Exception e) {
			log.error("error executing " + '\"' + tname + '\"', e);
			if (messageProcessorType != null &&
					(messageProcessorType.equalsIgnoreCase("RPCSoapMessage") ||
					messageProcessorType.equalsIgnoreCase("SoapMessage"))) {
				// SOAP callers get a fault reply and no result message. queueSoapError does the
				// acknowledging.
				SoapFault soapFault = new SoapFault(e);
				try {
					queueSoapError(message, soapFault.getSoapResponse());
				} catch (Exception x) {
					log.error("error executing " + '\"' + tname + '\"', x);
				}
				return;
			} else {
				// For other types, a new request named after the task carries the exception as a
				// group, so LorviTec callers still get a reply holding the error.
				requestx = new Request(tname);
				requestx.getTask().addVdb(
					Group.newExceptionGroup("exception", e));
				results = requestx.getRequest();
			}
		}

		// Only these three processor types get a reply, and queueResponse acknowledges. Every
		// other type is acknowledged here with no reply.
		if (messageProcessorType != null && (
				messageProcessorType.equalsIgnoreCase("LorviTec") ||
				messageProcessorType.equalsIgnoreCase("RPCSoapMessage") ||
				messageProcessorType.equalsIgnoreCase("SoapMessage"))) {
			try { queueResponse(message, results); }
			catch(Exception ex) { log.error(ex,ex); }
			if (log.isInfoEnabled()) log.info("QueueListener.onMessage(): end - lorvitec message type");
			return;
		}
		ack(message);
		if (log.isInfoEnabled()) {
			log.info("QueueListener.onMessage(): end - non-lorvitec messge type");
		}
	}

	private void queueResponse(Message message, IeRequest results)
			throws Exception {
		Object o;
		String messageProcessorType = getProperty(message, "com_lorvitec_messageProcessor");
		// When there is no JMSReplyTo, the system property "<serviceName>.defaultResultsQueue"
		// names the queue, for example "Svc.defaultResultsQueue" for service "Svc". If that
		// property is also missing, no reply is sent but the message is still acknowledged at the
		// end.
		Queue replyQueue = (Queue) message.getJMSReplyTo();
		if (replyQueue == null) {
			String defaultQueue = System.getProperty(this.serviceName + ".defaultResultsQueue", null);
			if (defaultQueue != null) {
				replyQueue = MsgService.getMsgService(false, false).lookupQueue(defaultQueue);
			}
		}
		if (replyQueue != null) {
			Webject task = null;
			MsgProcessor processor = null;
			// The processor converts the results into a JMS message. For SOAP, the task name comes
			// from the SoapAction property when it is set, otherwise from the
			// com_lorvitec_SOAP_method property.
			if (messageProcessorType != null && messageProcessorType.equalsIgnoreCase("LorviTec")) {
				processor = new LorviTec();
				task = new Webject();
			} else if (messageProcessorType != null && 
							(messageProcessorType.equalsIgnoreCase("RPCSoapMessage") ||
							messageProcessorType.equalsIgnoreCase("SoapMessage"))) {
				if (messageProcessorType.equalsIgnoreCase("SoapMessage")) {
					processor = new SoapMessage();
				} else {
					processor = new RPCSoapMessage();
				}
				String soapAction = getProperty(message, "com_lorvitec_SoapAction");
				if (soapAction != null && !soapAction.equals("")) {
					SoapAction s = null;
					s = new SoapAction(soapAction);
					task = new Webject(s.getMethodName());
				} else {
					String soapTask = getProperty(message, "com_lorvitec_SOAP_method");
					task = new Webject(soapTask);
				}
			} else {
				throw new IEFatalServiceException("invalid soap message processor type");
			}
			processor.serviceName = this.serviceName;
			// GROUP_IN "*" is added as a parameter to the task Webject before the results are
			// converted.
			task.addParam(new Param("GROUP_IN", "*"));
			Message response = processor.ie2jms(results, this.session, task);
			response.setJMSDeliveryMode(DeliveryMode.PERSISTENT);
			String origJMSCorrelationID = message.getJMSCorrelationID();
			String jmsCorrelationID;
			// An existing correlation ID is carried over. Otherwise the request's message ID
			// becomes the reply's correlation ID, so the caller can match the reply to its
			// request.
			if (origJMSCorrelationID != null && !origJMSCorrelationID.equals("")) {
				jmsCorrelationID = origJMSCorrelationID;
				response.setJMSCorrelationID(jmsCorrelationID);
			} else {
				String jmsMessageID = message.getJMSMessageID();
				response.setJMSCorrelationID(jmsCorrelationID = jmsMessageID);
			}
			// Application properties are copied to the reply. JMSX properties, which are
			// JMS-defined, and JMS_ properties, which are provider-specific, are skipped. For SOAP
			// replies the message processor property is also left out. A property that fails to
			// copy is skipped without notice.
			Enumeration e = message.getPropertyNames();
			while (e.hasMoreElements()) {
				String s = (String) e.nextElement();
				if (messageProcessorType != null && (
						messageProcessorType.equalsIgnoreCase("RPCSoapMessage") ||
						messageProcessorType.equalsIgnoreCase("SoapMessage")) &&
						s.equalsIgnoreCase("com_lorvitec_messageProcessor")) {
					continue;
				}
				if (s == null)
					continue;
				if (s.startsWith("JMSX"))
					continue;
				if (s.startsWith("JMS_"))
					continue;
				try {
					o = message.getObjectProperty(s);
					response.setObjectProperty(s, o);
				} catch (JMSException ex) {
				}
			}
			QueueSender sender = this.session.createSender(replyQueue);
			// A time to live of 0 means the reply never expires. A string property that cannot be
			// converted to a long throws NumberFormatException, which is logged, and the value
			// stays 0.
			long ttl = 0;
			if (message.propertyExists("com_lorvitec_MmessageResultTtl")) {
				try {
					ttl = message.getLongProperty("com_lorvitec_MmessageResultTtl");
					sender.setTimeToLive(ttl);
				} catch (NumberFormatException e2) {
					log.error(e2,e2);
				}
			}
			// The delivery mode, priority and time to live given to send are the ones used, so the
			// reply keeps the request's priority.
			sender.send(response, DeliveryMode.PERSISTENT, message.getJMSPriority(), ttl);
			try {
				sender.close();
			} catch (JMSException e1) {
				log.error("QueueListener.onMessage() - QueueSender.close() error", e1);
			}
			if (log.isDebugEnabled()) {
				log.debug("QueueListener.onMessage(): Queue - " + replyQueue);
				log.debug("QueueListener.onMessage(): Correlation Identifier - " + jmsCorrelationID);
				log.debug("QueueListener.onMessage(): Priority - " + message.getJMSPriority());
				log.debug("QueueListener.onMessage(): Time To Live - " + ttl);
				log.debug("QueueListener.onMessage(): Message acknowledged");
			}
		}
		ack(message);
	}

	/**
	 * Sends a SOAP fault as a text message to the same reply queue as queueResponse, with the same
	 * correlation and TTL rules. The message processor property is never copied, so the fault does
	 * not look like a request to another processor.
	 */
	private void queueSoapError(Message message, String soapError)
			throws Exception {
		Object o;
		TextMessage error = this.session.createTextMessage();
		error.setText(soapError);
		Queue replyQueue = (Queue) message.getJMSReplyTo();
		if (replyQueue == null) {
			String defaultQueue = System.getProperty(this.serviceName + ".defaultResultsQueue", null);
			if (defaultQueue != null) {
				replyQueue = MsgService.getMsgService(false, true).lookupQueue(defaultQueue);
			}
		}
		if (replyQueue != null) {
			error.setJMSDeliveryMode(DeliveryMode.PERSISTENT);
			String origJMSCorrelationID = message.getJMSCorrelationID();
			String jmsCorrelationID;
			if (origJMSCorrelationID != null && !origJMSCorrelationID.equals("")) {
				jmsCorrelationID = origJMSCorrelationID;
				error.setJMSCorrelationID(jmsCorrelationID);
			} else {
				String jmsMessageID = message.getJMSMessageID();
				error.setJMSCorrelationID(jmsCorrelationID = jmsMessageID);
			}
			Enumeration e = message.getPropertyNames();
			while (e.hasMoreElements()) {
				String s = (String) e.nextElement();
				if (s == null)
					continue;
				if (s.startsWith("JMSX"))
					continue;
				if (s.startsWith("JMS_"))
					continue;
				if (s.equalsIgnoreCase("com_lorvitec_messageProcessor"))
					continue;
				try {
					o = message.getObjectProperty(s);
					error.setObjectProperty(s, o);
				} catch (JMSException ex) {
				}
			}
			QueueSender sender = this.session.createSender(replyQueue);
			long ttl = 0;
			if (message.propertyExists("com_lorvitec_MmessageResultTtl")) {
				try {
					ttl = message.getLongProperty("com_lorvitec_MmessageResultTtl");
					sender.setTimeToLive(ttl);
				} catch (NumberFormatException e2) {
					log.error(e2,e2);
				}
			}
			sender.send(error, DeliveryMode.PERSISTENT, message.getJMSPriority(), ttl);
			try {
				sender.close();
			} catch (JMSException e1) {
				log.error("QueueListener.onMessage() - QueueSender.close() error", e1);
			}
			if (log.isDebugEnabled()) {
				log.debug("QueueListener.onMessage(): Queue - " + replyQueue);
				log.debug("QueueListener.onMessage(): Correlation Identifier - " + jmsCorrelationID);
				log.debug("QueueListener.onMessage(): Priority - " + message.getJMSPriority());
				log.debug("QueueListener.onMessage(): Time To Live - " + ttl);
				log.debug("QueueListener.onMessage(): Message acknowledged");
			}
		}
		// Acknowledges even when no reply queue was found. An exception thrown earlier in this
		// method skips this step.
		ack(message);
	}
}
