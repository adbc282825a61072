// Stand-in for the platform's command-line inspection starter (<appStarter id="inspect"> of the host's descriptor):
// `inspect PROJECT` opens the project, has the registered command-line project configurators configure it, awaits the
// registered activity trackers while any reports its configuration in progress, lets its start-up work settle, then runs every registered global inspection
// and every registered local inspection (point localInspection, and the classes of the registered inspection tool providers) over the project's files (hidden folders and cmake-build-* left out) and prints the
// problems each reports.
package com.intellij.codeInspection

import com.intellij.analysis.AnalysisScope
import com.intellij.ide.CommandLineInspectionProjectConfigurator
import com.intellij.idea.Descriptors
import com.intellij.idea.Host
import com.intellij.idea.HostDispatcher
import com.intellij.idea.Instances
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.observation.ActivityTracker
import com.intellij.psi.PsiManager
import java.nio.file.Path

class InspectionStarter : ModernApplicationStarter() {
  override suspend fun start(args: List<String>) {
    // Reads only the project path, while the platform's inspect command also takes an inspection
    // profile and an output directory and writes its results there. This stub prints them.
    val path = Path.of(requireNotNull(args.getOrNull(1)) { "usage: inspect PROJECT" })
    val project = Host.openProject(path)
    val configuratorContext = object : CommandLineInspectionProjectConfigurator.ConfiguratorContext { override fun getProjectPath() = path }
    for (configurator in CommandLineInspectionProjectConfigurator.EP_NAME.extensionList.filter { it.isApplicable(configuratorContext) }) {
      Host.out("[inspect] configuring with ${configurator.name}: ${configurator.description}")
      configurator.configureProject(project, configuratorContext)
      Host.out("[inspect] configured with ${configurator.name}")
    }
    for (tracker in ActivityTracker.EP_NAME.extensionList.filter { it.isInProgress(project) }) {
      Host.out("[inspect] awaiting ${tracker.presentableName}")
      while (tracker.isInProgress(project)) tracker.awaitConfiguration(project)
      Host.out("[inspect] done: ${tracker.presentableName}")
    }
    HostDispatcher.awaitIdle()
    fun files(dir: VirtualFile): List<VirtualFile> = dir.children.sortedBy { it.name }
      .filterNot { it.name.startsWith(".") || it.name.startsWith("cmake-build") }
      .flatMap { if (it.isDirectory) files(it) else listOf(it) }
    val scope = AnalysisScope(project, files(LocalFileSystem.getInstance().findFileByNioFile(Path.of(project.basePath!!))!!))
    val manager = InspectionManager(project)
    val context = GlobalInspectionContext(project)
    val processor = object : ProblemDescriptionsProcessor {}
    // Runs every registered inspection whatever its level or default switch, while the platform
    // runs only those its profile enables.
    for (entry in Descriptors.extensions["com.intellij.globalInspection"].orEmpty()) {
      val tool = Instances.create(Instances.load(entry.attr("implementationClass"))) as GlobalInspectionTool
      Host.out("[inspect] ${tool.shortName} (${entry.attr("level")}) over ${scope.files.size} files")
      // The processor here drops all it is given, so such a tool's problems go unprinted.
      if (tool !is GlobalSimpleInspectionTool) { tool.runInspection(scope, manager, context, processor); continue }
      for (file in scope.files) {
        val psi = PsiManager.getInstance(project).findFile(file) ?: continue
        val holder = ProblemsHolder()
        tool.checkFile(psi, manager, holder, context, processor)
        holder.results.forEach { Host.out("[inspect] ${tool.shortName}: ${file.name}: $it") }
      }
    }
    for (entry in Descriptors.extensions["com.intellij.localInspection"].orEmpty()) {
      val tool = Instances.create(Instances.load(entry.attr("implementationClass"))) as LocalInspectionTool
      Host.out("[inspect] ${tool.shortName} (${entry.attr("level")}) over ${scope.files.size} files")
      for (file in scope.files) {
        val psi = PsiManager.getInstance(project).findFile(file) ?: continue
        tool.checkFile(psi, manager, false)?.forEach { Host.out("[inspect] ${tool.shortName}: ${file.name}: $it") }
      }
    }
    for (provider in InspectionToolProvider.EXTENSION_POINT_NAME.extensionList) {
      val tools = provider.inspectionClasses.map { Instances.create(it) as LocalInspectionTool }
      Host.out("[inspect] ${provider.javaClass.simpleName}: ${tools.size} inspections over ${scope.files.size} files: ${tools.joinToString { it.shortName }}")
      for (file in scope.files) {
        val psi = PsiManager.getInstance(project).findFile(file) ?: continue
        for (tool in tools) tool.checkFile(psi, manager, false)?.forEach { Host.out("[inspect] ${tool.shortName}: ${file.name}: $it") }
      }
    }
  }
}
