package com.lorvitec.messaging;

import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Request;

import javax.jms.Message;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

import org.apache.log4j.Logger;

import wt.log4j.LogR;

/**
 * A subscription to an event (a JMS topic): each event received runs the execute task with the
 * event as its request, and the failure task, if any, when that fails. It also holds the publisher
 * the service emits the event with.
 */
class EventListener extends MsgListener {
	private static final Logger log = LogR.getLogger(EventListener.class.getName());

	String eventUri;
	String eventName;
	String executeTask;
	String failureTask;
	String subscriptionName;
	TopicSession session;
	Topic topic;
	TopicPublisher publisher;
	TopicSubscriber subscriber;

	public void onMessage(Message message) {
		if (message == null) {
			log.error("EventListener.onMessage(): received null message.");
			// A null message returns before the try, so it is never acknowledged.
			return;
		}
		try {
			IeRequest request = getRequest(message);
			if (request == null) {
				log.error("EventListener.onMessage(): no request for event \"" + eventName + "\"");
				return;
			}
			// Only the execute task receives the input stream, and the failure task runs without
			// it.
			IeMultipartInputStream input = (IeMultipartInputStream) request.getMetaValue("INPUT_STREAM");
			Request requestx = new Request(request);
			updateServerContext(requestx, message);
			try {
				if (log.isInfoEnabled()) log.info("EventListener.onMessage(): event \"" + eventName + "\" executes task \"" + executeTask + "\"");
				executeTask(executeTask, requestx, message, input);
			} catch (Exception e) {
				log.error("EventListener.onMessage(): error executing \"" + executeTask + "\"", e);
				// With no failure task, the error is only logged.
				if (failureTask == null) return;
				// The failure task gets the same request, and if it fails, the outer catch logs
				// the error.
				executeTask(failureTask, requestx, message, null);
			}
		} catch (Exception e) {
			log.error("EventListener.onMessage(): error processing event \"" + eventName + "\"", e);
		} finally {
			// Every non-null message is acknowledged, whether its tasks succeed, fail or find no
			// request.
			ack(message);
		}
	}
}
