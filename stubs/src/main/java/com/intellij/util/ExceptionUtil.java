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

  public static Throwable getRootCause(Throwable e) {
    while (e.getCause() != null && e.getCause() != e) e = e.getCause();
    return e;
  }

  /** Throws the throwable as it is, checked or not. */
  /** Throws the throwable again if it is unchecked; a checked one is left to the caller. */
  public static void rethrowUnchecked(Throwable e) {
    if (e instanceof RuntimeException) throw (RuntimeException)e;
    if (e instanceof Error) throw (Error)e;
  }

  public static RuntimeException rethrow(Throwable e) { throw ExceptionUtil.<RuntimeException>sneaky(e); }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> T sneaky(Throwable e) throws T { throw (T)e; }

  public static String getMessage(Throwable e) { return e.getMessage() != null ? e.getMessage() : e.getCause() != null ? getMessage(e.getCause()) : null; }

  /** The stack trace of the error as the user sees it (here: all of it). */
  public static String getUserStackTrace(Throwable e, com.intellij.openapi.diagnostic.Logger log) { return getThrowableText(e); }

  public static String getThrowableText(Throwable e) {
    StringWriter w = new StringWriter();
    e.printStackTrace(new PrintWriter(w));
    return w.toString();
  }

  /** The first of the error and its causes that is of the class, or null. */
  public static <T> T findCause(Throwable e, Class<T> cause) {
    for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) if (cause.isInstance(t)) return cause.cast(t);
    return null;
  }
}
