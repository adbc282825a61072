// Stand-in for the platform's ModuleTypeManager: the application service that knows the module types.
package com.intellij.openapi.module;

import com.intellij.openapi.application.ApplicationManager;

public abstract class ModuleTypeManager {
  public static ModuleTypeManager getInstance() { return ApplicationManager.getApplication().getService(ModuleTypeManager.class); }

  public abstract ModuleType<?> getDefaultModuleType();
}
