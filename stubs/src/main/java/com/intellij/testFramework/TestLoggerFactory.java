// Stand-in for the platform's TestLoggerFactory: the loggers of tests, which write as the host's do.
package com.intellij.testFramework;

import com.intellij.openapi.diagnostic.Logger;

public final class TestLoggerFactory implements Logger.Factory {
  @Override public Logger getLoggerInstance(String category) { return new Logger(category) { }; }

  /** Prints each record of a java.util.logging logger to standard output. */
  public static class LogToStdoutJulHandler extends java.util.logging.Handler {
    @Override public void publish(java.util.logging.LogRecord record) {
      System.out.println(record.getLevel() + " " + record.getLoggerName() + ": " + record.getMessage());
    }

    @Override public void flush() { System.out.flush(); }

    @Override public void close() { }
  }
}
