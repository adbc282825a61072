package com.jetbrains.rider.actions

import com.intellij.lang.LanguageExtension

/**
 * The action support policies, by language.
 */
object RiderActionsSupport {
  val extensions: LanguageExtension<RiderActionSupportPolicy> = LanguageExtension("com.intellij.rider.actionSupportPolicy")
}
