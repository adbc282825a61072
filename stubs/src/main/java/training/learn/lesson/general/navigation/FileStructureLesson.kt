// Stand-in for the features trainer's common "File structure" lesson: jump to a function through the file structure.
package training.learn.lesson.general.navigation

import com.intellij.openapi.editor.LogicalPosition
import training.dsl.LessonContext
import training.learn.course.KLesson

abstract class FileStructureLesson : KLesson("File structure", "File structure") {
  abstract val methodToFindPosition: LogicalPosition

  override val lessonContent: LessonContext.() -> Unit = {
    actionTask("FileStructurePopup") { "Open the file structure with ${action(it)}." }
    task {
      text("Go to the function at line ${methodToFindPosition.line + 1}.")
      stateCheck { editor.caretModel.logicalPosition.line == methodToFindPosition.line }
    }
  }
}
