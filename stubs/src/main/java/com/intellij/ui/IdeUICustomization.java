// Stand-in for the platform's IdeUICustomization: product-specific UI texts, an application service; no override by default.
package com.intellij.ui;

import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IdeUICustomization {
  public static IdeUICustomization getInstance() {
    return ApplicationManager.getApplication().getService(IdeUICustomization.class);
  }

  public String getProjectViewTitle(com.intellij.openapi.project.Project project) { return "Project"; }

  public @Nullable String getActionText(@NotNull String actionId) {
    return null;
  }
}
