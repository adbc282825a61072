// Stand-in for the debugger's group of processes in the attach-to-process list.
package com.intellij.xdebugger.attach;

public interface XAttachProcessPresentationGroup {
  int getOrder();

  String getGroupName();
}
