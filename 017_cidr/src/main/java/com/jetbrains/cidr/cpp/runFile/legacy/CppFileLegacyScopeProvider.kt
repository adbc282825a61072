package com.jetbrains.cidr.cpp.runFile.legacy

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

/**
 * Gives the legacy entry point detection a scope and a parent disposable that live as long as the project.
 */
@Service(Service.Level.PROJECT)
internal class CppFileLegacyScopeProvider(val coroutineScope: CoroutineScope) : Disposable.Default
