/*
 * Sets the configurable's default generator name to a fixed unknown-generator marker string and
 * ignores the coroutine scope it receives.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import kotlinx.coroutines.CoroutineScope

internal class CMakeProfileConfigurableUpdateCMakeDefaultGeneratorClosure1x1(
    private val configurable: CMakeProfileConfigurable
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        configurable.defaultGeneratorName = "__CIDR_UNKNOWN_GENERATOR__"
    }
}
