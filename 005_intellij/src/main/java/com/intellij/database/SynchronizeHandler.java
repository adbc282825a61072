package com.intellij.database;

import com.intellij.database.model.DasDataSource;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Allows to execute code before a data source is synchronized.
 * Register own implementation of this class through SynchronizeHandler.EP_NAME extension point
 */
public abstract class SynchronizeHandler {
  /**
   * The string must match the extension point name declared in the plugin descriptor;
   * implementations registered under it are found through this constant, so renaming it silently
   * drops every registered handler.
   */
  public static final ExtensionPointName<SynchronizeHandler> EP_NAME = ExtensionPointName.create("com.intellij.database.synchronizeHandler");

  /**
   * Called before synchronization of the data source
   *
   * @param project IDEA project
   * @param dataSource data source to be synchronized
   */
  public void beforeSynchronize(@NotNull Project project, @NotNull final DasDataSource dataSource) {
  }
}
