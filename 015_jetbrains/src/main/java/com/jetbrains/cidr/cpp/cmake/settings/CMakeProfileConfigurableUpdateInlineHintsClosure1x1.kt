/*
 * Copies the two captured hints into the configurable's inline hint fields, turning a null hint
 * into an empty string so that neither field receives null.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import kotlinx.coroutines.CoroutineScope

internal class CMakeProfileConfigurableUpdateInlineHintsClosure1x1(
    private val configurable: CMakeProfileConfigurable,
    private val cmakeHint: String?,
    private val buildOptionsHint: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        configurable.cmakeInlineHint = cmakeHint.orEmpty()
        configurable.buildOptionsInlineHint = buildOptionsHint.orEmpty()
    }
}
