package com.intellij.clion.embedded.execution.debugtargets.generic

import com.intellij.openapi.application.EDT
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.ui.validation.DialogValidation
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Validates a component off the UI thread. The check runs again only when the key computed from the component
 * changes; until it finishes the last result is shown, and when it finishes the dialog panel is validated again.
 */
class BackgroundValidation<T : JComponent, K>(
  private val coroutineScope: CoroutineScope,
  private val validationKey: (T) -> K,
  private val verifyAsync: suspend (K) -> ValidationInfo?,
) : DialogValidation.WithParameter<T> {
  @Volatile
  private var lastKey: Any? = NO_KEY
  @Volatile
  private var lastResult: ValidationInfo? = null

  override fun curry(parameter: T): DialogValidation = DialogValidation {
    val key = validationKey(parameter)
    if (key != lastKey) {
      lastKey = key
      coroutineScope.launch {
        val result = verifyAsync(key)
        if (key == lastKey) {
          lastResult = result
          withContext(Dispatchers.EDT) { BackgroundValidationCurryClosure1x1x1(parameter).invoke(this) }
        }
      }
    }
    lastResult
  }

  private companion object {
    val NO_KEY = Any()
  }
}
