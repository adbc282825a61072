/*
 * Writes a single info log line when a project opens and does nothing else with the project.
 */
package com.intellij.cpp.split.protocol

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

class CppDummySplitProtocolActivity : ProjectActivity {

  override suspend fun execute(project: Project) {
    Logger.getInstance(CppDummySplitProtocolActivity::class.java).info("[Cpp] Running 'split.protocol' activity")
  }

}
