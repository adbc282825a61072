// Stand-in for the platform's TestDialog: the answer a test gives the message dialogs in place of a user.
package com.intellij.openapi.ui;

@FunctionalInterface
public interface TestDialog {
  /** No test answer set: the message dialogs answer as they do outside tests. */
  TestDialog DEFAULT = message -> { throw new IllegalStateException("no test answer for: " + message); };
  TestDialog OK = message -> Messages.OK;

  int show(String message);
}
