/*
 * Returns this configurable's profile index as reported by its parent, and does not use the
 * coroutine scope.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import kotlinx.coroutines.CoroutineScope

internal class CMakeProfileConfigurableUpdateCMakeDefaultGeneratorProfileIndexClosure1x1(
    private val configurable: CMakeProfileConfigurable
) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int {
        return configurable.parent.getProfileIndex(configurable)
    }
}
