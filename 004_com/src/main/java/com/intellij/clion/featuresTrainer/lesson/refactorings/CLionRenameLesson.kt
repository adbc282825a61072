/*
 * Walks the user through renaming a C++ element twice. The first rename searches comments and
 * text, so a comment changes too. That rename is undone, and the second rename turns that option
 * off through the rename popup, which leaves the comment unchanged. The lesson content runs its
 * tasks in order, and startId is reassigned so that each restore jumps back to the task where the
 * current attempt began. The RenameLessonUtils extensions supply the shared rename, undo and
 * comment-highlight tasks.
 */
package com.intellij.clion.featuresTrainer.lesson.refactorings

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import com.intellij.clion.featuresTrainer.lesson.refactorings.CLionRenameLesson.RenameLessonUtils.highlightComment
import com.intellij.clion.featuresTrainer.lesson.refactorings.CLionRenameLesson.RenameLessonUtils.renameElement
import com.intellij.clion.featuresTrainer.lesson.refactorings.CLionRenameLesson.RenameLessonUtils.undoRename
import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.refactoring.RefactoringSettings
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.dsl.LessonUtil.checkExpectedStateOfEditor
import training.dsl.LessonUtil.restoreIfModified
import training.dsl.LessonUtil.restoreIfModifiedOrMoved
import training.dsl.TaskContext
import training.dsl.gotItStep
import training.dsl.restoreAfterStateBecomeFalse
import training.ui.LearningUiHighlightingManager
import java.awt.Rectangle

class CLionRenameLesson(sample: LessonSample) : CLionLesson("Refactorings.Rename", CLionLessonsBundle.message("clion.rename.lesson.name")) {
  /**
   * The element name shown in the rename prompts; it is passed to renameElement and contrasted
   * with newNameExample in the second rename.
   */
  private val initialName = "Vector"

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    val newNameExample = "Array"

    lateinit var startId: TaskContext.TaskId
    prepareRuntimeTask {
      // With both flags on, the first rename also rewrites "// The Vector" in the comment, which
      // the later highlightComment("// The Array") depends on.
      RefactoringSettings.getInstance().apply {
        RENAME_SEARCH_IN_COMMENTS_FOR_FILE = true
        RENAME_SEARCH_FOR_TEXT_FOR_FILE = true
      }
      editor.scrollingModel.scroll(0, editor.caretModel.currentCaret.offset)
    }
    task {
      text(CLionLessonsBundle.message("clion.rename.description"))
      // Saved so the first typing task can restore back here; it is overwritten later by the popup
      // task.
      startId = this.taskId
    }

    renameElement(initialName, sample)
    task {
      stateCheck {
        // Completes only once the in-place rename template is live in the editor; restoreByTimer
        // rolls back if it never appears.
        TemplateManagerImpl.getInstance(project).getActiveTemplate(editor) != null
      }
      restoreByTimer()
    }

    task("NextTemplateVariable") {
      triggers(it)
      text(CLionLessonsBundle.message("clion.rename.type.new.name", code(newNameExample), LessonUtil.rawEnter()))
      // If the template state disappears before Enter is pressed, for example when the rename is
      // cancelled, the lesson returns to startId.
      restoreAfterStateBecomeFalse(startId) { TemplateManagerImpl.getTemplateState(editor) != null }
      test(waitEditorToBeReady = false) {
        type(newNameExample)
        actions(it)
      }
    }

    waitBeforeContinue(500)
    highlightComment("// The Array")

    undoRename("did")

    task("RenameElement") {
      restoreIfModified()
      triggers(it)
      text(CLionLessonsBundle.message("clion.rename.again", code(initialName), code(newNameExample), action(it)))
      test { actions(it) }
    }

    task("SelectVirtualTemplateElement") {
      before { LearningUiHighlightingManager.clearHighlights() }
      text(CLionLessonsBundle.message("clion.rename.show.option.popup", action(it)))
      startId = taskId
      test(waitEditorToBeReady = false) { actions(it) }
    }

    task("NextTemplateVariable") {
      triggers(it)
      text(CLionLessonsBundle.message("clion.rename.disable.update.option"))
      text(CLionLessonsBundle.message("clion.rename.type.new.name", code(newNameExample), LessonUtil.rawEnter()))
      // The comment keeps "// The Vector" only if the text-update option was turned off; once it
      // is gone, the lesson restores to the popup task.
      restoreAfterStateBecomeFalse(startId) { editor.document.text.contains("// The Vector") }
      test {
        type(newNameExample)
        actions(it)
      }
    }
    waitBeforeContinue(500)
    highlightComment("// The Vector")

    task {
      gotItStep(Balloon.Position.below, 0, CLionLessonsBundle.message("clion.rename.conclusion"), duplicateMessage = false)
    }

  }

  object RenameLessonUtils {
    fun LessonContext.renameElement(element: String, sample: LessonSample) {
      task("RenameElement") {
        restoreIfModifiedOrMoved()
        text(CLionLessonsBundle.message("clion.rename.press.rename", action(it), code(element)))
        triggers(it)
        proposeRestore { checkExpectedStateOfEditor(sample, false) }
        test { actions(it) }
      }
    }


    fun LessonContext.undoRename(prefix: String) {
      // The backslash keeps Kotlin from treating $Undo as a string template, so the action id is
      // the literal "$Undo".
      task("\$Undo") {
        triggers(it)
        // The message always names "Vector", whatever prefix is passed.
        text(CLionLessonsBundle.message("clion.rename.applied", prefix, code("Vector")))
        text(CLionLessonsBundle.message("clion.rename.undo", action(it)))
        test(waitEditorToBeReady = false) { actions(it) }
      }
    }

    fun LessonContext.highlightComment(commentToHighlight: String, restoreState: TaskContext.() -> Unit = {}) {
      prepareRuntimeTask {
        // Scrolls to the document start before the highlight rectangle is computed from editor
        // coordinates.
        editor.scrollingModel.scroll(0, 0)
      }
      task {
        lateinit var rectangle: Rectangle
        before {
          editor.document.charsSequence.let {
          // the highlight starts right after the "// The " prefix
          val startPoint = editor.offsetToXY(it.indexOf(commentToHighlight) + 7)
          // indexOf is taken again here, so the first occurrence of the comment bounds both ends.
          val endPoint = editor.offsetToXY(it.indexOf(commentToHighlight) + commentToHighlight.length)
          // Pads the box by 3 pixels on each side and adds one line height. For example, a start x
          // of 100 and an end x of 140 give x 97 and width 46.
          rectangle = Rectangle(startPoint.x - 3, startPoint.y, endPoint.x - startPoint.x + 6, endPoint.y - startPoint.y + editor.lineHeight)
          }
        }
        triggerAndBorderHighlight()
          .componentPart { _: EditorComponentImpl -> rectangle }

        // Lets the caller add restore conditions to the same task; the default adds none.
        restoreState()
      }
    }

  }

  override val helpLinks: Map<String, String> get() = mapOf(
    Pair(CLionLessonsBundle.message("clion.rename.help.link"),
         LessonUtil.getHelpLink("rename-refactorings.html")),
  )
}
