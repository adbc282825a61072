// Stand-in for the profiler plug-in's extension that opens a kind of dump file (by its extension).
package com.intellij.profiler.api

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

interface ProfilerDumpParserProvider {
  val id: String
  val name: String
  val requiredFileExtension: String?

  fun createParser(project: Project): ProfilerDumpFileParser?

  companion object {
    val EP_NAME: ExtensionPointName<ProfilerDumpParserProvider> = ExtensionPointName("com.intellij.profiler.dumpParserProvider")
  }
}
