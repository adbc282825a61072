package com.intellij.clion.embedded.execution.debugtargets.generic

import com.intellij.openapi.ui.DialogPanel
import com.intellij.util.ui.UIUtil
import kotlinx.coroutines.CoroutineScope
import javax.swing.JComponent

/**
 * Revalidates the whole dialog panel that contains [parameter], if there is one.
 */
internal class BackgroundValidationCurryClosure1x1x1(
  private val parameter: JComponent
) : suspend (CoroutineScope) -> Unit {
  /**
   * Does nothing when the component is not inside a DialogPanel.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    UIUtil.getParentOfType(DialogPanel::class.java, parameter)?.validateAll()
  }
}
