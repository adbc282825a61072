/*
 * Resolves the reporter endpoint URL and caches the last status with its check time, guarded by
 * endpointLock. Both public getters go through getLastKnownEndpoint: one maps anything but Ready
 * to null, the other rethrows the exception stored in MaintenanceOrError. The hub URL is read once
 * from the environment, with a fixed fallback when the variable is unset.
 */
package com.jetbrains.rider.ea

import com.intellij.openapi.rd.util.withBackgroundContext
import java.time.LocalDateTime

object DotNetReporterEndpoints {
    internal const val RIDER_REPORTER_ENDPOINT_KEY = "RIDER_REPORTER_ENDPOINT"
    private const val RIDER_HUB_URL_KEY = "RIDER_HUB_URL"
    internal const val CONFIG_URL = "https://www.vendor.example/config/dotnet-ea-service.xml"

    val hubUrl: String = System.getenv(RIDER_HUB_URL_KEY) ?: "https://hub.vendor.example"

    private var lastKnownEndpointStatus: EndpointStatus? = null
    private var endpointCheckTime: LocalDateTime? = null
    private val endpointLock = Object()

    /**
     * Returns null instead of throwing when the endpoint reports maintenance or an error.
     */
    suspend fun getLastKnownEndpointUrlSafe() = getLastKnownEndpoint().let { if (it is EndpointStatus.Ready) {it.url} else null }
    /**
     * Callers must handle the exception carried by MaintenanceOrError.
     */
    suspend fun getLastKnownEndpointUrl(): String? {
        return when (val endpoint = getLastKnownEndpoint()) {
            is EndpointStatus.Ready -> endpoint.url
            is EndpointStatus.MaintenanceOrError -> throw endpoint.exception
        }
    }

    private suspend fun getLastKnownEndpoint(): EndpointStatus {
        // A ready endpoint is reused for ten minutes before it is requested again
        val endpoint = synchronized(endpointLock) {
            lastKnownEndpointStatus.takeIf {
                it is EndpointStatus.Ready
                        && endpointCheckTime?.isAfter(LocalDateTime.now().minusMinutes(10)) == true
            }
        }
        if (endpoint != null)
            return endpoint

        // The fetch suspends, so it runs outside the lock; two callers that both find the cache
        // stale may both fetch, and the later result is stored. A MaintenanceOrError result is
        // stored too, but the takeIf above only accepts Ready, so it is never reused and the next
        // call fetches again.
        val endpointStatus = getEndpoint()
        synchronized(endpointLock) {
            lastKnownEndpointStatus = endpointStatus
            endpointCheckTime = LocalDateTime.now()
        }
        return endpointStatus
    }

    private suspend fun getEndpoint(): EndpointStatus = withBackgroundContext(DotNetReporterEndpointsGetEndpointClosure2())!!
}
