package com.jetbrains.cidr.cpp

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

/** The application's scope for CMake background work that outlives a project (cleaning up temporary folders). */
@Service(Service.Level.APP)
class CMakeApplicationScopeService(val coroutineScope: CoroutineScope)
