/*
 * Waits 500 ms, then runs the configurable's CMake version checker, so the check starts only after
 * a short pause.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

internal class CMakeProfileConfigurableCheckCMakeVersionClosure1x1(
    private val configurable: CMakeProfileConfigurable
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500.milliseconds)
        configurable.cmakeVersionChecker.run()
    }
}
