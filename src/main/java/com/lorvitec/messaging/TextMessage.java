/*
 * Maps between a webject's params and a JMS TextMessage. ie2jms joins the data of every put-type
 * param of kind 9, in param order, into the message text and rejects any other put kind. jms2ie
 * places the whole text in one attribute named "text" on a single element in one group.
 */
package com.lorvitec.messaging;

import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Request;
import com.lorvitec.object.factory.Webject;

import java.util.Enumeration;

import javax.jms.Message;
import javax.jms.Session;

public class TextMessage extends MsgProcessor {

  /**
   * Convert ie to jms.
   * @param request a com.lorvitec.object.IeRequest object
   * @param session a javax.jms.Session object
   * @param webject a com.lorvitec.object.factory.Webject object
   * @return a javax.jms.Message object
   * @exception Exception
   */
  @Override
  public Message ie2jms(IeRequest request, Session session, Webject webject) throws Exception {
    javax.jms.TextMessage message = session.createTextMessage();
    // Values are appended with no separator, so data "ab" and "cd" produce the text "abcd"; with
    // no put-type params the text is empty.
    StringBuffer buffer = new StringBuffer();
    for (Enumeration enumeration = webject.getParams(null); enumeration.hasMoreElements();) {
      Param param = (Param)enumeration.nextElement();
      if (isPutTypeParam(param)) {
        switch (getPutType(param)) {
          case 9: {
            buffer.append(param.getData());
            break;
          }
          default: {
            // Only kind 9 fits a text body; any other put type aborts the conversion with a syntax
            // error that names the type.
            throw new IESyntaxException("com.lorvitec.util.IEResource", "119", new Object[] {types[getPutType(param)], "TextMessage"});
          }
        }
      }
    }
    message.setText(buffer.toString());
    return message;
  }

  /**
   * Convert jms to ie.
   * @param message a javax.jms.Message object
   * @param webject a com.lorvitec.object.factory.Webject object
   * @return a com.lorvitec.object.IeRequest object
   * @exception Exception
   */
  @Override
  public IeRequest jms2ie(Message message, Webject webject) throws Exception {
    if (!(message instanceof javax.jms.TextMessage)) {
      throw new IEFatalException("com.lorvitec.util.IEResource", "146", new Object[] {"javax.jms.TextMessage"});
    }
    javax.jms.TextMessage textMessage = (javax.jms.TextMessage)message;
    // Unlike the stream variant, a null webject is allowed here, and the group is then named
    // "TextMessage"; otherwise GROUP_OUT chooses the name, with the same default.
    Group group = new Group(webject != null ? webject.paramValue("GROUP_OUT", "TextMessage") : "TextMessage");
    Element element = new Element();
    group.setElement(element);
    element.addAtt(new Att("text", textMessage.getText()));
    // The request is created with an empty name before the group is added and the result is
    // returned.
    Request request = new Request("");
    request.getTask().getVdb().addGroup(group.getGroup());
    return request.getRequest();
  }
}
