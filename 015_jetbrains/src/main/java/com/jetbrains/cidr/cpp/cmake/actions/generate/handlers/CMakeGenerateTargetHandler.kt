/*
 * Inserts a new CMake command, named by the subclass's `command`, into a CMakeLists file at the
 * caret. `invoke` first asks the user for source files in a dialog; `createTarget` then runs one
 * undoable command that computes an insertion offset under a read action and builds the command
 * text from a generated target name plus each source's path relative to the CMake file. The text
 * is inserted in a write action, and the caret and selection are set on the new command's first
 * argument. An offset of -1 means no valid spot was found, and nothing is inserted.
 */
package com.jetbrains.cidr.cpp.cmake.actions.generate.handlers

import com.intellij.codeInsight.FileModificationService
import com.intellij.lang.LanguageCodeInsightActionHandler
import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.application.WriteAction
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.psi.impl.source.PostprocessReformattingAspect
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.endOffset
import com.intellij.psi.util.parentOfType
import com.intellij.psi.util.parentOfTypes
import com.intellij.psi.util.startOffset
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.actions.generateCMakeTargetName
import com.jetbrains.cidr.cpp.cmake.actions.generate.DefaultTargetDialog
import com.jetbrains.cidr.cpp.cmake.actions.generate.TargetDialog
import com.jetbrains.cidr.cpp.cmake.actions.generate.selectElement
import com.jetbrains.cmake.CMakeListsFileType
import com.jetbrains.cmake.completion.contributors.providers.CMakeStandardCommands
import com.jetbrains.cmake.psi.CMakeBlockCommandCall
import com.jetbrains.cmake.psi.CMakeBodyBlock
import com.jetbrains.cmake.psi.CMakeBreakCommandCall
import com.jetbrains.cmake.psi.CMakeCommand
import com.jetbrains.cmake.psi.CMakeCommandArgumentsMixin
import com.jetbrains.cmake.psi.CMakeContinueCommandCall
import com.jetbrains.cmake.psi.CMakeElementFactory
import com.jetbrains.cmake.psi.CMakeElseCommandCall
import com.jetbrains.cmake.psi.CMakeElseIfCommandCall
import com.jetbrains.cmake.psi.CMakeEndBlockCommandCall
import com.jetbrains.cmake.psi.CMakeEndForeachCommandCall
import com.jetbrains.cmake.psi.CMakeEndFunctionCommandCall
import com.jetbrains.cmake.psi.CMakeEndIfCommandCall
import com.jetbrains.cmake.psi.CMakeEndMacroCommandCall
import com.jetbrains.cmake.psi.CMakeEndWhileCommandCall
import com.jetbrains.cmake.psi.CMakeFile
import com.jetbrains.cmake.psi.CMakeForeachCommandCall
import com.jetbrains.cmake.psi.CMakeFunctionCommandCall
import com.jetbrains.cmake.psi.CMakeIfCommand
import com.jetbrains.cmake.psi.CMakeIfCommandCall
import com.jetbrains.cmake.psi.CMakeLoopCommand
import com.jetbrains.cmake.psi.CMakeMacroCommandCall
import com.jetbrains.cmake.psi.CMakeRoutine
import com.jetbrains.cmake.psi.CMakeWhileCommandCall
import java.io.File

abstract class CMakeGenerateTargetHandler : LanguageCodeInsightActionHandler {
  /**
   * Returns true when the text before `at`, after StringUtil skips whitespace backward, does not
   * end in a line break, so the command starts on its own line. For example, in "set(x)  " with at
   * = 8, i lands on ')' and the result is true; a prefix of only skipped whitespace gives i = -1,
   * which is also true.
   */
  private fun shouldInsertNewLineBefore(s: CharSequence, at: Int): Boolean {
    if (at == 0) return false
    val i = StringUtil.skipWhitespaceBackward(s, at) - 1
    return i !in s.indices || !StringUtil.isLineBreak(s[i])
  }

  /**
   * Mirror of the check above: no newline at the end of the text, but true if only skipped
   * whitespace remains before the end or the next character is not a line break.
   */
  private fun shouldInsertNewLineAfter(s: CharSequence, at: Int): Boolean {
    if (at == s.length) return false
    val i = StringUtil.skipWhitespaceForward(s, at)
    return i >= s.length || !StringUtil.isLineBreak(s[i])
  }

  /**
   * A caret exactly at the element's start inserts before it; any other caret position inserts
   * after its end.
   */
  private fun findInsertPosition(offset: Int, element: PsiElement): Int {
    return if (offset == element.startOffset) element.startOffset else element.endOffset
  }

  /**
   * Its `commandName` is the command emitted by `createInsertedNode`.
   */
  abstract val command: CMakeStandardCommands

  override fun isValidFor(editor: Editor, file: PsiFile): Boolean = file.isValid && file.fileType == CMakeListsFileType.INSTANCE

  private fun createTargetDialog(project: Project): TargetDialog {
    return DefaultTargetDialog(project, CLionCMakeBundle.message("cmake.generate.target.editor.title"))
  }

  /**
   * Maps the caret to an insertion offset and returns -1 when the caret has no element, sits on a
   * parse error, or falls in an unhandled structure.
   */
  private fun findInsertPosition(editor: Editor, file: PsiFile): Int {
    val offset = editor.caretModel.currentCaret.offset
    if (offset == file.endOffset) return file.endOffset
    val currentElement = file.findElementAt(editor.caretModel.currentCaret.offset) ?: return -1
    if (currentElement is PsiErrorElement) return -1

    // Nearest enclosing structure, counting the leaf itself; the order of the branches below
    // matters because specific command calls must match before the general CMakeCommand branch.
    return when (val currentCMakeStructure = currentElement.parentOfTypes(
      CMakeCommand::class, CMakeRoutine::class, PsiComment::class, CMakeBodyBlock::class, CMakeFile::class, withSelf = true)) {
      is CMakeFunctionCommandCall,
      is CMakeMacroCommandCall,
      is CMakeBlockCommandCall,
      is CMakeWhileCommandCall,
      is CMakeForeachCommandCall,
      is CMakeIfCommandCall -> {
        // At the opening command's start, insert before the whole construct; elsewhere, insert at
        // the start of the sibling body block. The `return -1` exits the whole function when no
        // body block exists.
        if (offset != currentCMakeStructure.startOffset) {
          currentCMakeStructure.parent.children.firstNotNullOfOrNull { it as? CMakeBodyBlock }?.startOffset ?: return -1
        }
        else offset
      }
      is CMakeContinueCommandCall,
      is CMakeBreakCommandCall -> {
        // Jump commands, closing commands and else branches all defer to their parent element,
        // going before or after it depending on the caret.
        findInsertPosition(offset, currentCMakeStructure.parent)
      }
      is CMakeEndFunctionCommandCall,
      is CMakeEndMacroCommandCall,
      is CMakeEndBlockCommandCall,
      is CMakeEndWhileCommandCall,
      is CMakeEndForeachCommandCall,
      is CMakeEndIfCommandCall -> {
        findInsertPosition(offset, currentCMakeStructure.parent)
      }
      is CMakeElseIfCommandCall,
      is CMakeElseCommandCall -> {
        findInsertPosition(offset, currentCMakeStructure.parent)
      }
      // compound commands: insert at the start of their body block unless the caret is at their start
      is CMakeLoopCommand, is CMakeRoutine, is CMakeIfCommand -> {
        // With no body-block child, this branch yields -1.
        if (offset == currentCMakeStructure.startOffset) offset else currentCMakeStructure.children.firstNotNullOfOrNull { it as? CMakeBodyBlock }?.startOffset ?: -1
      }

      is PsiComment -> {
        // A comment inside an argument list sends the insertion past the arguments; any other
        // comment sends it past the comment, so the command never lands inside a comment.
        PsiTreeUtil.getParentOfType(currentCMakeStructure, CMakeCommandArgumentsMixin::class.java, true)?.endOffset ?: currentCMakeStructure.endOffset
      }
      is CMakeCommand -> {
        findInsertPosition(offset, currentCMakeStructure)
      }
      is CMakeBodyBlock -> {
        // Caret between commands in a body or at file level: insert at the start of the leaf under
        // the caret.
        currentElement.startOffset
      }
      is CMakeFile -> {
        currentElement.startOffset
      }
      else -> {
        -1
      }
    }
  }

  /**
   * Builds the trimmed command text, with the target name as the first argument followed by the
   * source paths, and adds newlines on either side when the neighbouring text needs them.
   */
  private fun createInsertedNode(file: PsiFile, at: Int, sources: List<PsiFile>): String {
    val s = file.text
    return buildString {
      if (shouldInsertNewLineBefore(s, at)) append("\n")
      append(CMakeElementFactory.createCommand(file.project, command.commandName, listOf(
        generateCMakeTargetName(file.project)) + sources.map { getRelativePath(file.virtualFile, it.virtualFile) }).text.trim())
      if (shouldInsertNewLineAfter(s, at)) append("\n")
    }
  }

  /**
   * Resolves the path against the directory holding `baseFile`; when FileUtil finds no relative
   * path, it falls back to the absolute path, and both are canonicalized.
   */
  fun getRelativePath(baseFile: VirtualFile, otherFile: VirtualFile): String? {
    val baseDir = if (baseFile.isDirectory) baseFile else baseFile.parent
    val path = FileUtil.getRelativePath(File(baseDir.path), File(otherFile.path))
    return FileUtil.toCanonicalPath(path ?: otherFile.path)
  }

  /**
   * Null means the dialog was cancelled.
   */
  private fun selectSources(project: Project): List<PsiFile>? {
    val targetDialog = createTargetDialog(project)
    if (targetDialog.showAndGet()) {
      return targetDialog.selectedSources
    }
    return null
  }

  fun createTarget(project: Project, file: PsiFile, editor: Editor, sources: List<PsiFile>) {
    // Commits pending edits so that PSI offsets match the document before the position is
    // computed.
    PsiDocumentManager.getInstance(project).commitAllDocuments()
    CommandProcessor.getInstance().executeCommand(project, {
      val (commandPrefix, commandOffset) = ReadAction.compute<Pair<String, Int>, RuntimeException> {
        val insertPosition = findInsertPosition(editor, file)
        if (insertPosition == -1) "" to -1
        else createInsertedNode(file, insertPosition, sources) to insertPosition
      }
      if (commandOffset == -1) return@executeCommand

      // Places the caret just after '(' even when the prefix starts with "\n". For example, offset
      // 40 with prefix "\nfoo(app a.cpp)" finds '(' at index 4, giving a caret at 45.
      val newCaretPosition = commandOffset + commandPrefix.indexOf('(') + 1
      // Stops if the file cannot be made writable.
      if (!FileModificationService.getInstance().preparePsiElementsForWrite(file)) return@executeCommand

      WriteAction.run<RuntimeException> {
        PsiDocumentManager.getInstance(project).getDocument(file)?.let { document ->
          document.insertString(commandOffset, commandPrefix)
          PsiDocumentManager.getInstance(project).commitDocument(document)
          editor.caretModel.moveToOffset(newCaretPosition)

          // After the commit, the new command is found from the caret, and its first argument, the
          // generated target name, is selected for editing.
          file.findElementAt(newCaretPosition)?.parentOfType<CMakeCommand>()!!.run {
            cMakeArgumentList!![0].selectElement()
          }

          // Reformatting covers only the inserted range and is skipped for injected fragments.
          if (!InjectedLanguageManager.getInstance(project).isInjectedFragment(file)) {
            PostprocessReformattingAspect.getInstance(project).assertDocumentChangeIsAllowed(file.viewProvider)
            CodeStyleManager.getInstance(project)
              .reformatRange(file, commandOffset, commandOffset + commandPrefix.length)
          }
        }
      }
    }, CLionCMakeBundle.message("cmake.generate.target.command.title"), null)
  }

  /**
   * The dialog runs before any write action; this is why `startInWriteAction` returns false.
   */
  override fun invoke(project: Project, editor: Editor, psiFile: PsiFile) {
    val sources = selectSources(project)
    if (sources != null) {
      createTarget(project, psiFile, editor, sources)
    }

  }

  override fun startInWriteAction(): Boolean = false
}
