// Stand-in for the features trainer's UI lookups: components of a type that match a check, through an AssertJ-Swing
// robot, or among the open windows.
package training.ui

import com.intellij.openapi.project.Project
import org.assertj.swing.core.BasicRobot
import org.assertj.swing.core.GenericTypeMatcher
import org.assertj.swing.core.Robot
import org.assertj.swing.timing.Condition
import org.assertj.swing.timing.Pause
import org.assertj.swing.timing.Timeout
import java.awt.Component
import java.awt.Container
import java.awt.Window

object LearningUiUtil {
  val robot: Robot by lazy { BasicRobot.robotWithCurrentAwtHierarchy() }

  fun <T : Component> typeMatcher(type: Class<T>, finder: (T) -> Boolean): GenericTypeMatcher<T> = object : GenericTypeMatcher<T>(type) {
    override fun isMatching(component: T) = finder(component)
  }

  fun <T : Component> waitUntilFound(robot: Robot, matcher: GenericTypeMatcher<T>, timeout: Timeout, getRoots: () -> Collection<Container>): T {
    var found: T? = null
    Pause.pause(object : Condition("a ${matcher.supportedType().simpleName}") {
      override fun test(): Boolean {
        found = getRoots().firstNotNullOfOrNull { root -> robot.finder().findAll(root, matcher).firstOrNull() }
        return found != null
      }
    }, timeout)
    return found!!
  }

  /**
   * This stub ignores project and searches every open window, unlike the trainer, which searches
   * only that project's frame.
   */
  fun <T : Component> findComponentOrNull(project: Project, type: Class<T>, check: (T) -> Boolean): T? =
    Window.getWindows().asSequence().flatMap { components(it) }.filterIsInstance(type).firstOrNull(check)

  private fun components(c: Component): Sequence<Component> =
    sequenceOf(c) + ((c as? Container)?.components?.asSequence()?.flatMap { components(it) } ?: emptySequence())
}
