// Stand-in for the profiler plug-in's Open Snapshot action: reads the chosen dump file with the registered dump parser
// provider for its extension (else the project's collapsed-stack parser) and shows it in the profiler tool window.
package com.intellij.profiler

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.profiler.api.ProfilerDumpParserProvider
import com.intellij.profiler.api.Success
import java.io.File

class OpenProfilerSnapshotAction : AnAction("Open Profiler Snapshot") {
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = e.project != null && e.getData(CommonDataKeys.VIRTUAL_FILE)?.isDirectory == false
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val file = File(e.getData(CommonDataKeys.VIRTUAL_FILE)?.path ?: return)
    val parser = ProfilerDumpParserProvider.EP_NAME.extensionList.firstOrNull { it.requiredFileExtension == file.extension }?.createParser(project)
      ?: project.getService(CollapsedProfilerDumpFileParserBase::class.java)
      ?: return ProfilerToolWindowManager.getInstance(project).showWarningBalloon("No profiler can read ${file.name}")
    when (val result = parser.parse(file, EmptyProgressIndicator())) {
      is Success -> ProfilerToolWindowManager.getInstance(project).addProfilerDumpTab(ProfilerDumpPanel(project, result.data, file.name, parser.helpId, null))
      else -> ProfilerToolWindowManager.getInstance(project).showWarningBalloon("${file.name} could not be read: $result")
    }
  }
}
