/*
 * Drives the generic frontend inspection-target service through a minimal Target carrying an id
 * and offsets. Targets are kept per document from startForDocument until the lifetime given there
 * ends. They can be queried by overlapping range, replaced by id and removed, and a burst of such
 * changes restarts the highlighting daemon once.
 */
package com.jetbrains.rider.spellChecker

import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx
import com.intellij.idea.Host
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.io.path.writeText

class RiderFrontendInspectionTargetsTest {
  /**
   * toString() gives id@start-end, so whole query results compare as one string.
   */
  private class Target(override val id: Long, private val start: Int, private val end: Int) : RiderFrontendInspectionTarget {
    override fun getStartOffset() = start
    override fun getEndOffset() = end
    override fun toString() = "$id@$start-$end"
  }

  private class Targets(project: Project) : RiderFrontendInspectionTargetsService<Target>(project)

  @Test
  fun `a document's targets are found by range, replaced by id and removed, and each change highlights the file again`(@TempDir dir: Path) {
    val project = Host.openProject(dir)
    val vf = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("a.cpp").apply { writeText("// a speling misstake in a coment\nint x;\n") })!!
    FileEditorManager.getInstance(project).openFile(vf, true)
    val document = FileEditorManager.getInstance(project).selectedTextEditor!!.document
    val daemon = DaemonCodeAnalyzerEx.getInstance(project)
    val service = Targets(project)
    val lifetime = LifetimeDefinition()
    service.startForDocument(lifetime, document)
    assertNull(service.getTargets(document, TextRange(0, 40)))   // nothing came from the backend yet

    val restarts = daemon.restartCount
    service.addOrUpdate(document, Target(1, 5, 12))
    service.addOrUpdate(document, Target(2, 13, 21))
    service.addOrUpdate(document, Target(3, 27, 33))
    /**
     * Range 10–15 overlaps 5–12 and 13–21 but not 27–33; results come in start-offset order.
     */
    assertEquals("[1@5-12, 2@13-21]", service.getTargets(document, TextRange(10, 15)).toString())
    service.addOrUpdate(document, Target(1, 22, 26))   // the same id moved
    /**
     * If the old 5–12 range of id 1 were still kept, it would overlap 10–25 and show here.
     */
    assertEquals("[2@13-21, 1@22-26]", service.getTargets(document, TextRange(10, 25)).toString())
    service.remove(document, 2)
    assertEquals("[1@22-26]", service.getTargets(document, TextRange(10, 25)).toString())
    val deadline = System.currentTimeMillis() + 5000
    /**
     * Polls up to five seconds for the restart count to move.
     */
    while (daemon.restartCount == restarts && System.currentTimeMillis() < deadline) Thread.sleep(50)
    assertEquals(restarts + 1, daemon.restartCount)   // the burst of changes restarts the daemon once, for the file

    lifetime.terminate()
    /**
     * Added after the lifetime ended; the query below shows it is not kept.
     */
    service.addOrUpdate(document, Target(4, 0, 2))
    assertNull(service.getTargets(document, TextRange(0, 2)))   // the document's targets ended with its lifetime
  }
}
