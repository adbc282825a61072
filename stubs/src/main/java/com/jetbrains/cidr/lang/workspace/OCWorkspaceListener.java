// Stand-in for the C/C++ language engine's workspace listener: told when the workspace's configurations change.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.util.messages.Topic;

public interface OCWorkspaceListener {
  Topic<OCWorkspaceListener> TOPIC = new Topic<>(OCWorkspaceListener.class);

  default void selectedResolveConfigurationChanged() { }

  default void workspaceChanged(OCWorkspaceEvent event) { }

  default void workspaceInitializationFinished(boolean success) { }

  /** What changed in the workspace. */
  final class OCWorkspaceEvent { }
}
