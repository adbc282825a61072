// Stand-in for the C/C++ IDE's "local processes" group of the attach-to-process list.
package com.jetbrains.cidr.cpp.execution.debugger.attach;

import com.intellij.xdebugger.attach.XAttachProcessPresentationGroup;

public final class CLionAttachPresentationGroup implements XAttachProcessPresentationGroup {
  public static final CLionAttachPresentationGroup INSTANCE = new CLionAttachPresentationGroup();

  @Override
  public int getOrder() { return 0; }

  @Override
  public String getGroupName() { return "Local processes"; }
}
