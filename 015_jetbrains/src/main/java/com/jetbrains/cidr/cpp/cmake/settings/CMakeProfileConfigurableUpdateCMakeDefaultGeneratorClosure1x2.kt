/*
 * Sets the configurable's default generator name to the generator name captured at construction;
 * the scope argument is not used.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import kotlinx.coroutines.CoroutineScope

internal class CMakeProfileConfigurableUpdateCMakeDefaultGeneratorClosure1x2(
    private val configurable: CMakeProfileConfigurable,
    private val generatorFromParameters: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        configurable.defaultGeneratorName = generatorFromParameters
    }
}
