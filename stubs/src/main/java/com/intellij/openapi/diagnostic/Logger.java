// Stand-in for the platform's Logger: writes to the standard error stream; debug only with -Didea.debug=true; an error
// also goes to the errors the IDE's errors dialog reports (ErrorReports).
package com.intellij.openapi.diagnostic;

public class Logger {
  private static final boolean DEBUG = Boolean.getBoolean("idea.debug");
  private final String name;

  protected Logger(String name) { this.name = name; }

  /** Makes the loggers of a category. */
  public interface Factory {
    Logger getLoggerInstance(String category);
  }

  private static volatile Factory ourFactory;

  /** Loggers are made by an instance of the factory class from now on. */
  public static void setFactory(Class<? extends Factory> factoryClass) {
    try {
      java.lang.reflect.Constructor<? extends Factory> constructor = factoryClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      ourFactory = constructor.newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public static Logger getInstance(String category) { return ourFactory != null ? ourFactory.getLoggerInstance(category) : new Logger(category); }

  public static Logger getInstance(Class<?> cl) { return getInstance("#" + cl.getName()); }

  private void log(String level, Object message, Throwable t) {
    System.err.println("[" + level + "] " + name + ": " + (message == null ? "" : message));
    // an error goes to the IDE's errors dialog too, for the user to report
    if ("ERROR".equals(level)) com.intellij.idea.ErrorReports.logged.add(new IdeaLoggingEvent(message == null ? "" : message.toString(), t));
    if (t != null && (DEBUG || !"INFO".equals(level))) t.printStackTrace();
  }

  public boolean isDebugEnabled() { return DEBUG; }
  private volatile LogLevel level;
  /** Turns this category's trace (or debug) output on or off. */
  public void setLevel(LogLevel level) { this.level = level; }
  public boolean isTraceEnabled() { return DEBUG || level == LogLevel.TRACE; }
  public void trace(String message) { if (isTraceEnabled()) log("TRACE", message, null); }
  public void trace(Throwable t) { if (isTraceEnabled()) log("TRACE", t.getMessage(), t); }
  public void debug(String message) { if (DEBUG) log("DEBUG", message, null); }
  public void debug(Throwable t) { if (DEBUG) log("DEBUG", t.getMessage(), t); }
  public void debug(String message, Throwable t) { if (DEBUG) log("DEBUG", message, t); }
  public void info(String message) { log("INFO", message, null); }
  public void info(Throwable t) { log("INFO", t.getMessage(), t); }
  public void info(String message, Throwable t) { log("INFO", message, t); }
  public void warn(String message) { log("WARN", message, null); }
  public void warn(Throwable t) { log("WARN", t.getMessage(), t); }
  public void warn(String message, Throwable t) { log("WARN", message, t); }
  public void error(String message) { log("ERROR", message, null); }
  public void error(Throwable t) { log("ERROR", t.getMessage(), t); }
  public void error(String message, Throwable t) { log("ERROR", message, t); }
  /** Logs an error when value is false; returns value. */
  public boolean assertTrue(boolean value) { return assertTrue(value, ""); }
  public boolean assertTrue(boolean value, Object message) { if (!value) error("Assertion failed: " + message); return value; }
  public void error(String message, Attachment... attachments) {
    StringBuilder text = new StringBuilder(message);
    for (Attachment a : attachments) text.append("\n--- ").append(a.getPath()).append(" ---\n").append(a.getDisplayText());
    log("ERROR", text, null);
  }
  public void error(String message, Throwable t, Attachment... attachments) {
    StringBuilder text = new StringBuilder(message);
    for (Attachment a : attachments) text.append("\n--- ").append(a.getPath()).append(" ---\n").append(a.getDisplayText());
    log("ERROR", text, t);
  }
  public void error(String message, String... details) { log("ERROR", message + " " + String.join(" ", details), null); }
  public void error(String message, Throwable t, String... details) { log("ERROR", message + " " + String.join(" ", details), t); }
}
