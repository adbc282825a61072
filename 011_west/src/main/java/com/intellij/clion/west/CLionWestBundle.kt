package com.intellij.clion.west

import org.jetbrains.annotations.NonNls

/**
 * Resource bundle base name, resolved from the classpath as messages/CLionWestBundle.properties.
 */
@NonNls
private const val PATH_TO_BUNDLE = "messages.CLionWestBundle"
