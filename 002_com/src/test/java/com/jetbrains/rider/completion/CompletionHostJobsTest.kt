/*
 * Exercises the completion host and contributor registered for C++ against a live backend. The
 * first test schedules a session at the caret and polls the backend's side of the protocol until
 * the same parameters arrive there. The second runs the protocol contributor as a lookup would,
 * then inserts a picked item and waits for the backend's edit to reach the editor. The third
 * checks how the host cuts a prefix out of the text, and waitFor is the shared poll for anything
 * that crosses the protocol.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionInitializationContext
import com.intellij.codeInsight.completion.CompletionParameters as LookupCompletionParameters
import com.intellij.codeInsight.completion.CompletionProcessEx
import com.intellij.codeInsight.completion.CompletionResult
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.CompletionService
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.completion.OffsetMap
import com.intellij.codeInsight.completion.PlainPrefixMatcher
import com.intellij.codeInsight.completion.impl.CompletionSorterImpl
import com.intellij.codeInsight.lookup.WeighingContext
import com.intellij.idea.Host
import com.intellij.lang.LanguageExtension
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.psi.PsiDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rd.ide.model.CompletionMode
import com.jetbrains.rd.ide.model.CompletionParameters
import com.jetbrains.rd.ide.model.DocumentsOperationModel
import com.jetbrains.rd.ide.model.RiderTextBufferDocumentModel
import com.jetbrains.rd.ide.model.completionModel
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.document.getTextControlModel
import com.jetbrains.rider.protocol.components.StandInBackendPeer
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.protocol.protocolManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.function.Supplier
import javax.swing.SwingUtilities

class CompletionHostJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the registered completion host starts a session at the caret of a bound editor, which reaches the backend, and ends it`() {
    Host.start().protocolManager
    val project = Host.openProject(dir)
    // The peer exposes the backend end of the protocol, which is read below to see what the
    // frontend sent.
    val peer = StandInBackendPeer.of(project.protocolHost.protocol)!!
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("main.cpp"), "int main() { ma }\n"))!!
    FileEditorManager.getInstance(project).openFile(file, true)
    val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
    // assertInstanceOf also returns the host cast to PreemptiveCompletionHost.
    val host = assertInstanceOf(PreemptiveCompletionHost::class.java, FrontendCompletionHost.getInstance(project))
    val session = editor.getTextControlModel()!!.completionModel.completionSession

    // Moving the caret and scheduling run on the Swing event thread, and invokeAndWait blocks
    // until both are done.
    SwingUtilities.invokeAndWait {
      editor.caretModel.moveToOffset(15)
      host.tryScheduleCompletion(editor, "a test")
    }
    // Offset 15 is right after "ma" in "int main() { ma }", whose "int main() { " takes 13
    // characters, so the prefix is "ma".
    val expected = CompletionParameters(CompletionMode.Basic, true, 0, 15, "ma", null, false)
    assertEquals(expected, session.value?.parameters)
    val id = editor.getTextControlId()!!
    waitFor {
      // The factory throws until the backend has the documents model, and runCatching turns that
      // into null so the poll simply tries again.
      val backend = runCatching { peer.protocol.getOrCreateExtension<DocumentsOperationModel>("documentsOperationModel") { error("not yet") } }.getOrNull()
      val textControl = (backend?.documents?.get(id.documentId) as? RiderTextBufferDocumentModel)?.textControls?.get(id)
      textControl?.completionModel?.completionSession?.value?.parameters == expected
    }
    // the frontend viewed the session: it takes the backend's items now
    waitFor { session.value?.session?.readyToReceiveItems?.valueOrNull == true }

    // Ending the completion clears the session property to null.
    SwingUtilities.invokeAndWait { host.terminateCurrentCompletion(editor, "a test") }
    assertNull(session.value)
    FileEditorManager.getInstance(project).closeFile(file)
  }

  @Test
  fun `completion in a C++ file lists the items of the backend's session, through the registered contributor, and completes the one picked`() {
    Host.start().protocolManager
    // the project's protocol host (with its backend) is made as the project opens
    val project = Host.openProject(dir)
    val text = "int counter;\nint compute(int count) { return count; }\nint main() { co }\n"
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("main.cpp"), text))!!
    FileEditorManager.getInstance(project).openFile(file, true)
    val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
    // Adding 2 puts the caret right after "co" on the last line.
    val offset = text.indexOf("co }") + 2
    editor.caretModel.moveToOffset(offset)
    val psi = PsiDocumentManager.getInstance(project).getPsiFile(editor.document)!!
    val contributor = LanguageExtension<CompletionContributor>("com.intellij.completion.contributor").allForLanguage(psi.language)
      .filterIsInstance<ProtocolCompletionContributor>().single()
    // the completion running as the host's lookup would run it
    val running = Disposer.newDisposable()
    val process = object : CompletionProcessEx {
      override fun isAutopopupCompletion() = false
      override fun registerChildDisposable(child: Supplier<Disposable>) = Disposer.register(running, child.get())
    }
    val results = mutableListOf<CompletionResult>()
    // The current completion is reset to null in finally, so later tests do not see this process.
    CompletionService.getCompletionService().setCurrentCompletion(process)
    try {
      contributor.beforeCompletion(CompletionInitializationContext(editor, psi, CompletionType.BASIC))
      // Every result the contributor adds goes into results, and "co" is the prefix matcher's
      // prefix.
      val resultSet = CompletionResultSet(PlainPrefixMatcher("co"), CompletionService.getCompletionService().emptySorter(), { results += it }, mutableListOf(), booleanArrayOf(false))
      // The element at offset - 1 is the token that ends in the typed "o".
      contributor.fillCompletionVariants(LookupCompletionParameters(psi.findElementAt(offset - 1)!!, offset, psi, editor, CompletionType.BASIC, 1, process), resultSet)
    }
    finally {
      CompletionService.getCompletionService().setCurrentCompletion(null)
      Disposer.dispose(running)
    }
    // the stand-in backend answers with the document's words that start with the prefix, the more frequent first
    val sorter = results.map { it.sorter }.distinct().single() as CompletionSorterImpl
    val items = sorter.sort(results.map { it.lookupElement }, WeighingContext { "co" })
    // "count" occurs twice in the text, while "counter" and "compute" occur once each.
    assertEquals(listOf("count", "counter", "compute"), items.map { it.lookupString })
    // the user picks one, which the backend completes: its change of the document comes back into the editor's
    val offsets = OffsetMap().apply { addOffset(CompletionInitializationContext.START_OFFSET, offset - 2) }
    // items[1] is "counter", inserted with a newline as the completion character.
    items[1].handleInsert(InsertionContext(offsets, '\n', editor, psi))
    // The change arrives asynchronously from the backend, hence the poll.
    waitFor { editor.document.text.endsWith("int main() { counter }\n") }
    FileEditorManager.getInstance(project).closeFile(file)
  }

  @Test
  fun `the completion prefix is the identifier before the offset`() {
    Host.start()
    val project = Host.openProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("a.cpp"), "see 1abc\n"))!!
    FileEditorManager.getInstance(project).openFile(file, true)
    val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
    val host = FrontendCompletionHost.getInstance(project)
    val psiFile = PsiDocumentManager.getInstance(project).getPsiFile(editor.document)!!
    // In "see 1abc\n", offset 3 ends "see".
    assertEquals("see", host.getCompletionPrefix(3, editor.document, psiFile, 3))
    // an identifier starts with no digit
    assertEquals("abc", host.getCompletionPrefix(8, editor.document, psiFile, 8))
    // Offset 4 follows the space, so no identifier ends there and the prefix is empty.
    assertEquals("", host.getCompletionPrefix(4, editor.document, psiFile, 4))
    FileEditorManager.getInstance(project).closeFile(file)
  }

  /**
   * Polls the condition every 20 ms and fails with "timed out" once 10 seconds have passed.
   */
  private fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
      assertTrue(System.currentTimeMillis() < end, "timed out")
      Thread.sleep(20)
    }
  }
}
