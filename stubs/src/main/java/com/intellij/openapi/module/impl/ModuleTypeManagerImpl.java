// Stand-in for the platform's ModuleTypeManagerImpl: the default manager, whose default type is the platform's
// general module type.
package com.intellij.openapi.module.impl;

import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.module.ModuleTypeManager;

public class ModuleTypeManagerImpl extends ModuleTypeManager {
  private static final ModuleType<?> GENERAL = new ModuleType<Object>("GENERAL_MODULE") {
    @Override public String getName() { return "General"; }
    @Override public String getDescription() { return "General module"; }
  };

  @Override public ModuleType<?> getDefaultModuleType() { return GENERAL; }
}
