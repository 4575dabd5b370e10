/*
 * Maps between a webject's typed parameters and a JMS StreamMessage. ie2jms walks the webject's
 * params in order and writes the data of each put-type param as the value kind chosen by
 * getPutType. jms2ie reads the stream back in the same param order, one read for each get-type
 * param, and stores each value as an attribute, named by the param's data, on a single element. A
 * stream has no field names, so the order of the params must match the order of the fields.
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

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;

import javax.jms.Message;
import javax.jms.Session;

public class StreamMessage extends MsgProcessor {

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
    // Params that are not put-type params are ignored; an empty param list yields an empty stream
    // message.
    javax.jms.StreamMessage message = session.createStreamMessage();
    for (Enumeration enumeration = webject.getParams(null); enumeration.hasMoreElements();) {
      Param param = (Param)enumeration.nextElement();
      if (isPutTypeParam(param)) {
        switch (getPutType(param)) {
          case 0: {
            message.writeBoolean(toBoolean(param.getData()));
            break;
          }
          case 1: {
            // Only the first byte of the data's platform-encoded bytes is written; the rest of the
            // string is dropped.
            message.writeByte(param.getData().getBytes()[0]);
            break;
          }
          case 2: {
            message.writeBytes(param.getData().getBytes());
            break;
          }
          case 3: {
            // Only the first character of the data is written.
            message.writeChar(param.getData().charAt(0));
            break;
          }
          case 4: {
            // The numeric cases parse the data text, so data that is not a number of the matching
            // kind raises NumberFormatException and no message is returned.
            message.writeDouble(Double.parseDouble(param.getData()));
            break;
          }
          case 5: {
            message.writeFloat(Float.parseFloat(param.getData()));
            break;
          }
          case 6: {
            message.writeInt(Integer.parseInt(param.getData()));
            break;
          }
          case 7: {
            message.writeLong(Long.parseLong(param.getData()));
            break;
          }
          case 8: {
            message.writeShort(Short.parseShort(param.getData()));
            break;
          }
          case 9: {
            message.writeString(param.getData());
            break;
          }
          default: {
            // Any put type outside 0 to 9 is rejected; the error names the entry of types at that
            // index.
            throw new IESyntaxException("com.lorvitec.util.IEResource", "119", new Object[] {types[getPutType(param)], "StreamMessage"});
          }
        }
      }
    }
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
    // Both checks run before anything is read; the webject is required here because it supplies
    // the parameters that decide what to read.
    if (!(message instanceof javax.jms.StreamMessage)) {
      throw new IEFatalException("com.lorvitec.util.IEResource", "146", new Object[] {"javax.jms.StreamMessage"});
    }
    if (webject == null) {
      throw new IEFatalException("com.lorvitec.util.IEResource", "145", new Object[] {"StreamMessage"});
    }
    javax.jms.StreamMessage streamMessage = (javax.jms.StreamMessage)message;
    // The group takes its name from the webject's GROUP_OUT parameter, defaulting to
    // "StreamMessage"; all values go into one element of that group.
    Group group = new Group(webject.paramValue("GROUP_OUT", "StreamMessage"));
    Element element = new Element();
    group.setElement(element);
    for (Enumeration enumeration = webject.getParams(null); enumeration.hasMoreElements();) {
      Param param = (Param)enumeration.nextElement();
      if (isGetTypeParam(param)) {
        switch (getGetType(param)) {
          case 0: {
            // The param's data is used as the attribute name, and the next stream field becomes
            // its value.
            element.addAtt(new Att(param.getData(), streamMessage.readString()));
            break;
          }
          case 1: {
            // byte is read as a string
            element.addAtt(new Att(param.getData(), streamMessage.readString()));
            break;
          }
          case 2: {
            // read the byte array field in chunks of 1024 bytes
            byte[] target = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int count = -1;

            do
            {
                count = streamMessage.readBytes(target);
                // readBytes returns -1 once the field is used up, which ends the loop when the
                // field length is an exact multiple of 1024.
                if (count == -1)
                    break;
                 
                baos.write(target, 0, count);
            } while (count >= 1024);

            baos.flush();
            byte [] returnBytes = baos.toByteArray();
            baos.close();
            // The attribute holds the raw bytes rather than a string.
            element.addAtt(new Att(param.getData(), returnBytes));
            break;
          }
          case 3: {
            // char is read as a string
            element.addAtt(new Att(param.getData(), streamMessage.readString()));
            break;
          }
          case 4: {
            element.addAtt(new Att(param.getData(), new Double(streamMessage.readDouble())));
            break;
          }
          case 5: {
            element.addAtt(new Att(param.getData(), new Float(streamMessage.readFloat())));
            break;
          }
          case 6: {
            element.addAtt(new Att(param.getData(), new Integer(streamMessage.readInt())));
            break;
          }
          case 7: {
            element.addAtt(new Att(param.getData(), new Long(streamMessage.readLong())));
            break;
          }
          case 8: {
            element.addAtt(new Att(param.getData(), new Short(streamMessage.readShort())));
            break;
          }
          case 9: {
            element.addAtt(new Att(param.getData(), streamMessage.readString()));
            break;
          }
          default: {
            throw new IESyntaxException("com.lorvitec.util.IEResource", "119", new Object[] {types[getGetType(param)], "StreamMessage"});
          }
        }
      }
    }
    // The group is wrapped in a new request and returned as an IeRequest.
    Request request = new Request("StreamMessage");
    request.getTask().getVdb().addGroup(group.getGroup());
    return request.getRequest();
  }
}
