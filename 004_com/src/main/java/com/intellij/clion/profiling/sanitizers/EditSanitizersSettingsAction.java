/*
 * Sanitizer settings action that reuses the memory-profile edit-settings action, reports itself as
 * always available and names SanitizersConfigurable as its configurable class.
 */
package com.intellij.clion.profiling.sanitizers;

import com.intellij.cidr.profiling.memory.actions.MemoryProfileEditSettingsAction;

public class EditSanitizersSettingsAction extends MemoryProfileEditSettingsAction {
  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  protected Class getConfigurableClass() {
    return SanitizersConfigurable.class;
  }
}
