/*
 * Calls the solution's riderDocumentModel.createDocumentId the way the backend would, and checks
 * the frontend's answers. A file's first request registers its info in documentInfo. Repeating the
 * request for the same path returns the same id, and a project model id of 0 leaves the stored 7
 * in place. A path with no file on disk still gets its own id, and tryGetPath gives the path back.
 * cleanup drops the info, and after that the same file gets a new id.
 */
package com.jetbrains.rider.document

import com.intellij.idea.Host
import com.jetbrains.rider.model.RdFrontendDocumentInfo
import com.jetbrains.rider.model.riderDocumentModel
import com.jetbrains.rider.projectView.solution
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class RiderDocumentBindingJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the backend's request for a document's id is answered by the registered listener, one id a file, kept until cleanup`() {
    val project = Host.openProject(dir)
    val model = project.solution.riderDocumentModel
    // main.cpp is written to disk before the request. later.h below is never written.
    val main = Files.writeString(dir.resolve("main.cpp"), "int main() {}\n").toString()
    val other = dir.resolve("later.h").toString()

    val first = model.createDocumentId.sync(RdFrontendDocumentInfo(main, 7))
    assertEquals(RdFrontendDocumentInfo(main, 7), model.documentInfo[first.documentId])
    // the same file keeps its id; an id of 0 keeps the project model id it has
    assertEquals(first.documentId, model.createDocumentId.sync(RdFrontendDocumentInfo(main, 0)).documentId)
    assertEquals(7, RiderDocumentBindingService.getInstance(project).getProjectModelId(first.documentId))
    // a file the file system doesn't know yet gets an id by its path
    val byPath = model.createDocumentId.sync(RdFrontendDocumentInfo(other, null)).documentId
    assertNotEquals(first.documentId, byPath)
    assertEquals(other, RiderDocumentBindingService.getInstance(project).tryGetPath(byPath))

    RiderDocumentBindingService.getInstance(project).cleanup(first.documentId)
    assertNull(model.documentInfo[first.documentId])
    // After cleanup, the same file and project model id get an id different from the old one.
    assertNotEquals(first.documentId, model.createDocumentId.sync(RdFrontendDocumentInfo(main, 7)).documentId)
  }
}
