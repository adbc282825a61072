/*
 * Service with a no-op dispose, usable as a Disposable parent.
 */
package com.jetbrains.cidr.cpp.wizard

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service

@Service
internal class CLionWizardDisposable : Disposable {
  override fun dispose() = Unit
}
