// Stand-in for the platform's OutputBuildEventImpl: text a build tool printed, on its standard output or error.
package com.intellij.build.events.impl;

import com.intellij.build.events.BuildEvent;

public class OutputBuildEventImpl implements BuildEvent {
  private final Object myParentId;
  private final String myMessage;
  private final boolean myStdOut;

  public OutputBuildEventImpl(Object parentId, String message, boolean stdOut) {
    myParentId = parentId;
    myMessage = message;
    myStdOut = stdOut;
  }

  @Override public Object getParentId() { return myParentId; }

  @Override public String getMessage() { return myMessage; }

  public boolean isStdOut() { return myStdOut; }
}
