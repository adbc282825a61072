/*
 * Tests a menu item by the same label check as the ActionMenuItem component matcher, but also
 * requires that the item is currently showing.
 */
package com.intellij.clion.featuresTrainer.lesson.debugger

import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import java.awt.Component
import javax.swing.JMenuItem

class CLionAssemblyViewLessonLessonContentLambdaLambdaLambdaLambdaInlinedJMenuItemDefaultClosure36x9x8x7x1(private val showAssemblyActionText: String) : (Component) -> Boolean {
  override fun invoke(component: Component): Boolean {
    val item = component as JMenuItem
    // isShowing is checked first, so a hidden item is rejected before the second cast; a showing
    // JMenuItem that is not an ActionMenuItem makes that cast throw.
    return item.isShowing && (item as ActionMenuItem).text.contains(showAssemblyActionText)
  }
}
