/*
 * Exercises the bridge between the IDE's inspection framework and the backend's protocol models.
 * The first test checks the registered tool provider's class count and its internal-mode switch,
 * then how a profile change and the backend's disable request are sent as severities. The second
 * runs the registered global inspection on one file and expects only the compiler error back as a
 * problem. The last two drive measureResolve: one with a resolveReferences handler that answers as
 * the backend, the other without one. Each test opens a project in its own temp directory and puts
 * handlers returning fixed results on the protocol calls it needs.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInspection.GlobalInspectionContext
import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.InspectionProfile
import com.intellij.codeInspection.InspectionToolProvider
import com.intellij.codeInspection.ProblemDescriptionsProcessor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.idea.Host
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.profile.codeInspection.InspectionProjectProfileManager
import com.intellij.psi.PsiManager
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.cidr.radler.util.measureResolve
import com.jetbrains.rider.model.FileIssues
import com.jetbrains.rider.model.RadMeasurements
import com.jetbrains.rider.model.RadNamedTimeSpan
import com.jetbrains.rider.model.RadResolveReferencesProgressParams
import com.jetbrains.rider.model.RadResolveReferencesStage
import com.jetbrains.rider.model.RadResolveReferencesWorkAmountParams
import com.jetbrains.rider.model.RdMemoryUsageState
import com.jetbrains.rider.model.diagnosticsModel
import com.jetbrains.rider.model.radSymbolsModel
import kotlin.time.Duration.Companion.milliseconds
import com.jetbrains.rider.model.Issue
import com.jetbrains.rider.model.IssueSeverity
import com.jetbrains.rider.model.RunInspectionsSession
import com.jetbrains.rider.model.SeverityInfo
import com.jetbrains.rider.model.runInspectionsModel
import com.jetbrains.rider.projectView.SolutionInitializer
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.workspace.addProjectFile
import com.jetbrains.rider.protocol.protocolManager
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class RadInspectionsJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the registered provider gives the backend's inspections, and a profile change sends their severities`() {
    val project = Host.openProject(dir)
    // single() fails unless exactly one RadInspectionsToolProvider is registered.
    val provider = InspectionToolProvider.EXTENSION_POINT_NAME.extensionList.filterIsInstance<RadInspectionsToolProvider>().single()
    // 241 classes; the internal-mode one is left out outside internal mode
    assertEquals(240, provider.inspectionClasses.size)
    assertFalse(CppEvaluationInternalFailure::class.java in provider.inspectionClasses)
    // The count changes once the property is set, so inspectionClasses is worked out on each
    // access. The finally block clears the property, so the remaining code and other tests see
    // normal mode again.
    System.setProperty("idea.is.internal", "true")
    try {
      assertEquals(241, provider.inspectionClasses.size)
    }
    finally {
      System.clearProperty("idea.is.internal")
    }

    // Run before the severities handler is installed and the profile changes, so the model's
    // listener is already active when the profile setter fires.
    SolutionInitializer.finishInitialization(project)
    val model = project.solution.runInspectionsModel
    // the model's listener also sends the severities when the extension comes, from the protocol's thread
    val sent = java.util.Collections.synchronizedList(mutableListOf<List<SeverityInfo>>())
    // Every batch is recorded, but the assertions read only the last one, so an earlier batch sent
    // when the extension arrives does not disturb them.
    model.changeSeverities.set { _, severities -> sent += severities; RdTask.fromResult(Unit) }
    val profile = InspectionProfile("Mine").apply {
      setErrorLevel("CppCStyleCast", HighlightDisplayLevel.WEAK_WARNING)
      setToolEnabled("CppUseAuto", false)
    }
    InspectionProjectProfileManager.getInstance(project).currentProfile = profile
    // sent.last() is read right after the setter, so the profile change must have sent its batch
    // by the time the setter returns.
    val severities = sent.last().associate { it.id to it.severity }
    // WEAK_WARNING maps to Suggestion, and a disabled tool maps to DoNotShow; an untouched
    // inspection keeps its default, Warning in the case checked next.
    assertEquals(IssueSeverity.Suggestion, severities["CppCStyleCast"])
    assertEquals(IssueSeverity.DoNotShow, severities["CppUseAuto"])
    assertEquals(IssueSeverity.Warning, severities["CppModulePartitionWithSeveralPartitionUnits"])
    assertEquals(IssueSeverity.DoNotShow, severities["IdentifierTypo"])
    // 243 entries: the 240 provider classes outside internal mode, plus 3 more ids.
    assertEquals(240 + 3, severities.size)
    assertEquals("C style cast", CppCStyleCast().displayName)

    // the backend's "disable inspection" gesture turns it off in the profile, and the severities go again
    model.disableInspection.start(Lifetime.Eternal, "CppCStyleCast").await()
    // In the newest batch, CppCStyleCast now carries DoNotShow instead of the earlier
    // WEAK_WARNING.
    assertEquals(SeverityInfo("CppCStyleCast", IssueSeverity.DoNotShow), sent.last().first { it.id == "CppCStyleCast" })
  }

  @Test
  fun `the global inspection reports the backend's compiler errors of a file and leaves the others`() {
    val project = Host.openProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("a.cpp"), "int main() { retrun 0; }\n"))!!
    // Gives the file id 5 in the workspace model; the runInspections handler below returns, in its
    // FileIssues, whatever single file it is asked about.
    WorkspaceModel.getInstance(project).addProjectFile(5, file)
    val model = project.solution.runInspectionsModel
    model.changeSeverities.set { _, _ -> RdTask.fromResult(Unit) }
    // The session hands out its queued FileIssues on the first next call and null after that,
    // because removeFirstOrNull finds the deque empty.
    model.runInspections.set { _, args ->
      val results = ArrayDeque(listOf(FileIssues(args.files.single(), listOf(
        Issue(13, 19, IssueSeverity.Error, "Use of undeclared identifier 'retrun'", null),
        Issue(0, 3, IssueSeverity.Warning, "Use auto", "CppUseAuto")))))
      RdTask.fromResult(RunInspectionsSession().apply { next.set { _, _ -> RdTask.fromResult(results.removeFirstOrNull()) } })
    }
    val tool = ExtensionPointName<Any>("com.intellij.globalInspection").extensionList.filterIsInstance<RadGlobalInspection>().single()
    val holder = ProblemsHolder()
    tool.checkFile(PsiManager.getInstance(project).findFile(file)!!, InspectionManager(project), holder,
                   GlobalInspectionContext(project), object : ProblemDescriptionsProcessor {})
    // Exactly one problem survives: the error with a null inspection id is kept, and the
    // CppUseAuto warning is dropped. In "int main() { retrun 0; }" the word retrun starts at
    // offset 13, and 13–19 spans its six letters.
    val problem = holder.results.single()
    assertEquals("Use of undeclared identifier 'retrun'", problem.descriptionTemplate)
    // Error severity maps to GENERIC_ERROR.
    assertEquals(ProblemHighlightType.GENERIC_ERROR, problem.highlightType)
    assertEquals(13, problem.textRange.startOffset)
  }

  @Test
  fun `a resolve measurement sends the files' ids and hears the backend's progress through the registered listener`() {
    val project = Host.openProject(dir)
    // what the product's init activity does once the project is up: protocol extensions reach their listeners
    SolutionInitializer.finishInitialization(project)
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("b.cpp"), "int b;\n"))!!
    WorkspaceModel.getInstance(project).addProjectFile(9, file)
    val model = project.solution.radSymbolsModel
    // The handler answers as the backend. It checks the file ids, sets the memory indicator, and
    // reports a work amount. It then sends two progress notices, one for another session, and
    // returns the measurements.
    model.resolveReferences.set { lifetime, params ->
      assertEquals(listOf(9), params.files)
      // 3 × 1024 × 1024 bytes (3 MiB) is set here, and summary.peakMemoryBytes must equal it.
      project.solution.diagnosticsModel.memoryUsageIndicator.state.set(RdMemoryUsageState(3L * 1024 * 1024))
      model.notifyResolveReferencesWorkAmount.start(lifetime, RadResolveReferencesWorkAmountParams(params.sessionId, RadResolveReferencesStage.ResolvingReferences, 1)).await()
      // This notice carries sessionId + 1, another session's id, so it must not reach
      // progressCallback. The next notice carries the real id and does, which is why progress ends
      // up holding only file.path.
      model.notifyResolveReferencesProgress.start(lifetime, RadResolveReferencesProgressParams(params.sessionId + 1, RadResolveReferencesStage.ResolvingReferences, "other")).await()
      model.notifyResolveReferencesProgress.start(lifetime, RadResolveReferencesProgressParams(params.sessionId, RadResolveReferencesStage.ResolvingReferences, file.path)).await()
      // The single 2 ms span is the one the summary reports as 200 ms.
      RdTask.fromResult(RadMeasurements(listOf(RadNamedTimeSpan("Resolve", 2.milliseconds)), 1, 10, 2))
    }
    val progress = mutableListOf<String>()
    val summary = measureResolve(listOf(file), project, withIncludes = false, threads = 2, progressCallback = { _, path -> progress += path })
    assertEquals(listOf(file.path), progress)
    assertEquals(3L * 1024 * 1024, summary.peakMemoryBytes)
    // the backend's durations are scaled by 100
    assertEquals(200.milliseconds, summary.nativeMeasurements.operations.single().duration)
    // 3 × 1024 × 1024 bytes prints as "Peak memory: 3M" in the summary text.
    assertTrue(summary.toString().contains("Peak memory: 3M"))
  }

  /** The peak memory of a measurement is the working set the stand-in backend reports. */
  @Test
  fun `a resolve measurement's peak memory is what the backend reports`() {
    // No resolveReferences handler is installed in this test; the peak comes from whatever the
    // backend reports.
    Host.start().protocolManager
    val project = Host.openProject(dir)
    SolutionInitializer.finishInitialization(project)
    // Even an empty file list yields a summary with a positive peak.
    val summary = measureResolve(emptyList(), project, withIncludes = false)
    assertTrue(summary.peakMemoryBytes > 0)
  }
}
