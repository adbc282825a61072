/*
 * Tests the C++ typing assist: bracket handling on Enter and typed characters, the registered
 * handlers, backspace unindent, brace classification by the dummy formatter, token walks over a
 * caching lexer, and caret moves into virtual columns. Editors come from editor(), which opens a
 * project in the temp dir and fills the synced settings model so the options provider answers.
 * Lexers come from lexer(), which starts a CachingLexer over the whole text. Most lexer tests
 * place it on a token with findTokenAt before calling the walk under test.
 */
package com.intellij.resharper.cpp.assist

import com.intellij.cpp.split.protocol.model.RdPreprocessorIndent
import com.intellij.cpp.split.protocol.model.RdSmartBackspaceMode
import com.intellij.cpp.split.protocol.model.cppTypingAssistSettingsSyncModel
import com.intellij.application.options.CodeStyle
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate
import com.intellij.idea.Descriptors
import com.intellij.idea.Host
import com.intellij.idea.Instances
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.util.Ref
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.resharper.cpp.assist.utils.DocOffsetAndVirtual
import com.intellij.resharper.cpp.assist.utils.TypingAssistOptionsProvider
import com.intellij.resharper.cpp.assist.utils.moveTo
import com.intellij.resharper.cpp.lexer.CachingLexer
import com.intellij.resharper.cpp.lexer.CppLexer
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.io.path.writeText

class TypingAssistTest {
  @TempDir lateinit var dir: Path

  /**
   * Starts over the whole text with initial state 0. Callers still position the lexer with
   * findTokenAt.
   */
  private fun lexer(text: String) = CachingLexer(CppLexer()).apply { start(text, 0, text.length, 0) }

  /** An editor of the project, whose typing-assist options the backend has sent. */
  private fun editor(text: String, caret: Int = text.length): Editor {
    // Every option the tests read is set, with isReady last. The editor is then created on a bare
    // document, not tied to a file, with the caret at caret (the text end by default).
    val project = Host.openProject(dir)
    project.frontendProjectSession.protocolModel.cppTypingAssistSettingsSyncModel.apply {
      virtualSpaceOnEnter.set(false); smartBackspaceMode.set(RdSmartBackspaceMode.INDENT)
      indentPreprocessorDirectives.set(RdPreprocessorIndent.None); hasSpaceBeforeStatementParentheses.set(true); isReady.set(true)
    }
    return EditorFactory.getInstance().createEditor(EditorFactory.getInstance().createDocument(text), project).also { it.caretModel.moveToOffset(caret) }
  }

  @Test
  fun `Enter after a control header indents one step, typed brackets pair up and wrap a selection`() {
    val afterIf = editor("if (x)")
    // The offset passed is that of the last character, the closing paren. The expected result adds
    // a newline and one 4-space step, so the caret ends at 6 + 1 + 4 = 11.
    CppBraceHandler.formatLineIndent(CppDummyFormatterContext(afterIf), afterIf.caretModel.offset - 1)
    assertEquals("if (x)\n    ", afterIf.document.text)
    assertEquals(11, afterIf.caretModel.offset)

    // Typing '(' after f inserts the closing paren and leaves the caret between the two, at 2.
    val call = editor("f(")
    assertTrue(CppBraceHandler.handleLeftBracketOrParenthTyped('(', call.project!!, call))
    assertEquals("f()" to 2, call.document.text to call.caretModel.offset)
    // After a control keyword a space also goes before the paren, since editor() sets
    // hasSpaceBeforeStatementParentheses to true.
    val statement = editor("if(")
    CppBraceHandler.handleLeftBracketOrParenthTyped('(', statement.project!!, statement)
    assertEquals("if ()", statement.document.text)
    // Typing ')' just before the inserted one steps over it, moving the caret from 2 to 3.
    assertTrue(CppBraceHandler.handleRightBracketTyped(')', call.project!!, call))
    assertEquals(3, call.caretModel.offset)
    val cast = editor("static_cast<")
    // After a cast name, '<' gets its closing '>'. After "a " it does not, since that reads as a
    // comparison. The call passes call's project but a fresh editor.
    assertTrue(CppBraceHandler.handleLTTyped('<', cast.project!!, cast))
    assertEquals("static_cast<>", cast.document.text)
    assertFalse(CppBraceHandler.handleLTTyped('<', call.project!!, editor("a <")))

    val selected = editor("abc")
    selected.selectionModel.setSelection(0, 3)
    // With a selection, '(' wraps it, and the selection then covers the wrapped text, parens
    // included.
    assertTrue(CppBraceHandler.trySurroundSelection('(', selected))
    assertEquals("(abc)", selected.document.text)
    assertEquals("(abc)", selected.selectionModel.selectedText)
  }

  @Test
  fun `the registered typed, Enter and Backspace handlers assist typing in the focused editor of a C++ file`() {
    // The project comes from editor(), so its settings model is ready before the file is opened.
    val project = editor("").project!!
    val vf = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("a.cpp").apply { writeText("if (x)") })!!
    FileEditorManager.getInstance(project).openFile(vf, true)
    val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
    val psi = PsiManager.getInstance(project).findFile(vf)!!
    val enter = ExtensionPointName<EnterHandlerDelegate>("com.intellij.enterHandlerDelegate").extensionList.single()
    // Enter at offset 6 after "if (x)": the delegate does the whole insertion itself and returns
    // Stop, giving the same text and caret 11 as formatLineIndent above.
    assertEquals(EnterHandlerDelegate.Result.Stop, enter.preprocessEnter(psi, editor, Ref(6), Ref(0), DataContext.EMPTY_CONTEXT, null))
    assertEquals("if (x)\n    " to 11, editor.document.text to editor.caretModel.offset)

    val typed = ExtensionPointName<TypedHandlerDelegate>("com.intellij.typedHandler").extensionList.single()
    editor.document.insertString(11, "f(") // the host puts the typed char in, then asks
    // The caret goes after "f(", at 11 + 2 = 13.
    editor.caretModel.moveToOffset(13)
    // charTyped on '(' adds ')' and returns STOP. beforeCharTyped on ')' then steps over it,
    // leaving the caret at 14.
    assertEquals(TypedHandlerDelegate.Result.STOP, typed.charTyped('(', project, editor, psi))
    assertEquals(TypedHandlerDelegate.Result.STOP, typed.beforeCharTyped(')', project, editor, psi, psi.fileType))
    assertEquals("if (x)\n    f()" to 14, editor.document.text to editor.caretModel.offset)

    // The Backspace handler is created from its registered class with a counting handler passed
    // in. deleted counts the calls that reach that handler.
    val entry = Descriptors.extensions["com.intellij.editorActionHandler"].orEmpty().single { it.attr("action") == "EditorBackSpace" }
    var deleted = 0
    val backspace = Instances.create(Instances.load(entry.implementation()), object : EditorActionHandler() {
      override fun doExecute(editor: Editor, caret: Caret, dataContext: DataContext) { deleted++ }
    }) as EditorActionHandler
    // At 11 the caret sits after the four indent spaces. The assisted backspace removes the whole
    // step itself and does not call the passed handler, so deleted stays 0.
    editor.caretModel.moveToOffset(11)
    backspace.execute(editor, null, DataContext.EMPTY_CONTEXT)
    assertEquals("if (x)\nf()" to 0, editor.document.text to deleted)
    backspace.execute(editor, null, DataContext.EMPTY_CONTEXT) // at the line start the editor's own backspace deletes
    assertEquals(1, deleted)
  }

  @Test
  fun `backspace in the indent removes one step`() {
    // Caret 10 is after the eight spaces of line two (2 + 8). One backspace is expected to leave
    // four.
    val editor = editor("{\n        x", caret = 10)
    // idea.is.unit.test is true only around the call; finally clears it even when the call throws.
    System.setProperty("idea.is.unit.test", "true")
    try {
      assertTrue(CppBraceHandler.handleUnindentOnBackspace(editor, editor.caretModel.currentCaret))
    }
    finally {
      System.clearProperty("idea.is.unit.test")
    }
    assertEquals("{\n    x", editor.document.text)
    // A second call at the resulting caret is expected to return false and change nothing.
    assertFalse(CppBraceHandler.handleUnindentOnBackspace(editor, editor.caretModel.currentCaret))
  }

  @Test
  fun `backspace in the indent removes the configured step and leaves the caret before the text`() {
    val editor = editor("{\n    x", caret = 6)
    // With INDENT_SIZE 2 and the caret after four spaces at 6, one step of two goes. That leaves
    // "{\n  x" with the caret at 2 + 2 = 4, still before x.
    CodeStyle.setTemporarySettings(editor.project!!, CodeStyle.createTestSettings().apply { getIndentOptions(null).INDENT_SIZE = 2 })
    System.setProperty("idea.is.unit.test", "true")
    try {
      assertTrue(CppBraceHandler.handleUnindentOnBackspace(editor, editor.caretModel.currentCaret))
    }
    finally {
      System.clearProperty("idea.is.unit.test")
    }
    assertEquals("{\n  x" to 4, editor.document.text to editor.caretModel.offset)
  }

  @Test
  fun `dummy formatter tells namespace, class and function braces apart`() {
    val keywords = CppStandardKeywordsProvider
    // Places the lexer on the last '{' of the text, the brace each classifier looks back from.
    fun at(text: String) = lexer(text).apply { findTokenAt(text.lastIndexOf('{')) }
    assertNotNull(CppDummyFormatterBase.looksLikeNamespaceLBrace(at("namespace a {"), keywords))
    assertNull(CppDummyFormatterBase.looksLikeNamespaceLBrace(at("class a {"), keywords))
    assertTrue(CppDummyFormatterBase.looksLikeClassBodyLBrace(at("struct S : Base {"), keywords))
    // A trailing const after the parameter list still counts as a function body brace; an
    // initializer after '=' does not.
    assertNotNull(CppDummyFormatterBase.looksLikeInvocableBodyLBrace(at("int f(int a) const {"), keywords))
    assertNull(CppDummyFormatterBase.looksLikeInvocableBodyLBrace(at("x = {"), keywords))
    // Offset 6 is the colon of "case 1:". With no earlier case the result reports false. A null
    // result would also fail, since null is not equal to false.
    assertEquals(false, CppDummyFormatterBase.looksLikeCaseColon(lexer("case 1:").apply { findTokenAt(6) })?.hasCaseBeforeThisCase)
  }

  @Test
  fun `token walks match braces, skip parens and conditional branches`() {
    // Offset 5 is the outer '}' of "{a{b}}". The inner pair is passed over, and the match is the
    // brace at 0.
    val braces = lexer("{a{b}}").apply { findTokenAt(5) }
    assertEquals(0, CppTypingAssistUtil.findMatchingLBrace(braces))
    // Offset 7 is the last ')'. The nested pair is passed over, and the lexer stops on f, the
    // token before the opening paren.
    val parens = lexer("f(a,(b))").apply { findTokenAt(7) }
    CppTypingAssistUtil.skipParensBack(parens)
    assertEquals("f", parens.tokenText)
    // Started on a token that is not ')', the walk throws IllegalStateException.
    assertThrows<IllegalStateException> { CppTypingAssistUtil.skipParensBack(lexer("a")) }
    // An unmatched '}' gives null rather than throwing.
    assertNull(CppTypingAssistUtil.findMatchingLBrace(lexer("a}").apply { findTokenAt(1) }))
    // The closing brace is at offset 25, the text's end. The walk from the '{' at 0 passes over
    // both the #if and the #else branch lines to reach it.
    assertEquals(25, CppTypingAssistUtil.findMatchingRBrace(lexer("{\n#if A\na\n#else\nb\n#endif\n}").apply { findTokenAt(0) }))
  }

  @Test
  fun `caching lexer finds tokens by offset and steps by tokens`() {
    val lexer = lexer("a b")
    // "a b" lexes as three tokens: a, a space, and b. Offset 2 lands on b, which starts at 2.
    assertTrue(lexer.findTokenAt(2))
    assertEquals(2, lexer.tokenStart)
    // advance takes a signed token count. From b, -1 gives the space; a further -2 goes before the
    // first token, where the type is null and the start is -1.
    lexer.advance(-1)
    assertEquals(CppLexerTokenNodeTypes.WHITE_SPACE, lexer.tokenType)
    lexer.advance(-2)
    assertEquals(null to -1, lexer.tokenType to lexer.tokenStart)
    assertEquals(3, lexer.calculateTokensCount())
    // Offset 3 is the text end, where no token starts, so the result is false. A lexer that was
    // never started throws instead.
    assertFalse(lexer.findTokenAt(3))
    assertThrows<IllegalStateException> { CachingLexer(CppLexer()).findTokenAt(0) }
  }

  @Test
  fun `caret moves into virtual columns with spaces when virtual space is off, options contract defaults`() {
    val editor = editor("ab\ncd", caret = 0)
    // Offset 2 is the end of "ab". With virtual space off, the two virtual columns become two real
    // spaces, and the caret lands after them at 4.
    editor.caretModel.moveTo(DocOffsetAndVirtual(2, 2))
    assertEquals("ab  \ncd", editor.document.text)
    assertEquals(4, editor.caretModel.offset)
    val options = TypingAssistOptionsProvider.getInstance(editor.project!!)
    // indentCaseFromSwitch has no implementation and throws NotImplementedError, while
    // isExperimentalCppTypingAssist defaults to true.
    assertThrows<NotImplementedError> { options.indentCaseFromSwitch }
    assertTrue(options.isExperimentalCppTypingAssist)
  }
}
