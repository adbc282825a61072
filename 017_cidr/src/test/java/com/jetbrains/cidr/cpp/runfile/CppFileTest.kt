/*
 * Tests single-file C/C++ support end to end in an opened project. It covers building one source
 * with the system compiler, how the workspace processor keeps targets and workspace
 * configurations, its bounded event queue, and what opening a lone main.cpp brings: a run
 * configuration, a gutter marker and a project fix. The helpers make target data with a
 * per-directory name, run a build through whichever task runner accepts it, and poll the
 * OCWorkspace, letting the processor finish its current event between polls.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.build.BuildViewManager
import com.intellij.execution.RunManager
import com.intellij.execution.lineMarker.RunLineMarkerContributor
import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.lang.LanguageExtension
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskRunner
import com.intellij.task.TaskRunnerResults
import com.intellij.task.impl.ProjectModelBuildTaskImpl
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.project.ui.popup.ProjectFixesProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

class CppFileTest {
  @TempDir
  lateinit var dir: Path

  /**
   * The default name appends the temp directory's hash code to the file name. Two calls with the
   * same arguments give equal data, which the check on the stored targets relies on.
   */
  private fun data(file: Path, toolchain: String? = null, name: String = file.fileName.toString() + dir.hashCode()) =
    CppFileBuildTargetData(name, CppFileRunConfigurationData(file.toString(), null, toolchain, null))

  /**
   * Counts the build view's builds before the run, so the last one after it is this task's build,
   * or null if none was added. The result is awaited for at most 60 seconds.
   */
  private fun build(project: Project, data: CppFileBuildTargetData): Pair<ProjectTaskRunner.Result, BuildViewManager.Build?> {
    val task = ProjectModelBuildTaskImpl(CppFileBuildConfiguration(data), true)
    val runner = ProjectTaskRunner.EP_NAME.extensionList.first { it.canRun(task) }
    val before = BuildViewManager.builds.size
    val result = runner.run(project, ProjectTaskContext(), task).blockingGet(60, TimeUnit.SECONDS)
    return result to BuildViewManager.builds.drop(before).lastOrNull()
  }

  /**
   * Loops until the OCWorkspace holds at least count configurations. Each round awaits the
   * processor's current event, then sleeps 10 ms. withTimeout fails the test after 30 seconds
   * instead of letting it hang.
   */
  private fun awaitConfigurations(project: Project, count: Int) = runBlocking {
    withTimeout(30_000) {
      while (OCWorkspace.getInstance(project).configurations.size < count) {
        project.service<CppFileWorkspaceProcessor>().awaitProcessing()
        delay(10)
      }
    }
  }

  @Test
  fun `build task compiles with g++ and reports success, compile errors and environment problems`() {
    val project = Host.openProject(dir)
    val good = Files.writeString(dir.resolve("a.cpp"), "int main() { return 0; }\n")
    val bad = Files.writeString(dir.resolve("b.cpp"), "int main() { return nope; }\n")
    val goodData = data(good)
    // The build runs straight from target data without the processor, so the build directory is
    // created here first.
    Files.createDirectories(Path.of(CppFileBuildConfiguration(goodData).buildDirectory))
    val (ok, okBuild) = build(project, goodData)
    assertEquals(TaskRunnerResults.SUCCESS, ok)
    assertEquals(BuildViewManager.State.FINISHED, okBuild!!.state)
    // Success must also leave an executable file at the configuration's executable path.
    assertTrue(Files.isExecutable(CppFileBuildConfiguration(goodData).executableFile.toPath()))

    val badData = data(bad)
    Files.createDirectories(Path.of(CppFileBuildConfiguration(badData).buildDirectory))
    val (failed, failedBuild) = build(project, badData)
    assertEquals(TaskRunnerResults.FAILURE, failed)
    // The compiler names the undefined identifier, so the build output must contain it; the output
    // itself is the failure message.
    assertTrue(failedBuild!!.output.contains("nope"), failedBuild.output.toString())
    // the build saves the documents first: the text mended in the editor is the one compiled
    FileDocumentManager.getInstance().getDocument(LocalFileSystem.getInstance().findFileByNioFile(bad)!!)!!.setText("int main() { return 0; }\n")
    assertEquals(TaskRunnerResults.SUCCESS, build(project, badData).first)

    // A toolchain name that matches no toolchain fails and is reported as exactly one build issue.
    val (noToolchain, envBuild) = build(project, data(good, toolchain = "nope"))
    assertEquals(TaskRunnerResults.FAILURE, noToolchain)
    assertEquals(1, envBuild!!.issues.size)

    // Adds a Unix toolchain whose C++ compiler path points into a folder that is never created.
    // The only issue's title must name that path.
    CPPToolchains.getInstance().toolchains += CPPToolchains.Toolchain("Broken", CPPToolSet.Kind.SYSTEM_UNIX_TOOLSET).apply {
      customCXXCompilerPath = dir.resolve("none/g++").toString()
    }
    val (noCompiler, compilerBuild) = build(project, data(good, toolchain = "Broken"))
    assertEquals(TaskRunnerResults.FAILURE, noCompiler)
    assertTrue(compilerBuild!!.issues.single().title.contains("none/g++"), compilerBuild.issues.single().title)
  }

  @Test
  fun `processor keeps targets and the SINGLE_FILE workspace in step, skipping blank sources`() {
    val project = Host.openProject(dir)
    val source = Files.writeString(dir.resolve("main.cpp"), "int main() { return 0; }\n")
    val processor = project.service<CppFileWorkspaceProcessor>()
    // A source path of a single space is blank, so of the two entries added only the first may
    // become a target.
    val blank = CppFileBuildTargetData("blank", CppFileRunConfigurationData(" ", null, null, null))
    processor.addConfigurations(listOf(data(source), blank))
    awaitConfigurations(project, 1)

    val targets = project.service<CppFileBuildTargetsService>().targets
    assertEquals(listOf(data(source)), targets.map { it.data })
    val psi = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(source)!!)!!
    assertTrue(CppFileBuildTargetsService.hasSingleFileTarget(psi))
    val configuration = OCWorkspace.getInstance(project).configurations.single()
    assertTrue((configuration as OCWorkspace.ModifiableModel.Configuration).sourceUrls.keys.single().endsWith("/main.cpp"))
    // Processing a target also creates its build directory.
    assertTrue(Files.isDirectory(Path.of(targets.single().buildConfiguration.buildDirectory)))

    processor.removeConfigurations(data(source))
    runBlocking {
      // Removal is awaited the same way, until the workspace holds no configurations; the target
      // list must then be empty too.
      withTimeout(30_000) { while (OCWorkspace.getInstance(project).configurations.isNotEmpty()) { processor.awaitProcessing(); delay(10) } }
    }
    assertTrue(project.service<CppFileBuildTargetsService>().targets.isEmpty())
  }

  @Test
  fun `an overfull queue fails`() {
    val project = Host.openProject(dir)
    val processor = project.service<CppFileWorkspaceProcessor>()
    assertThrows<IllegalStateException> {
      runBlocking {
        // While the test holds the processor's lock, the collector cannot run events, because it
        // takes that same lock for each one. The 200 additions pile up until one is refused with
        // IllegalStateException.
        processor.underLock { repeat(200) { processor.addConfigurations(emptyList()) } }
      }
    }
  }

  @Test
  fun `opening main cpp creates one run configuration, the gutter marks it and the fix is offered only outside the project`() {
    val source = Files.writeString(dir.resolve("main.cpp"), "#include <cstdio>\nint main() { puts(\"hi\"); }\n")
    // The project is opened from the file alone. The loop waits up to 30 seconds for a
    // configuration to be selected.
    val project = Host.openFile(source)!!
    val runManager = RunManager.getInstance(project)
    runBlocking { withTimeout(30_000) { while (runManager.selectedConfiguration == null) delay(10) } }
    val settings = runManager.allSettings.single()
    assertEquals(settings, runManager.selectedConfiguration)
    assertEquals(source.toString(), (settings.configuration as CppFileRunConfiguration).options.sourceFile)

    val vFile = LocalFileSystem.getInstance().findFileByNioFile(source)!!
    val fixes = ProjectFixesProvider.EP_NAME.extensionList.single { it is com.jetbrains.cidr.cpp.runfile.projectStatus.CppFileProjectFixesProvider }
    val other = Files.writeString(dir.resolve("other.cpp"), "int main() { }\n")
    val outside = runBlocking { fixes.collectFixes(project, LocalFileSystem.getInstance().findFileByNioFile(other), DataContext.EMPTY_CONTEXT) }
    // other.cpp is covered by no configuration, so exactly one fix is offered for it.
    assertEquals(1, outside!!.size)

    // Once the workspace holds main.cpp's configuration, a task runner accepts its build and no
    // fixes are offered for the file.
    awaitConfigurations(project, 1)
    assertTrue(ProjectTaskRunner.EP_NAME.extensionList.any { it.canRun(ProjectModelBuildTaskImpl(settings.configuration as CppFileRunConfiguration, true)) })
    assertEquals(emptyList<Any>(), runBlocking { fixes.collectFixes(project, vFile, DataContext.EMPTY_CONTEXT) })
    val psi = PsiManager.getInstance(project).findFile(vFile)!!
    // Exactly one run line marker contributor applies to the file's language, and the first two
    // actions it offers are Run and Debug.
    val gutter = LanguageExtension<RunLineMarkerContributor>("com.intellij.runLineMarkerContributor").allForLanguageOrAny(psi.language).single()
    val marker = gutter.getInfo(psi)!!
    assertEquals(listOf("Run", "Debug"), marker.actions.map { it.templatePresentation.text }.take(2))
  }

  @Test
  fun `a shared run configuration of the file keeps its options, is selected, not duplicated, and gets its build target`() {
    val source = Files.writeString(dir.resolve("main.cpp"), "int main() { }\n")
    Files.createDirectories(dir.resolve(".run"))
    // A shared configuration under .run with compiler option -O2. Opening the file must reuse it
    // rather than add a second one, as allSettings.single checks.
    Files.writeString(dir.resolve(".run/main.run.xml"), """
      <component name="ProjectRunConfigurationManager">
        <configuration name="main.cpp" type="CppFileRunConfiguration"><option name="sourceFile" value="$source"/><option name="compilerOptions" value="-O2"/></configuration>
      </component>""".trimIndent())
    val project = Host.openFile(source)!!
    val runManager = RunManager.getInstance(project)
    runBlocking { withTimeout(30_000) { while (runManager.selectedConfiguration == null) delay(10) } }
    val configuration = runManager.allSettings.single().configuration as CppFileRunConfiguration
    val options = configuration.options
    // The clone's edited options must leave the original's -O2 unchanged, so the clone must not
    // share its options object.
    val copy = (configuration.clone() as CppFileRunConfiguration).options.apply { compilerOptions = "-O0" } // as the settings dialog edits it
    assertEquals(source.toString() to "-O2", options.sourceFile to options.compilerOptions)
    assertEquals(source.toString(), copy.sourceFile)
    // The shared configuration also yields its target, seen as one workspace configuration.
    awaitConfigurations(project, 1)
  }
}
