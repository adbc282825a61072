/*
 * Wraps the host's backend project sync as a suspend callback taking an id.
 */
package com.jetbrains.cidr.radler.projectmodel

internal class RadProjectModelHostClosure1x1(private val host: RadProjectModelHost) : suspend (Long) -> Unit {

    override suspend fun invoke(id: Long) {
        host.syncProjectWithBackend(id)
    }
}
