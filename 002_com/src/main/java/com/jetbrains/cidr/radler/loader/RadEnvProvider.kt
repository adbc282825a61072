/*
 * Supplies one environment pair for the backend: RIDER_IS_RADLER_MODE set to true.
 */
package com.jetbrains.cidr.radler.loader

import com.jetbrains.rider.protocol.RiderBackendEnvProvider

class RadEnvProvider : RiderBackendEnvProvider {
  override val environment
    get() = listOf("RIDER_IS_RADLER_MODE" to "true")
}
