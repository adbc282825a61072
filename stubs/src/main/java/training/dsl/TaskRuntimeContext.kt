// Stand-in for the features trainer's runtime context of a task: the lesson's project, editor and file, the previous
// task's sample and highlighted component, and the editing helpers that set-up tasks call.
package training.dsl

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

open class TaskRuntimeContext(internal val lesson: LessonContext) {
  val project: Project get() = lesson.project
  val editor: Editor get() = lesson.editor ?: throw IllegalStateException("lesson ${lesson.lesson.id} has no editor open")
  val virtualFile: VirtualFile get() = requireNotNull(editor.virtualFile) { "the lesson editor has no file" }
  val lessonDisposable: Disposable get() = lesson.disposable
  val previous: PreviousTaskInfo get() = lesson.previous

  fun setSample(sample: LessonSample) = lesson.applySample(sample)

  fun caret(offset: Int) = editor.caretModel.moveToOffset(offset)
  fun caret(line: Int, column: Int) = editor.caretModel.moveToLogicalPosition(LogicalPosition(line - 1, column - 1))
  fun caret(text: String, select: Boolean = false) {
    val start = editor.document.text.indexOf(text).takeIf { it >= 0 } ?: throw IllegalStateException("no '$text' in the sample")
    caret(start)
    if (select) editor.selectionModel.setSelection(start, start + text.length)
  }

  fun select(startLine: Int, startColumn: Int, endLine: Int, endColumn: Int) {
    val start = editor.logicalPositionToOffset(LogicalPosition(startLine - 1, startColumn - 1))
    val end = editor.logicalPositionToOffset(LogicalPosition(endLine - 1, endColumn - 1))
    editor.selectionModel.setSelection(start, end)
  }

  /**
   * This stub only logs the request, whereas the trainer's requestEditorFocus moves focus to the
   * lesson editor.
   */
  fun requestEditorFocus() = lesson.log("focus the editor")
}
