// Stand-in for the platform's RemoteUtil: what a call through a remote proxy threw, without the remoting's wrapper.
package com.intellij.execution.rmi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import java.rmi.RemoteException;

public final class RemoteUtil {
  private RemoteUtil() { }

  public static Throwable unwrap(Throwable e) {
    Throwable t = e;
    while ((t instanceof RemoteException || t instanceof InvocationTargetException || t instanceof UndeclaredThrowableException)
           && t.getCause() != null && t.getCause() != t) {
      t = t.getCause();
    }
    return t;
  }
}
