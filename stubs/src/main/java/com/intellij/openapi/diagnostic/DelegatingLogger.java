// Stand-in for the platform's DelegatingLogger: a logger that hands every call to another one.
package com.intellij.openapi.diagnostic;

public class DelegatingLogger<T extends Logger> extends Logger {
  private final T delegate;

  public DelegatingLogger(T delegate) {
    // This stub does not override setLevel, so a level set through it is stored under the category
    // "delegating" and never reaches the delegate, unlike the platform's.
    super("delegating");
    this.delegate = delegate;
  }

  @Override public boolean isDebugEnabled() { return delegate.isDebugEnabled(); }
  @Override public boolean isTraceEnabled() { return delegate.isTraceEnabled(); }
  @Override public void trace(String message) { delegate.trace(message); }
  @Override public void debug(String message) { delegate.debug(message); }
  @Override public void debug(Throwable t) { delegate.debug(t); }
  @Override public void debug(String message, Throwable t) { delegate.debug(message, t); }
  @Override public void info(String message) { delegate.info(message); }
  @Override public void info(Throwable t) { delegate.info(t); }
  @Override public void info(String message, Throwable t) { delegate.info(message, t); }
  @Override public void warn(String message) { delegate.warn(message); }
  @Override public void warn(Throwable t) { delegate.warn(t); }
  @Override public void warn(String message, Throwable t) { delegate.warn(message, t); }
  @Override public void error(String message) { delegate.error(message); }
  @Override public void error(Throwable t) { delegate.error(t); }
  @Override public void error(String message, Throwable t) { delegate.error(message, t); }
  @Override public void error(String message, String... details) { delegate.error(message, details); }
}
