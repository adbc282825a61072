// Stand-in for the platform's RatingComponent (in-IDE feedback framework): five stars to click; myRating is the number
// chosen (0 until one is), and each change fires the property change "rating".
package com.intellij.platform.feedback.dialog.components

import java.awt.FlowLayout
import javax.swing.JButton
import javax.swing.JPanel

class RatingComponent : JPanel(FlowLayout(FlowLayout.LEFT, 2, 0)) {
  private val stars = (1..5).map { n -> JButton("☆").apply { addActionListener { myRating = n } } }

  var myRating: Int = 0
    set(value) {
      val old = field
      field = value
      stars.forEachIndexed { i, star -> star.text = if (i < value) "★" else "☆" }
      firePropertyChange("rating", old, value)
    }

  init {
    stars.forEach { add(it) }
  }
}
