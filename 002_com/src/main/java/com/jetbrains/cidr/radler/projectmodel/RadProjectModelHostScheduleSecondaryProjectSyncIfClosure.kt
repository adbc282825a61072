/*
 * Suspend callback that checks a suspending condition and asks the host to schedule a secondary
 * project sync with the given reason only when that condition holds.
 */
package com.jetbrains.cidr.radler.projectmodel

import kotlinx.coroutines.CoroutineScope

internal class RadProjectModelHostScheduleSecondaryProjectSyncIfClosure(private val condition: suspend () -> Boolean,
                                                                        private val host: RadProjectModelHost,
                                                                        private val reason: String) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The condition is evaluated again on every invocation.
        if (condition()) {
            host.scheduleSecondaryProjectSync(reason)
        }
    }

}
