// Stand-in for the features trainer's lesson helpers: the product name lessons show (from the platform prefix),
// the restore checks tasks record, key and help-link texts, and the sample/editor helpers lessons call; the
// DSL's top-level steps follow the object.
package training.dsl

import com.intellij.idea.Host
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.util.PlatformUtils
import java.awt.Point
import java.awt.event.KeyEvent
import javax.swing.JList
import javax.swing.JWindow
import javax.swing.KeyStroke

object LessonUtil {
  /**
   * This gives the platform prefix, not the full product name that the features trainer's
   * LessonUtil shows to lessons.
   */
  val productName: String
    get() = PlatformUtils.getPlatformPrefix()

  /** The x-range of the breakpoint gutter area (no view here: any x). */
  val breakpointXRange: (width: Int) -> IntRange = { 0..it }

  /**
   * This only records a check name and ignores the sample, whereas the trainer's version offers to
   * restore the sample once the editor text has changed.
   */
  fun TaskContext.restoreIfModified(sample: LessonSample? = null) { checks += "restore if modified" }
  @JvmName("restoreIfModifiedOf")
  fun restoreIfModified(task: TaskContext, sample: LessonSample? = null) = task.restoreIfModified(sample)

  fun TaskContext.restoreIfModifiedOrMoved(sample: LessonSample? = null) { checks += "restore if modified or moved" }
  @JvmName("restoreIfModifiedOrMovedOf")
  fun restoreIfModifiedOrMoved(task: TaskContext, sample: LessonSample? = null) = task.restoreIfModifiedOrMoved(sample)

  /** A restore proposal when the editor no longer holds [sample] (or, with [checkPosition], its caret moved). */
  fun TaskRuntimeContext.checkExpectedStateOfEditor(sample: LessonSample, checkPosition: Boolean = true,
                                                    checkModification: (String) -> Boolean = { it.isEmpty() }): TaskContext.RestoreNotification? {
    val text = editor.document.text
    val offset = sample.startOffset
    val typed = if (text.length >= sample.text.length && text.startsWith(sample.text.substring(0, offset)) &&
                    text.endsWith(sample.text.substring(offset))) text.substring(offset, offset + text.length - sample.text.length) else null
    val moved = checkPosition && editor.caretModel.offset != offset + (typed?.length ?: 0)
    return if (typed == null || !checkModification(typed) || moved) sampleRestoreNotification(TaskContext.modificationRestoreProposal, sample) else null
  }

  fun TaskRuntimeContext.sampleRestoreNotification(message: String, sample: LessonSample) =
    TaskContext.RestoreNotification(message) { setSample(sample) }

  fun checkEditorModification(context: TaskRuntimeContext, sample: LessonSample, position: Int, needChange: String): Boolean {
    val offset = sample.getPosition(position).startOffset
    val text = context.editor.document.text
    val tail = sample.text.substring(offset)
    if (!text.startsWith(sample.text.substring(0, offset)) || !text.endsWith(tail)) return false
    return text.substring(offset, text.length - tail.length).replace(" ", "") == needChange.replace(" ", "")
  }

  fun insertIntoSample(sample: LessonSample, inserted: String): String =
    sample.text.substring(0, sample.startOffset) + inserted + sample.text.substring(sample.startOffset)

  fun findItem(list: JList<*>, check: (Any) -> Boolean): Int? =
    (0 until list.model.size).firstOrNull { list.model.getElementAt(it)?.let(check) == true }

  fun rawEnter(): String = rawKeyStroke(KeyEvent.VK_ENTER)
  fun rawKeyStroke(keyCode: Int): String = rawKeyStroke(KeyStroke.getKeyStroke(keyCode, 0))
  fun rawKeyStroke(keyStroke: KeyStroke): String = "<raw_shortcut>$keyStroke</raw_shortcut>"
  fun actionName(actionId: String): String = "<strong>$actionId</strong>"

  fun getHelpLink(topic: String): String = getHelpLink(productName.lowercase(), topic)
  fun getHelpLink(product: String, topic: String): String = "https://www.jetbrains.com/help/$product/$topic"

  fun TaskContext.highlightRunGutter(singleLineGutter: Boolean = false) { checks += "highlight run gutter" }
  fun highlightInEditor(context: LessonContext, text: String) = context.task { checks += "highlight '$text' in the editor" }

  /**
   * This only prints a line, so the editor stays editable, unlike the trainer's helper, which
   * makes it read-only.
   */
  fun setEditorReadOnly(editor: Editor) = Host.out("[trainer] the editor of ${editor.virtualFile?.name} is read-only")
  fun hideStandardToolwindows(project: Project) = Host.out("[trainer] hide the standard tool windows")

  /** Popups are placed by the window system (none here): nothing is moved. */
  fun adjustSearchEverywherePosition(context: TaskRuntimeContext, popup: JWindow, endOfHighlightedLine: String): Boolean = false
  fun adjustPopupPosition(project: Project, popup: JWindow): Boolean = false
  fun restorePopupPosition(project: Project, key: String, location: Point?) {}
}

const val defaultRestoreDelay: Int = 500

fun TaskContext.proceedLink() { triggers += "proceed link" }

/**
 * No balloon is shown and nothing waits for a click: the text and a trigger name are recorded, and
 * the size and corner arguments are ignored.
 */
fun TaskContext.gotItStep(position: Balloon.Position, width: Int, text: String, duplicateMessage: Boolean = true,
                          cornerToPointerDistance: Int = -1, cornerOffsetY: Int = -1, cornerLeft: Boolean = false) {
  texts += text
  triggers += "got it ($position)"
}

/**
 * The check lambda is never run here; only its description, with the target task's index when one
 * is given, is recorded.
 */
fun TaskContext.restoreAfterStateBecomeFalse(restoreId: TaskContext.TaskId? = null, check: TaskRuntimeContext.() -> Boolean) {
  checks += "restore when state becomes false" + (restoreId?.let { " to task ${it.idx}" } ?: "")
}

fun TaskContext.checkToolWindowState(toolWindowId: String, isShowing: Boolean) { checks += "tool window $toolWindowId shown=$isShowing" }

fun TaskContext.proposeRestoreForInvalidText(needToType: String) { checks += "restore unless typing '$needToType'" }

fun TaskContext.waitSmartModeStep() { triggers += "smart mode" }

fun TaskContext.showBalloonOnHighlightingComponent(text: String, position: Balloon.Position = Balloon.Position.below,
                                                   cornerToPointerDistance: Int = -1,
                                                   chooser: (List<java.awt.Component>) -> java.awt.Component? = { it.firstOrNull() }) {
  texts += text
}

fun TaskRuntimeContext.lineWithBreakpoints(): Set<Int> =
  com.intellij.xdebugger.XDebuggerManager.getInstance(project).breakpointManager.allBreakpoints
    .mapNotNull { (it as? com.intellij.xdebugger.breakpoints.XLineBreakpoint<*>)?.takeIf { b -> b.fileUrl == editor.virtualFile?.url }?.line }.toSet()

fun LessonContext.highlightButtonById(actionId: String, clearHighlights: Boolean = true, usePulsation: Boolean = true) =
  task { checks += "highlight button $actionId" }

fun LessonContext.highlightRunToolbar(highlightInside: Boolean = true, usePulsation: Boolean = true) = task { checks += "highlight run toolbar" }

fun LessonContext.highlightDebugActionsToolbar() = task { checks += "highlight debug toolbar" }

fun LessonContext.showInvalidDebugLayoutWarning() = task { checks += "warning: debugger layout" }

fun LessonContext.sdkConfigurationTasks() = lesson.module.langSupport.sdkConfigurationTasks(this, lesson)

fun String.dropMnemonic(): String = replace("_", "").replace("&", "")

/** The end of a lesson: the trainer's dialog and feedback form (printed here). */
fun showEndOfLessonDialogAndFeedbackForm(lesson: training.learn.course.KLesson, lessonEndInfo: training.util.LessonEndInfo, project: Project) =
  Host.out("[trainer] ${lesson.id} ended: $lessonEndInfo")
