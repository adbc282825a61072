// Stand-in for the features trainer's test fixture of a container: finds lists and buttons by their texts through an
// AssertJ-Swing robot.
package training.ui

import org.assertj.swing.core.GenericTypeMatcher
import org.assertj.swing.core.Robot
import org.assertj.swing.fixture.JButtonFixture
import org.assertj.swing.fixture.JListFixture
import org.assertj.swing.timing.Timeout
import java.awt.Container
import javax.swing.JButton
import javax.swing.JList

class IftTestContainerFixture(private val robot: Robot, private val target: Container) {
  val defaultTimeout: Timeout = Timeout.timeout(10_000)

  fun robot(): Robot = robot
  fun target(): Container = target

  /**
   * One lookup that throws unless exactly one list matches; the trainer's fixture instead waits
   * until a timeout.
   */
  fun jListContains(text: String): JListFixture = JListFixture(robot, robot.finder().find(target, object : GenericTypeMatcher<JList<*>>(JList::class.java) {
    override fun isMatching(list: JList<*>) = (0 until list.model.size).any { list.model.getElementAt(it).toString().contains(text) }
  }) as JList<*>)

  fun button(text: String): JButtonFixture = JButtonFixture(robot, robot.finder().find(target, object : GenericTypeMatcher<JButton>(JButton::class.java) {
    override fun isMatching(button: JButton) = button.text == text
  }))
}
