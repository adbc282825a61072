package com.jetbrains.rider.protocol

import com.intellij.BundleBase
import java.util.Locale

/** The culture the backend shows its messages in: the IDE's locale when its messages are localized, else the backend's own. */
object LocaleHelper {
  val localeForBackendProcess: String?
    get() = if (BundleBase.SHOW_LOCALIZED_MESSAGES) Locale.getDefault().toLanguageTag() else null
}
