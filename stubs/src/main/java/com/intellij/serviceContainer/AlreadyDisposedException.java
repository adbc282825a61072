// Stand-in for the platform's AlreadyDisposedException: a service asked of a disposed container.
package com.intellij.serviceContainer;

import java.util.concurrent.CancellationException;

public class AlreadyDisposedException extends CancellationException {
  public AlreadyDisposedException(String message) { super(message); }
}
