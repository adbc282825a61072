// Stand-in for the debugger's CidrStackFrame: the session's view of a driver frame of a thread.
package com.jetbrains.cidr.execution.debugger;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XStackFrame;
import com.jetbrains.cidr.execution.debugger.backend.LLFrame;

public class CidrStackFrame extends XStackFrame {
  private final long myThreadId;
  private final LLFrame myFrame;

  public CidrStackFrame(long threadId, LLFrame frame) {
    myThreadId = threadId;
    myFrame = frame;
  }

  public LLFrame getFrame() { return myFrame; }

  public long getThreadId() { return myThreadId; }

  public int getFrameIndex() { return myFrame.getIndex(); }

  @Override
  public XSourcePosition getSourcePosition() {
    VirtualFile file = myFrame.getFile() == null ? null : LocalFileSystem.getInstance().findFileByPath(myFrame.getFile());
    return file == null ? null : XDebuggerUtil.getInstance().createPosition(file, myFrame.getLine());
  }

  @Override public String toString() { return myFrame.toString(); }
}
