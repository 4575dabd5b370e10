package com.lorvitec.sql92;

public class syntax_error extends Exception {
  /**
   * Create a `syntax_error' with a message associated with the error.
   * The error message is accessible by means
   * of java.lang.Throwable's getMessage method.
   */
  public syntax_error(String info) {
    super(info);
  }

  /**
   * Prints the message and stack trace, then ends the whole JVM with status -1.
   */
  public void crash () {
    System.err.println("Fatal Syntax Error Detected");
    System.err.println(this.getMessage());
    this.printStackTrace();
    System.exit(-1);
  }
}
