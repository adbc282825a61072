// Stand-in for the platform's XExecutionStack: the frames of a suspended thread.
package com.intellij.xdebugger.frame;

import java.util.List;

/**
 * A stack holding a display name; frames arrive through computeStackFrames into a container.
 */
public abstract class XExecutionStack {
  private final String myDisplayName;

  protected XExecutionStack(String displayName) { myDisplayName = displayName; }

  public final String getDisplayName() { return myDisplayName; }

  public abstract XStackFrame getTopFrame();

  public abstract void computeStackFrames(int firstFrameIndex, XStackFrameContainer container);

  public interface XStackFrameContainer {
    void addStackFrames(List<? extends XStackFrame> stackFrames, boolean last);

    default void errorOccurred(String errorMessage) { }
  }
}
