package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

/** Holds the project's scope in which the CMake DAP debug sessions run their coroutines. */
@Service(Service.Level.PROJECT)
class CMakeDapDebugService(val coroutineScope: CoroutineScope)
