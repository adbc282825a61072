/*
 * Checks that the semantic checker service turns the backend's inspection results for a file into
 * its own error list. Before the file is in the workspace model, and with a null virtual file, the
 * result is an empty list. Once the file has id 7, a runInspections handler returns three issues
 * through a session that yields them once and then null. Error maps to ERROR, Warning to WARNING
 * and Suggestion to INFO; each error keeps the issue's start offset and message, and drops the end
 * offset and inspection id.
 */
package com.jetbrains.cidr.radler.junie

import com.intellij.idea.Host
import com.intellij.openapi.components.service
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.psi.PsiManager
import com.jetbrains.cidr.radler.junie.RadSemanticCheckerService.RadCppError
import com.jetbrains.cidr.radler.junie.RadSemanticCheckerService.RadCppSeverity
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rider.model.FileIssues
import com.jetbrains.rider.model.Issue
import com.jetbrains.rider.model.IssueSeverity
import com.jetbrains.rider.model.RunInspectionsSession
import com.jetbrains.rider.model.runInspectionsModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.workspace.addProjectFile
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class RadSemanticCheckerJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the semantic checker gives the backend's issues of a file as errors, warnings and infos`() {
    val project = Host.openProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("foo.cpp"), "int main() { retrun 0; }\n"))!!
    val psi = PsiManager.getInstance(project).findFile(file)!!
    // The service is project-level, so it is fetched from this project.
    val checker = project.service<RadSemanticCheckerService>()
    // a file the backend's project model does not know gives nothing
    assertEquals(emptyList<RadCppError>(), runBlocking { checker.getSemanticErrors(psi, null) })

    // From here on the file is known under id 7, and the runInspections handler echoes the file it
    // is asked about.
    WorkspaceModel.getInstance(project).addProjectFile(7, file)
    project.solution.runInspectionsModel.runInspections.set { _, args ->
      val results = ArrayDeque(listOf(FileIssues(args.files.single(), listOf(
        Issue(13, 19, IssueSeverity.Error, "Use of undeclared identifier 'retrun'", null),
        Issue(0, 3, IssueSeverity.Warning, "Use auto", "CppUseAuto"),
        Issue(4, 8, IssueSeverity.Suggestion, "Can be made static", "CppMemberFunctionMayBeStatic")))))
      // The first next call returns the queued FileIssues and later calls return null, which ends
      // the session.
      RdTask.fromResult(RunInspectionsSession().apply { next.set { _, _ -> RdTask.fromResult(results.removeFirstOrNull()) } })
    }
    // The order matches the backend's order. The compiler error with no inspection id is kept
    // alongside the two inspection results, whatever their severity.
    assertEquals(listOf(RadCppError(13, "Use of undeclared identifier 'retrun'", RadCppSeverity.ERROR),
                        RadCppError(0, "Use auto", RadCppSeverity.WARNING),
                        RadCppError(4, "Can be made static", RadCppSeverity.INFO)),
                 runBlocking { checker.getSemanticErrors(psi, file) })
  }
}
