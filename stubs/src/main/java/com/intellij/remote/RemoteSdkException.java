// Stands in for the platform's failure on a remote machine.
package com.intellij.remote;

import com.intellij.execution.ExecutionException;

public class RemoteSdkException extends ExecutionException {
  public RemoteSdkException(String message) { super(message); }
}
