package com.jetbrains.cidr.cpp.cmake.actions.newFile.base

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

/** The project's scope for the work that follows adding files to targets. */
@Service(Service.Level.PROJECT)
class ScopeService(val coroutineScope: CoroutineScope)
