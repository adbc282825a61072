/*
 * Logs at info level when a project opens whether the IDE runs as frontend, backend or neither,
 * which is labelled monolith.
 */
package com.intellij.cpp.split

import com.intellij.idea.AppModeAssertions
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

/**
 * Logs the application mode the project is opened in.
 */
class CppDummySplitActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Frontend is tested first, so it wins if both checks held; monolith is chosen only when
    // neither check is true.
    val mode = if (AppModeAssertions.isFrontend()) "frontend" else if (AppModeAssertions.isBackend()) "backend" else "monolith"
    Logger.getInstance(CppDummySplitActivity::class.java).info("[Cpp] Running 'split' activity  (mode: $mode)")
  }
}
