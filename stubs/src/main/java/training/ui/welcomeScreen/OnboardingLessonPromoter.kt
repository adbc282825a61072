// Stand-in for the features trainer's welcome-screen promotion of an onboarding lesson: a banner with the lesson's
// image and name and a button that starts it (the trainer is absent: the start is printed).
package training.ui.welcomeScreen

import com.intellij.idea.Host
import com.intellij.openapi.wm.StartPagePromoter
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

open class OnboardingLessonPromoter(val id: String, val category: String, val lessonNameFromBundle: String) : StartPagePromoter {
  open val promoImage: Icon? get() = null

  override fun getPromotion(isEmptyState: Boolean): JComponent {
    val panel = JPanel()
    panel.layout = BoxLayout(panel, BoxLayout.Y_AXIS)
    promoImage?.let { panel.add(JLabel(it)) }
    panel.add(JLabel(lessonNameFromBundle))
    panel.add(JButton(lessonNameFromBundle).apply { addActionListener { Host.out("[trainer] start lesson $id ($category)") } })
    return panel
  }
}
