// Stand-in for the C/C++ tooling's listener of workspaces loaded through an external build system (application-wide).
package com.jetbrains.cidr.external.system.workspace;

import com.intellij.util.messages.Topic;

import java.io.File;

public interface ExternalWorkspaceListener {
  Topic<ExternalWorkspaceListener> TOPIC = new Topic<>(ExternalWorkspaceListener.class);

  default void initialized(ExternalWorkspace workspace, File projectDir) { }

  default void updateScheduled(ExternalWorkspace workspace) { }

  default void updateStarted(ExternalWorkspace workspace) { }

  default void updateFinished(ExternalWorkspace workspace) { }
}
