// Stand-in for the new-UI onboarding's step that presents the run widget with an animation (a JSON resource).
package com.intellij.platform.ide.newUiOnboarding.steps

abstract class RunWidgetStep {
  abstract val animationPath: String

  abstract val animationClassLoader: ClassLoader

  /** The animation's JSON text, null when the resource is missing. */
  fun loadAnimation(): String? = animationClassLoader.getResource(animationPath)?.readText()
}
