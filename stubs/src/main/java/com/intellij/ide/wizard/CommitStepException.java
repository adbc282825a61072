// Stand-in for the platform's CommitStepException: a wizard step refuses its input, with the message shown.
package com.intellij.ide.wizard;

public class CommitStepException extends Exception {
  public CommitStepException(String message) { super(message); }
}
