/*
 * Checks the backend side of the C++ split mode through projects and extensions that Host opens
 * and loads. The echo request and the typing-assist settings must reach the frontend session's
 * protocol model. The single range-marker model creator must turn hint inlays into
 * HintInlayHighlighterModel values. The file structure host must hold back a structure view until
 * the frontend tree's timestamp matches the document. Backend-called actions must run before the
 * call returns. BackendOptions carries fixed settings matching what the first test expects in the
 * model, and stderr captures what a block prints while it runs.
 */
package com.jetbrains.cidr.radler.cwm

import com.intellij.codeInsight.editorActions.SmartBackspaceMode
import com.intellij.cpp.split.protocol.model.*
import com.intellij.ide.structureView.StructureViewBuilder
import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.ex.RangeMarkerEx
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiFile
import com.intellij.resharper.cpp.assist.PreprocessorIndent
import com.intellij.resharper.cpp.assist.utils.TypingAssistOptionsProvider
import com.jetbrains.rd.ide.model.HintInlayHighlighterModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.daemon.highlighters.inlays.FrontendInlayRenderer
import com.jetbrains.rdclient.fileStructure.FrontendFileStructureHost
import com.jetbrains.rdserver.BackendFileStructureHost
import com.jetbrains.rdserver.SelectedEditor
import com.jetbrains.rdserver.actions.BackendCallActionRequestProcessor
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.daemon.BackendMarkupModelContributor
import com.jetbrains.rdserver.daemon.BackendRangeMarkerModelCreator
import kotlinx.coroutines.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path

class BackendSplitTest {
  /**
   * A fresh folder from JUnit for each test; the project-opening tests use it as the project
   * folder and write a.cpp into it.
   */
  @TempDir lateinit var dir: Path

  /**
   * Fixed options that apply to any file; AUTOINDENT, LeaveAsIs, true for virtual space and false
   * for the space before parentheses are the values the first test reads back from the settings
   * model.
   */
  class BackendOptions : TypingAssistOptionsProvider {
    override fun isApplicable(file: PsiFile) = true
    override val isSurroundTypingEnabled = true
    override val smartBackspaceMode = SmartBackspaceMode.AUTOINDENT
    override val indentPreprocessorDirectives = PreprocessorIndent.LeaveAsIs
    override val virtualSpaceOnEnter = true
    override val hasSpaceBeforeStatementParentheses = false
  }

  /**
   * Returns the block's result paired with the text it wrote to System.err; the auto-flushing
   * stream makes all of it visible to toString, and finally restores the stream even when the
   * block throws, in which case no log is returned.
   */
  private fun <T> stderr(block: () -> T): Pair<T, String> {
    val err = System.err
    val log = ByteArrayOutputStream()
    System.setErr(PrintStream(log, true))
    try {
      return block() to log.toString()
    }
    finally {
      System.setErr(err)
    }
  }

  @Test
  fun `a client session makes the backend ready to echo requests, settings reach the model`() {
    val (project, log) = stderr { Host.openProject(dir) }
    assertTrue("[Cpp] Running 'backend.split' activity as a part of CWM plugin" in log, log)
    val model = project.frontendProjectSession.protocolModel
    assertEquals(true, model.cppDumbModel.isBackendReady.valueOrNull)
    // startSuspending waits for the backend's answer; the backend echoes, so request 5 comes back
    // as response 5.
    assertEquals(CppRdExampleResponse(5), runBlocking { model.cppDumbModel.doRequest.startSuspending(Lifetime.Eternal, CppRdExampleRequest(5)) })

    val settings = model.cppTypingAssistSettingsSyncModel
    // Settings arrive asynchronously, so isReady is polled every 20 ms; withTimeout fails the test
    // if it is not true within 5 seconds.
    runBlocking { withTimeout(5000) { while (settings.isReady.valueOrNull != true) delay(20) } }
    assertEquals(true, settings.virtualSpaceOnEnter.valueOrNull)
    assertEquals(RdSmartBackspaceMode.AUTOINDENT, settings.smartBackspaceMode.valueOrNull)
    assertEquals(RdPreprocessorIndent.LeaveAsIs, settings.indentPreprocessorDirectives.valueOrNull)
    assertEquals(false, settings.hasSpaceBeforeStatementParentheses.valueOrNull)
  }

  @Test
  fun `hint inlays become inlay models, other markers are left to other creators`() {
    Host.start()
    // single() fails the test if zero or more than one creator is registered.
    val creator = BackendRangeMarkerModelCreator.EP_NAME.extensionList.single()
    // The contributor's document version, 7, is what the created model must carry.
    val contributor = object : BackendMarkupModelContributor { override val documentVersion = 7L }
    // A marker with fixed offsets, id 42, greedy to the right only and no document; the hint below
    // adds only the Inlay side to it.
    open class Marker(private val start: Int, private val end: Int) : RangeMarkerEx {
      override fun getDocument(): Document? = null
      override fun getStartOffset() = start
      override fun getEndOffset() = end
      override fun isGreedyToLeft() = false
      override fun isGreedyToRight() = true
      override fun getId() = 42L
    }
    val hint = object : Marker(3, 5), Inlay<FrontendInlayRenderer> {
      override fun getRenderer() = FrontendInlayRenderer(FrontendInlayRenderer.Info("inline", true, 1, "x:", null, null))
    }
    assertTrue(creator.accept(hint, contributor))
    // A plain marker with the same range is refused, so acceptance turns on the object being an
    // inlay, not on its range.
    assertFalse(creator.accept(Marker(3, 5), contributor))
    val model = creator.createModel(hint, contributor) as HintInlayHighlighterModel
    // Traced: "x:" comes from the renderer info, 3 and 5 from the marker, 7 from the contributor,
    // 42 and true from the marker's id and right greed.
    assertEquals(listOf("x:", 3, 5, 7L, 42L, true), listOf(model.text, model.start, model.end, model.documentVersion, model.id, model.isGreedyToRight))
  }

  @Test
  fun `structure view of a C++ editor waits for the frontend tree of the same version`() {
    val project = Host.openProject(dir)
    // Writes a.cpp with one declaration into the project folder and finds it in the virtual file
    // system; !! fails the test if it is not found.
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("a.cpp"), "int a;"))!!
    val document = FileDocumentManager.getInstance().getDocument(file)
    // Three edits move the document's version away from the stale tree set below, so the host has
    // something to wait for.
    repeat(3) { document.insertString(0, " ") }
    // An empty builder whose identity is checked at the end: the host must return exactly the
    // editor's own builder.
    val builder = object : StructureViewBuilder {}
    val textEditor = object : TextEditor {
      override fun getEditor() = EditorFactory.getInstance().createEditor(document, project)
      override fun getFile() = file
      override fun getStructureViewBuilder() = builder
    }
    val host = project.frontendProjectSession.getService(BackendFileStructureHost::class.java)!!
    val tree = FrontendFileStructureHost.getInstance(project).structureTree
    // A tree for the same file but at timestamp 2, which does not match the edited document, so
    // the host keeps waiting.
    tree.set(Triple("a.cpp", listOf("a"), FrontendFileStructureHost.Timestamp(file.url, 2)))
    runBlocking {
      // Runs on the default dispatcher so the host's wait does not hold this thread, which must go
      // on to publish the matching tree.
      val result = async(Dispatchers.Default) { host.getStructureViewBuilder(SelectedEditor(textEditor)) }
      delay(200)
      // After 200 ms the result must still be pending, showing the host did not accept the stale
      // tree.
      assertFalse(result.isCompleted)
      // Timestamp 3 matches the document, which releases the waiting call within the 5-second
      // limit.
      tree.set(Triple("a.cpp", listOf("a"), FrontendFileStructureHost.Timestamp(file.url, 3)))
      assertSame(builder, withTimeout(5000) { result.await() })
    }
  }

  @Test
  fun `backend-called actions are performed before the call returns`() {
    Host.start()
    val handler = BackendCallActionRequestProcessor.EP_NAME.extensionList.single()
    var performed = false
    val action = object : AnAction() { override fun actionPerformed(e: AnActionEvent) { performed = true } }
    // True from the handler, together with the flag already being set when the call returns, shows
    // the action ran within the call.
    assertTrue(runBlocking { handler.actionPerformed(action, Host.event(null, null)) })
    assertTrue(performed)
  }
}
