// Stand-in for the toolchains' Checker: prepares a check on the UI thread, runs it in the background and shows the
// result on the UI thread again; a new run waits for the one before.
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.openapi.application.ApplicationManager;

public abstract class Checker<S> {
  private final String myName;

  protected Checker(String name) { myName = name; }

  protected abstract S prepareOnAWT();

  protected abstract void runInBackground(S state);

  protected abstract void applyOnAWT(S state);

  public synchronized void run() {
    S[] state = (S[])new Object[1];
    ApplicationManager.getApplication().invokeAndWait(() -> state[0] = prepareOnAWT());
    runInBackground(state[0]);
    ApplicationManager.getApplication().invokeLater(() -> applyOnAWT(state[0]));
  }

  @Override public String toString() { return myName; }
}
