/*
 * Base for resolver steps: execute runs the subclass's doExecute inside a named event span of the
 * context.
 */
package com.jetbrains.cidr.meson.project.resolver

import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

abstract class MesonResolverStep<T> {

    abstract val name: String

    abstract val displayName: String

    protected abstract suspend fun doExecute(resolverContext: MesonResolverContext): T

    suspend fun execute(resolverContext: MesonResolverContext): T =
        resolverContext.eventSpan(name, displayName) {
            // Cancellation is checked before and after doExecute, so a cancelled job neither
            // starts the step nor returns its result.
            coroutineContext.ensureActive()
            doExecute(it).also { coroutineContext.ensureActive() }
        }

}
