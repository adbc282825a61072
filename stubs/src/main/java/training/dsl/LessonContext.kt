// Stand-in for the features trainer's lesson DSL: runs a lesson's content in order on a project. Set-up steps
// (prepareSample, prepareRuntimeTask, caret...) act on the lesson's editor; each task's texts, triggers and checks
// are recorded and printed (no user completes them here).
package training.dsl

import com.intellij.idea.Host
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import training.learn.course.KLesson
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.Icon

class LessonContext(val lesson: KLesson, val project: Project) {
  val tasks = mutableListOf<TaskContext>()
  val icons = mutableListOf<Icon>()
  val disposable: Disposable = object : Disposable.Default {}
  internal var editor: Editor? = null
  internal var previous = PreviousTaskInfo(LessonSample("", 0), null)
  private val runtime = TaskRuntimeContext(this)

  internal fun log(text: String) = Host.out("[trainer] ${lesson.id}: $text")

  fun task(content: TaskContext.() -> Unit) {
    val task = TaskContext(this, TaskContext.TaskId(tasks.size))
    task.content()
    tasks += task
    log("task ${task.taskId.idx}" + task.texts.joinToString("") { "\n    text: $it" } +
        (if (task.triggers.isEmpty()) "" else "\n    triggers: ${task.triggers.joinToString()}") +
        (if (task.checks.isEmpty()) "" else "\n    checks: ${task.checks.joinToString()}") +
        (if (task.testSteps == null) "" else "\n    (test steps recorded)"))
    task.runtime.forEach { runtime.it() }
  }

  fun task(actionId: String, content: TaskContext.(actionId: String) -> Unit) = task { content(actionId) }

  /** A task that shows the text [getText] gives and is done by the action. */
  fun actionTask(actionId: String, getText: TaskContext.(actionId: String) -> String) = task {
    text(getText(actionId))
    trigger(actionId)
  }

  fun prepareRuntimeTask(preparation: TaskRuntimeContext.() -> Unit) = runtime.preparation()

  fun text(text: String) = task { text(text) }

  fun waitBeforeContinue(delayMillis: Int) = log("wait $delayMillis ms")

  fun caret(offset: Int) = prepareRuntimeTask { caret(offset) }
  fun caret(line: Int, column: Int) = prepareRuntimeTask { caret(line, column) }
  fun caret(text: String, select: Boolean = false) = prepareRuntimeTask { caret(text, select) }
  fun select(startLine: Int, startColumn: Int, endLine: Int, endColumn: Int) =
    prepareRuntimeTask { select(startLine, startColumn, endLine, endColumn) }

  /** Opens the lesson's file in the project (creating it) and puts the sample text and caret in its editor. */
  fun prepareSample(sample: LessonSample, checkSdkConfiguration: Boolean = true) {
    val relative = lesson.sampleFilePath ?: lesson.module.sampleFilePath ?: lesson.module.langSupport.sampleFilePath
                   ?: throw IllegalStateException("lesson ${lesson.id} names no sample file")
    val path = Path.of(requireNotNull(project.basePath) { "the project has no folder" }).resolve(relative)
    if (!Files.exists(path)) Files.createDirectories(path.parent).also { Files.createFile(path) }
    val file = requireNotNull(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(path))
    FileEditorManager.getInstance(project).openFile(file, true)
    editor = FileEditorManager.getInstance(project).selectedTextEditor
    applySample(sample)
    log("sample in $relative (${sample.text.lines().size} lines, caret at ${sample.startOffset})")
  }

  internal fun applySample(sample: LessonSample) {
    val editor = editor ?: throw IllegalStateException("lesson ${lesson.id} has no editor open")
    editor.document.setText(sample.text)
    editor.caretModel.moveToOffset(sample.startOffset)
    sample.getPosition(0).selection?.let { (start, end) -> editor.selectionModel.setSelection(start, end) }
    previous = PreviousTaskInfo(sample, previous.ui)
  }
}
