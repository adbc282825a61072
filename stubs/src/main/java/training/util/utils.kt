// Stand-in for the features trainer's utility functions: text matching of UI items, action lookup and invocation,
// callback links, the learning-project check and the feedback link.
package training.util

import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import training.lang.AbstractLangSupport
import training.project.ProjectUtils
import training.ui.LearningUiManager

fun Any.isToStringContains(string: String): Boolean = toString().contains(string)

@JvmName("isToStringContainsOf")
fun isToStringContains(obj: Any?, string: String): Boolean = obj.toString().contains(string)

fun getActionById(actionId: String): AnAction = ActionManager.getInstance().getAction(actionId) ?: throw IllegalStateException("no action $actionId")

/** Runs [action] on the focused project (the first open one here). */
fun invokeActionForFocusContext(action: AnAction) {
  val id = ActionManager.getInstance().getId(action) ?: throw IllegalStateException("unregistered action $action")
  Host.runAction(id, ProjectManager.getInstance().openProjects.firstOrNull())
}

/** A callback id whose link runs the action [actionId]. */
fun getCallBackActionId(actionId: String): Int = LearningUiManager.addCallback { invokeActionForFocusContext(getActionById(actionId)) }

fun isLearningProject(project: Project, language: String): Boolean =
  project.basePath?.let { ProjectUtils.learningProjectRoots.contains(it) } ?: false

/** The feedback link of a course (none is configured here). */
fun getFeedbackLink(langSupport: AbstractLangSupport, ownRegistry: Boolean): String? = null
