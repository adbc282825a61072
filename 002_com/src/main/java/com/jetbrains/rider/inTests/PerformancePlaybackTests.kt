/*
 * Exposes test-mode flags read from JVM system properties, each evaluated once through lazy on
 * first access; simple playback mode means playback is on and perforator is off.
 */
package com.jetbrains.rider.inTests

import com.intellij.openapi.application.Application

val applicationIsPlayBackTestMode by lazy {
    java.lang.Boolean.getBoolean("idea.is.playback")
}

@Deprecated("Use overload without application", ReplaceWith("applicationIsPlayBackTestMode"))
val Application.isPlayBackTestMode: Boolean
    get() = applicationIsPlayBackTestMode

val applicationIsPerforatorTestMode by lazy {
    java.lang.Boolean.getBoolean("idea.is.perforator")
}

val applicationIsIntegrationTestMode by lazy {
    java.lang.Boolean.getBoolean("idea.is.integration.test")
}

val applicationIsSimplePlayBackTestMode: Boolean
    get() = applicationIsPlayBackTestMode && !applicationIsPerforatorTestMode
