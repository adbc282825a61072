/*
 * Makes the shared memory-profiler edit-settings action open ValgrindConfigurable, and reports it
 * as available in every case.
 */
package com.intellij.cidr.profiling.valgrind.actions;

import com.intellij.cidr.profiling.memory.actions.MemoryProfileEditSettingsAction;
import com.intellij.cidr.profiling.valgrind.ValgrindConfigurable;

/** Opens the Valgrind settings page. */
public class EditValgrindSettingsAction extends MemoryProfileEditSettingsAction {
  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  protected Class getConfigurableClass() {
    return ValgrindConfigurable.class;
  }
}
