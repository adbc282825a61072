// Stand-in for the debugger's CidrExecutionStack: the frames of a stopped thread and why it stopped.
package com.jetbrains.cidr.execution.debugger;

import com.intellij.xdebugger.frame.XExecutionStack;

import java.util.List;

public class CidrExecutionStack extends XExecutionStack {
  private final List<CidrStackFrame> myFrames;
  private final CidrSuspensionCause mySuspensionCause;

  public CidrExecutionStack(String displayName, List<CidrStackFrame> frames, CidrSuspensionCause suspensionCause) {
    super(displayName);
    myFrames = frames;
    mySuspensionCause = suspensionCause;
  }

  public CidrSuspensionCause getSuspensionCause() { return mySuspensionCause; }

  @Override
  public CidrStackFrame getTopFrame() { return myFrames.isEmpty() ? null : myFrames.get(0); }

  @Override
  public void computeStackFrames(int firstFrameIndex, XStackFrameContainer container) {
    container.addStackFrames(myFrames.subList(Math.min(firstFrameIndex, myFrames.size()), myFrames.size()), true);
  }
}
