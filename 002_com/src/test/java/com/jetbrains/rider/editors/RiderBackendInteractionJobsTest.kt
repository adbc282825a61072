/*
 * Tests RiderBackendInteractionHelper's sync-from-backend state. syncFromBackend returns true when
 * a sync starts and false while one is running. While a sync runs,
 * LastFocusedEditorSuppressor.maySuppress is false. Blocks passed to onSyncFromBackendFinished run
 * when the sync's lifetime ends, and a new sync started inside such a block throws
 * IllegalArgumentException. The second test finds a file's PSI through its document with
 * getPsiFile.
 */
package com.jetbrains.rider.editors

import com.intellij.idea.Host
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rider.util.idea.getPsiFile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.io.path.writeText

class RiderBackendInteractionJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `a sync from the backend vetoes editor suppression while it lasts, and what waits for it runs after it`() {
    val project = Host.openProject(dir)
    val helper = RiderBackendInteractionHelper.getInstance(project)
    val suppressor = LastFocusedEditorSuppressor.getInstance(project.frontendProjectSession)
    val sync = LifetimeDefinition()
    assertTrue(helper.syncFromBackend(sync.lifetime))
    assertTrue(helper.isSyncFromBackendInProgress())
    assertFalse(suppressor.maySuppress)
    // The rejected call leaves the first sync running. Its own lifetime is never terminated.
    assertFalse(helper.syncFromBackend(LifetimeDefinition().lifetime), "a second sync while one runs")

    val ran = mutableListOf<String>()
    helper.onSyncFromBackendFinished(LifetimeDefinition().lifetime) {
      ran += "after"
      assertThrows(IllegalArgumentException::class.java) { helper.syncFromBackend(LifetimeDefinition().lifetime) }
    }
    assertEquals(emptyList<String>(), ran)
    // The callback runs during terminate, since the next line already sees "after" with no wait.
    sync.terminate()
    assertEquals(listOf("after"), ran)
    assertFalse(helper.isSyncFromBackendInProgress())
    assertTrue(suppressor.maySuppress)
  }

  @Test
  fun `a file's PSI is found through its document`() {
    val project = Host.openProject(dir)
    dir.resolve("a.cpp").writeText("int x = 1;\n")
    // The file is written after the project opened, so refreshAndFindFileByPath refreshes the file
    // system before the lookup.
    val file = LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.cpp").toString())!!
    val psi = file.getPsiFile(FileDocumentManager.getInstance(), PsiDocumentManager.getInstance(project))
    assertEquals(file, psi!!.virtualFile)
  }
}
