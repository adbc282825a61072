// Stand-in for the platform's Project: an opened project folder with its own services and message bus.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.vfs.VirtualFile;

public interface Project extends ComponentManager {
  String DIRECTORY_STORE_FOLDER = ".idea";

  String getName();

  String getBasePath();

  VirtualFile getBaseDir();

  String getProjectFilePath();

  String getLocationHash();

  /** True once the project is closed (for invokeLater's expiry). */
  default com.intellij.openapi.util.Condition<?> getDisposed() { return o -> isDisposed(); }

  boolean isOpen();

  boolean isInitialized();

  boolean isDefault();
}
