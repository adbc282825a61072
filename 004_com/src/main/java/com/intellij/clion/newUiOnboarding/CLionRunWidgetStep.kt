/*
 * Supplies the run widget onboarding step with its animation JSON, resolved through this class's
 * own class loader.
 */
package com.intellij.clion.newUiOnboarding

import com.intellij.platform.ide.newUiOnboarding.steps.RunWidgetStep

internal class CLionRunWidgetStep : RunWidgetStep() {
  override val animationPath: String
    get() = "newUiOnboarding/RunWidgetAnimation.json"

  override val animationClassLoader: ClassLoader
    get() = this.javaClass.classLoader
}
