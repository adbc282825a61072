// Stand-in for the C/C++ project model's listener of momentary workspace state changes (reload needed...).
package com.jetbrains.cidr.project.workspace;

import com.intellij.util.messages.Topic;

public interface CidrWorkspaceInstantaneousStateChangeListener {
  Topic<CidrWorkspaceInstantaneousStateChangeListener> TOPIC =
    new Topic<>("CidrWorkspaceInstantaneousStateChangeListener", CidrWorkspaceInstantaneousStateChangeListener.class);

  void workspaceInstantaneousStateChanged();
}
