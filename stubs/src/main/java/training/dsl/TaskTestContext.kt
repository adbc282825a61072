// Stand-in for the features trainer's test-mode context of a task: the steps that play a task (typing, actions, UI
// clicks through an AssertJ-Swing robot). Lessons record them; the trainer's self-test runs them.
package training.dsl

import com.intellij.idea.Host
import org.assertj.swing.core.BasicRobot
import org.assertj.swing.fixture.JPanelFixture
import training.ui.IftTestContainerFixture
import javax.swing.JFrame
import javax.swing.JPanel
import javax.swing.KeyStroke

class TaskTestContext(context: LessonContext) : TaskRuntimeContext(context) {
  data class TestScriptProperties(val duration: Int = 15, val skipTesting: Boolean = false)

  fun type(text: String) = editor.document.insertString(editor.caretModel.offset, text).also { editor.caretModel.moveToOffset(editor.caretModel.offset + text.length) }

  fun actions(vararg actionIds: String) = actionIds.forEach { Host.runAction(it, project, editor.virtualFile?.toNioPath()) }

  fun invokeActionViaShortcut(shortcut: String) = BasicRobot.robotWithCurrentAwtHierarchy().pressAndReleaseKey(KeyStroke.getKeyStroke(shortcut).keyCode, KeyStroke.getKeyStroke(shortcut).modifiers)

  fun ideFrame(action: IftTestContainerFixture.() -> Unit) {
    val frame = JFrame.getFrames().filterIsInstance<JFrame>().firstOrNull { it.isShowing } ?: throw IllegalStateException("no IDE frame is showing")
    IftTestContainerFixture(BasicRobot.robotWithCurrentAwtHierarchy(), frame).action()
  }

  /** The component the task highlights (here: the last highlighted one, else the editor's). */
  fun IftTestContainerFixture.getHighlightedArea(): JPanelFixture =
    JPanelFixture(robot(), (previous.ui as? JPanel) ?: throw IllegalStateException("no highlighted area"))
}
