package com.intellij.cidr.profiling.valgrind

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

/** The project's scope that Valgrind's output is read in; it ends with the project. */
@Service(Service.Level.PROJECT)
class ValgrindScopeService(val scope: CoroutineScope)
