package com.intellij.clion.langSwitcher.feedback

import org.jetbrains.annotations.NonNls

/**
 * Base name of the resource bundle, resolved on the classpath as messages/RadFeedbackMessages.
 */
@NonNls
private const val BUNDLE = "messages.RadFeedbackMessages"
