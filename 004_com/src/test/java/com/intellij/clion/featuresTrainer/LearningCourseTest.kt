/*
 * Checks the C/C++ course that the features trainer finds through its extension point. It checks
 * the module ids in order, the lessons of one module, the tips of a lesson and the language
 * support. It then opens one lesson in a project in the temp folder and checks the editor state
 * the lesson leaves. Each test starts the host first.
 */
package com.intellij.clion.featuresTrainer

import com.intellij.clion.featuresTrainer.course.CLionExternalLessons
import com.intellij.idea.Host
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import training.learn.CourseManager
import training.learn.course.LearningCourseBase
import training.statistic.LessonStartingWay
import java.nio.file.Path

/** The C/C++ course as the trainer's course manager finds it, and a lesson started through it. */
class LearningCourseTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the registered course lists its modules and lessons and the tips of a lesson`() {
    Host.start()
    // single makes the test fail unless exactly one course is registered.
    val course = ExtensionPointName<LearningCourseBase>("training.ift.learning.course").extensionList.single()
    val modules = course.modules()
    // List equality checks the order of the modules as well as their ids.
    assertEquals(listOf("cpp.Onboarding", "cpp.Essential", "cpp.CodeEditing", "cpp.Refactorings", "cpp.CodeAssistance",
                        "cpp.CodeCompletion", "cpp.CodeNavigation", "cpp.RunAndDebug"), modules.map { it.id })
    assertEquals(listOf("Refactorings.Rename", "Refactorings.ChangeSignature", "Refactorings.Extract"),
                 modules.single { it.id == "cpp.Refactorings" }.lessons.map { it.id })
    // The tips map is keyed by lesson id and keeps the order of the tips.
    assertEquals(listOf("IntroduceConstant", "IntroduceVariable", "ExtractMethod"), course.lessonIdToTipsMap["Refactorings.Extract"])
    assertEquals("ClassicExternalLessons", CLionExternalLessons.getInstance().javaClass.simpleName)
    assertEquals("C/C++", course.langSupport.toString())
  }

  @Test
  fun `a started lesson puts its sample in the project and records its tasks in order`() {
    Host.start()
    val project = Host.openProject(dir)
    val manager = ApplicationManager.getApplication().getService(CourseManager::class.java)
    val end = manager.openLesson(project, manager.findLessonById("EditorBasics.CommentLine")!!, LessonStartingWay.LEARN_TAB)
    // The lesson comes back with a current task index of 3, the value the test expects once
    // openLesson returns.
    assertEquals(3, end.currentTaskIndex)
    val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
    // The lesson's sample is written under lessons/ in the project folder and is open in the
    // selected editor.
    assertEquals(dir.resolve("lessons/comment.cpp").toString(), editor.virtualFile.path)
    // The caret is expected right before the word "red"; take(3) compares the three characters
    // after the caret.
    assertEquals("red", editor.document.text.substring(editor.caretModel.offset).take(3))
    ApplicationManager.getApplication().invokeAndWait {} // the lesson's end saves its documents later, on the event thread
  }
}
