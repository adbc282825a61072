package com.jetbrains.rider.completion

/** Whether the completion auto-popup follows the backend's request to show it, or ignores it. */
enum class AutoPopupBackendSupportPolicy { IGNORE_BACKEND, TRUST_BACKEND }

/** How the frontend decides on the completion auto-popup itself: the platform's generic rules. */
enum class AutoPopupFrontendSupportPolicy { GENERIC_IJ }

/** A language's completion auto-popup policies, registered at `com.intellij.backend.autoPopup.support` per language. */
interface RiderAutoPopupSupportPolicy {
  val frontendPolicy: AutoPopupFrontendSupportPolicy
  val backendPolicy: AutoPopupBackendSupportPolicy
}
