// Stand-in for the platform's DialogValidation: checks a dialog's input and answers the problem, if any.
package com.intellij.openapi.ui.validation

import com.intellij.openapi.ui.ValidationInfo

fun interface DialogValidation {
  fun validate(): ValidationInfo?

  fun interface WithParameter<in T> {
    fun curry(parameter: T): DialogValidation
  }
}
