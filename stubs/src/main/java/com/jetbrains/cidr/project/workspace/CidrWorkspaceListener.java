// Stand-in for the C/C++ project model's CidrWorkspaceListener: told when a workspace is initialized or shut down.
package com.jetbrains.cidr.project.workspace;

import com.intellij.util.messages.Topic;

public interface CidrWorkspaceListener {
  Topic<CidrWorkspaceListener> TOPIC = new Topic<>(CidrWorkspaceListener.class);

  default void initialized(CidrWorkspace workspace) { }

  default void shutdown(CidrWorkspace workspace) { }
}
