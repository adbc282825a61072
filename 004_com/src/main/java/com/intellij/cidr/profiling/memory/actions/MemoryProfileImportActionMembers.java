/*
 * Lets the Kotlin closure call five protected members of MemoryProfileImportAction. Each static
 * method passes its arguments straight to the matching member and returns that member's result.
 * Sharing the action's package is what makes these members reachable from Java.
 */
package com.intellij.cidr.profiling.memory.actions;

import com.intellij.cidr.profiling.memory.MemoryProfileEnvironment;
import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel;
import com.intellij.execution.Executor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import kotlinx.coroutines.CoroutineScope;

/** The import action's protected members for its closure in this package (Kotlin's protected has no package access). */
final class MemoryProfileImportActionMembers {
  private MemoryProfileImportActionMembers() { }

  static String getProfilerName(MemoryProfileImportAction action) { return action.getProfilerName(); }

  static AnAction getEditSettingsAction(MemoryProfileImportAction action) { return action.getEditSettingsAction(); }

  static String getTreePopupId(MemoryProfileImportAction action) { return action.getTreePopupId(); }

  static Executor getExecutor(MemoryProfileImportAction action) { return action.getExecutor(); }

  /**
   * Returns the action's answer to whether filePath was parsed into dataModel; the closure stops
   * when this is false.
   */
  static boolean tryParse(MemoryProfileImportAction action, AnActionEvent e, MemoryProfileEnvironment environment, String filePath,
                          CoroutineScope scope, MemoryProfileTreeDataModel dataModel) {
    return action.tryParse(e, environment, filePath, scope, dataModel);
  }
}
