// Stand-in for the platform's OnboardingBackgroundImageProviderBase (extension point
// com.intellij.onboardingBackgroundImageProvider): the background image of the onboarding screens.
package com.intellij.openapi.wm.impl

import java.net.URL

abstract class OnboardingBackgroundImageProviderBase {
  abstract fun getImageUrl(isDark: Boolean): URL?
}
