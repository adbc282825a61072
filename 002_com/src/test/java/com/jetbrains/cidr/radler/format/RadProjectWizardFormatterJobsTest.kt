package com.jetbrains.cidr.radler.format

import com.intellij.idea.Host
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.cidr.lang.formatting.CidrProjectWizardFilesFormatter
import com.jetbrains.cidr.lang.workspace.OCWorkspaceListener
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rider.model.RadStringRange
import com.jetbrains.rider.model.radFormatterModel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

class RadProjectWizardFormatterJobsTest {
  @TempDir
  lateinit var dir: Path

  /** cidr job 13: a new project's files; its C/C++ sources wait for the project model's first sync, then go to the backend formatter. */
  @Test
  fun `the registered wizard formatter sends a new project's sources to the backend once the project model has synced`() {
    val project = Host.openProject(dir)
    fun file(name: String, text: String) = LocalFileSystem.getInstance().findFileByPath(Files.writeString(dir.resolve(name), text).toString())!!
    val main = file("main.cpp", "int main(){return 0;}\n")
    val lists = file("CMakeLists.txt", "project(p)\n")
    val sent = CopyOnWriteArrayList<RadStringRange>()
    IdeBackend.getInstance(project).solution.radFormatterModel.doFormatText.set { _, range ->
      sent += range
      RdTask.fromResult("int main() { return 0; }\n")
    }

    val formatter = CidrProjectWizardFilesFormatter.EP_NAME.extensionList.single()
    runReadAction { formatter.reformatProjectFiles(listOf(main, lists), project) }
    Thread.sleep(300)
    assertEquals(emptyList<RadStringRange>(), sent, "the project model has not synced yet")

    project.messageBus.syncPublisher(OCWorkspaceListener.TOPIC).workspaceInitializationFinished(true)
    val document = FileDocumentManager.getInstance().getDocument(main)!!
    val deadline = System.currentTimeMillis() + 10_000
    while (document.text != "int main() { return 0; }\n" && System.currentTimeMillis() < deadline) Thread.sleep(20)
    assertEquals("int main() { return 0; }\n", document.text)
    assertEquals(listOf(main.path to "int main(){return 0;}\n"), sent.map { it.path to it.text })
  }
}
