/*
 * Attaches a fresh DialogModel's handlers to an opened project and calls its file dialog endpoints
 * as the backend would, with the host's file chooser answered through the idea.file.chooser.answer
 * property. The tests cover choosing a file to open, either one or several, filtering by the
 * dialog's file type, refusing two file types, and save requests with and without an answer.
 */
package com.jetbrains.rider.dialog

import com.intellij.idea.Host
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rider.model.dialog.ChooseFileType
import com.jetbrains.rider.model.dialog.DialogModel
import com.jetbrains.rider.model.dialog.FileDialogParams
import com.jetbrains.rider.model.dialog.RdFileSystemPath
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class DialogModelJobsTest {
  @TempDir
  lateinit var dir: Path

  @AfterEach
  fun noAnswer() {
    System.clearProperty("idea.file.chooser.answer")
  }

  private fun handled(): DialogModel {
    val project = Host.openProject(dir)
    return DialogModel().apply { handleEvents({ project }, Logger.getInstance(DialogModelJobsTest::class.java)) }
  }

  private fun params(vararg types: ChooseFileType) = FileDialogParams("Open", types.toList(), RdFileSystemPath(dir.toString()), null)

  @Test
  fun `a backend's request to open a file gets the path of the file the user chooses`() {
    val chosen = Files.writeString(dir.resolve("report.PDF"), "%PDF")
    System.setProperty("idea.file.chooser.answer", chosen.toString())
    val model = handled()
    // The file type's extension "pdf" accepts report.PDF, so the match here does not depend on
    // case.
    assertEquals(RdFileSystemPath(chosen.toString()), model.browseForOpenFile.sync(params(ChooseFileType("PDF", listOf("pdf")))))
    assertEquals(listOf(RdFileSystemPath(chosen.toString())), model.browseForOpenMultipleFiles.sync(params()))
  }

  @Test
  fun `a file outside the dialog's one file type is not chosen, and two file types are refused`() {
    System.setProperty("idea.file.chooser.answer", Files.writeString(dir.resolve("notes.txt"), "").toString())
    val model = handled()
    assertNull(model.browseForOpenFile.sync(params(ChooseFileType("PDF", listOf("pdf")))))
    assertEquals(RdFileSystemPath(dir.resolve("notes.txt").toString()), model.browseForOpenFile.sync(params(ChooseFileType("All", listOf("*")))))
    // A second file type makes the request fail with IllegalStateException instead of returning
    // null.
    assertThrows<IllegalStateException> { model.browseForOpenFile.sync(params(ChooseFileType("PDF", listOf("pdf")), ChooseFileType("Text", listOf("txt")))) }
  }

  @Test
  fun `a save request gets the path to save to, which need not exist yet, and a cancelled one gets none`() {
    val model = handled()
    assertNull(model.browseForSaveFile.sync(params(ChooseFileType("Text", listOf("txt")))))
    System.setProperty("idea.file.chooser.answer", dir.resolve("new.txt").toString())
    // new.txt does not exist, yet its canonical path comes back.
    assertEquals(RdFileSystemPath(dir.resolve("new.txt").toFile().canonicalPath), model.browseForSaveFile.sync(params(ChooseFileType("Text", listOf("txt")))))
  }
}
