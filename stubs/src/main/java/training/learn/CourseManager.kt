// Stand-in for the features trainer's course manager (an application service): the modules of the registered
// courses (training.ift.learning.course) and the start of a lesson on a project, as the Learn tool window does.
package training.learn

import com.intellij.idea.Host
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import training.dsl.LessonContext
import training.learn.course.IftModule
import training.learn.course.KLesson
import training.learn.course.LearningCourseBase
import training.statistic.LessonStartingWay
import training.util.LessonEndInfo

class CourseManager {
  companion object {
    private val COURSES = ExtensionPointName<LearningCourseBase>("training.ift.learning.course")

    @JvmStatic
    fun getInstance(): CourseManager = com.intellij.openapi.application.ApplicationManager.getApplication().getService(CourseManager::class.java)
  }

  val modules: List<IftModule> get() = COURSES.extensionList.flatMap { it.modules() }

  /** The modules of the common course [courseId] (here: only registered courses whose language is that id). */
  fun findCommonModules(courseId: String): Collection<IftModule> = findCommonCourseById(courseId)?.modules().orEmpty()

  fun findCommonCourseById(courseId: String): LearningCourseBase? = COURSES.extensionList.firstOrNull { it.languageId == courseId }

  fun findLessonById(lessonId: String): KLesson? = modules.flatMap { it.lessons }.firstOrNull { it.id == lessonId }

  /** Starts the lesson [lessonId] on the first open project (the Learn tool window's click). */
  fun openLesson(lessonId: String): LessonEndInfo {
    val project = ProjectManager.getInstance().openProjects.firstOrNull() ?: throw IllegalStateException("no project is open")
    return openLesson(project, findLessonById(lessonId) ?: throw IllegalArgumentException("no lesson $lessonId"), LessonStartingWay.LEARN_TAB)
  }

  /** Runs the lesson: prepare, its content in order (set-up steps act, tasks are recorded), then its end. */
  fun openLesson(project: Project, lesson: KLesson, startingWay: LessonStartingWay): LessonEndInfo {
    Host.out("[trainer] start lesson ${lesson.id} \"${lesson.name}\" ($startingWay)")
    lesson.prepare(project)
    val context = LessonContext(lesson, project)
    val problem = runCatching { lesson.lessonContent(context) }.exceptionOrNull()
    problem?.let { Host.out("[trainer] ${lesson.id} stopped after task ${context.tasks.size}: $it") }
    val end = LessonEndInfo(lessonPassed = false, currentTaskIndex = context.tasks.size, currentVisualIndex = context.tasks.count { it.texts.isNotEmpty() })
    lesson.onLessonEnd(project, end)
    return end
  }
}
