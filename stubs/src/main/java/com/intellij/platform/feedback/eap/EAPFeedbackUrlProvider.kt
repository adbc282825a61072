// Stand-in for the platform's provider of the address of the early-access survey; registered as
// <eapFeedbackUrlProvider implementation="..."/> (our name), which the host's early-access feedback action asks.
package com.intellij.platform.feedback.eap

import com.intellij.openapi.extensions.ExtensionPointName

abstract class EAPFeedbackUrlProvider {
  abstract fun surveyUrl(): String

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<EAPFeedbackUrlProvider> = ExtensionPointName("com.intellij.eapFeedbackUrlProvider")
  }
}
