/*
 * Checks that a new project made through the host's new-project step has its C/C++ source
 * reformatted by the backend, and only after the project model's first sync. An anonymous
 * generator writes two files, and a handler on the formatter model's doFormatText call records
 * each range and returns fixed text. The test then waits briefly to confirm nothing was sent,
 * publishes workspaceInitializationFinished, and polls the file's document until the formatted
 * text appears. The recorded ranges must hold main.cpp alone, so the CMake file is never sent.
 */
package com.jetbrains.cidr.radler.format

import com.intellij.ide.util.projectWizard.AbstractNewProjectStep
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.DirectoryProjectGenerator
import com.jetbrains.cidr.lang.workspace.OCWorkspaceListener
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rider.model.RadStringRange
import com.jetbrains.rider.model.radFormatterModel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

class RadProjectWizardFormatterJobsTest {
  @TempDir
  lateinit var dir: Path

  /** A new project's files, as the host's new-project step hands them to the registered formatter; its C/C++
   *  sources wait for the project model's first sync, then go to the backend formatter. */
  @Test
  fun `the registered wizard formatter sends a new project's sources to the backend once the project model has synced`() {
    // Writes one C++ source and one CMake file, so the final assertion also shows the file that is
    // not C/C++ is left out.
    val generator = object : DirectoryProjectGenerator<Any?> {
      override fun getName() = "files"
      override fun generateProject(project: Project, baseDir: VirtualFile, settings: Any?, module: Module?) {
        baseDir.createChildData(this, "main.cpp").setBinaryContent("int main(){return 0;}\n".toByteArray())
        baseDir.createChildData(this, "CMakeLists.txt").setBinaryContent("project(p)\n".toByteArray())
      }
    }
    // A thread-safe list, because the handler's calls and the test's reads need not run on the
    // same thread.
    val sent = CopyOnWriteArrayList<RadStringRange>()
    val project = AbstractNewProjectStep.doGenerateProject(null, dir.toString(), generator, null)
    // Whatever range arrives, the handler answers with this exact string, which the polling loop
    // then looks for in the document.
    IdeBackend.getInstance(project).solution.radFormatterModel.doFormatText.set { _, range ->
      sent += range
      RdTask.fromResult("int main() { return 0; }\n")
    }
    val main = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("main.cpp"))!!
    // A fixed pause gives any early send time to happen; the empty check below is only as strong
    // as this 300 ms window.
    Thread.sleep(300)
    assertEquals(emptyList<RadStringRange>(), sent, "the project model has not synced yet")

    project.messageBus.syncPublisher(OCWorkspaceListener.TOPIC).workspaceInitializationFinished(true)
    val document = FileDocumentManager.getInstance().getDocument(main)!!
    val deadline = System.currentTimeMillis() + 10_000
    // Polls every 20 ms for up to 10 s; a timeout surfaces in the next assertion as a text
    // mismatch.
    while (document.text != "int main() { return 0; }\n" && System.currentTimeMillis() < deadline) Thread.sleep(20)
    assertEquals("int main() { return 0; }\n", document.text)
    // The handler saw the generator's unformatted content, exactly once and for main.cpp only.
    assertEquals(listOf(main.path to "int main(){return 0;}\n"), sent.map { it.path to it.text })
  }
}
