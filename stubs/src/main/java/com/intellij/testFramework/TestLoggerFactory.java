// Stand-in for the platform's TestLoggerFactory: the loggers of tests, which write as the host's do.
package com.intellij.testFramework;

import com.intellij.openapi.diagnostic.Logger;

public final class TestLoggerFactory implements Logger.Factory {
  @Override public Logger getLoggerInstance(String category) { return new Logger(category) { }; }
}
