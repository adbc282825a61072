// Stands in for the platform's failure of a remote server runtime.
package com.intellij.remoteServer.util;

public class ServerRuntimeException extends Exception {
  public ServerRuntimeException(String message) { super(message); }
  public ServerRuntimeException(Throwable cause) { super(cause); }
}
