// Stand-in for the platform's ExceptionUtil.
package com.intellij.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionUtil {
  private ExceptionUtil() { }

  public static boolean causedBy(Throwable e, Class<?> cause) {
    for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) if (cause.isInstance(t)) return true;
    return false;
  }

  public static String getMessage(Throwable e) { return e.getMessage() != null ? e.getMessage() : e.getCause() != null ? getMessage(e.getCause()) : null; }

  public static String getThrowableText(Throwable e) {
    StringWriter w = new StringWriter();
    e.printStackTrace(new PrintWriter(w));
    return w.toString();
  }
}
