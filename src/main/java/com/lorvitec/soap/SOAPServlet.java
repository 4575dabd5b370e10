package com.lorvitec.soap;

import com.lorvitec.au.NamingService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that hands each SOAP request (HTTP POST) to an RPCHandler.
 */
public abstract class SOAPServlet extends HttpServlet
{
  /**
   * Null unless a subclass sets it.
   */
  private String defaultDomain = null;

  /**
   * Names this virtual machine for the naming service.
   */
  protected void setVMName(String name)
  {
    // This is a static setting, so it names the whole virtual machine, not just this servlet.
    NamingService.setVMName(name);
  }

  /**
   * The domain of the tasks of a request whose class names none.
   */
  protected void setDefaultDomain(String defaultDomain)
  {
    this.defaultDomain = defaultDomain;
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    // A new handler for each request, so requests served at the same time on different threads
    // share no handler state.
    RPCHandler handler = new RPCHandler();
    handler.setDefaultDomain(defaultDomain);
    handler.setRemoteHost(request.getRemoteHost());
    handler.process(request, response);
  }
}
