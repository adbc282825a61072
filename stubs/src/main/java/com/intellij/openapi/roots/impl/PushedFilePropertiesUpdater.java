// Stand-in for the platform's PushedFilePropertiesUpdater: pushes file properties to a project's files again. This host
// keeps no pushed properties (a file's mapping is read when asked), so there is nothing to push.
package com.intellij.openapi.roots.impl;

import com.intellij.openapi.project.Project;

public final class PushedFilePropertiesUpdater {
  private static final PushedFilePropertiesUpdater INSTANCE = new PushedFilePropertiesUpdater();

  public static PushedFilePropertiesUpdater getInstance(Project project) {
    return INSTANCE;
  }

  public void pushAll(FilePropertyPusher<?>... pushers) {
  }
}
