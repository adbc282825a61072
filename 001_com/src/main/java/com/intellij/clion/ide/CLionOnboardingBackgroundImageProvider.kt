/*
 * Supplies the onboarding background image, choosing between a dark and a light SVG resource
 * according to the theme.
 */
package com.intellij.clion.ide

import com.intellij.openapi.wm.impl.OnboardingBackgroundImageProviderBase

import java.net.URL

private class CLionOnboardingBackgroundImageProvider : OnboardingBackgroundImageProviderBase() {
  /**
   * The absolute path is resolved through this class's loader, so the result is null if the
   * resource is missing.
   */
  override fun getImageUrl(isDark: Boolean): URL? =
    javaClass.getResource(if (isDark) IMAGE_URL_DARK else IMAGE_URL_LIGHT)
}

private const val IMAGE_URL_LIGHT = "/images/onboardingGradientBackground-light.svg"
private const val IMAGE_URL_DARK = "/images/onboardingGradientBackground-dark.svg"
