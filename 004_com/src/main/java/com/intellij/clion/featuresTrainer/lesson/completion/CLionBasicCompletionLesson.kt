/*
 * Supplies the C++ samples and expected completion strings for the shared basic completion lesson.
 * It extends the generic base rather than CLionLesson, so it repeats that class's prepare and
 * lesson-end hooks itself.
 */
package com.intellij.clion.featuresTrainer.lesson.completion

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLessonUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.parseLessonSample
import training.learn.lesson.general.completion.BasicCompletionLessonBase
import training.util.LessonEndInfo

class CLionBasicCompletionLesson : BasicCompletionLessonBase() {

  /**
   * The caret sits after "m." in the output statement, where the first completion of a Movie
   * member happens.
   */
  override val sample1: LessonSample = parseLessonSample("""
    #include <string>
    #include <iostream>
    
    struct Movie
    {
        std::string title;
        int year = 0;
        bool demo = false;
        std::string director;
        std::string distributor;
    };
    
    int main()
    {
        Movie m = {"Aviator", 2005, false, "Martin Scorsese", "Miramax Films"};
        std::cout << m.<caret>
    }
""".trimIndent())

  /**
   * This is the state after the first step: the director line is already printed, and the caret
   * waits after "m." on the next line.
   */
  override val sample2: LessonSample = parseLessonSample("""
    #include <string>
    #include <iostream>
    
    struct Movie
    {
        std::string title;
        int year = 0;
        bool demo = false;
        std::string director;
        std::string distributor;
    };
    
    int main()
    {
        Movie m = {"Aviator", 2005, false, "Martin Scorsese", "Miramax Films"};
        std::cout << m.director << '\n';
        std::cout << m.<caret>
    }
""".trimIndent())

  /**
   * Typing "dir" narrows the member list to "director".
   */
  override val item1StartToType: String = "dir"
  override val item1CompletionPrefix: String = "director"
  /**
   * The expected text after the first completion is "director" followed by this empty suffix, so
   * nothing is appended.
   */
  override val item1CompletionSuffix: String = ""

  override val item2Completion: String = "distributor"
  /**
   * The inserted text matches the chosen item because completing a plain member adds no extra
   * characters.
   */
  override val item2Inserted: String = "distributor"

  private fun LessonContext.additionalSteps() {
    actionTask("EditorCompleteStatement") {
      CLionLessonsBundle.message("clion.completion.complete.statement", action(it))
    }
  }

  override fun onLessonEnd(project: Project, lessonEndInfo: LessonEndInfo) {
    super.onLessonEnd(project, lessonEndInfo)

    // As in CLionLesson, this saves all documents once no modal dialog is open.
    ApplicationManager.getApplication().invokeLater({ FileDocumentManager.getInstance().saveAllDocuments() }, ModalityState.nonModal())
  }

  override fun prepare(project: Project) {
    super.prepare(project)
    // This schedules the same CMake workspace reload as CLionLesson.prepare.
    CLionLessonUtil.loadCMakeWorkspace(project)
  }
}
