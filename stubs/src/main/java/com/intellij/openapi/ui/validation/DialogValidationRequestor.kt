// Stand-in for the platform's DialogValidationRequestor: tells a dialog when to validate a component again.
package com.intellij.openapi.ui.validation

import com.intellij.openapi.Disposable

fun interface DialogValidationRequestor {
  fun subscribe(parentDisposable: Disposable?, validate: () -> Unit)

  fun interface WithParameter<in T> {
    operator fun invoke(parameter: T): DialogValidationRequestor
  }
}
