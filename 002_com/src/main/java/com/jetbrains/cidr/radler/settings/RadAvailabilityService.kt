/*
 * Overrides the inherited C++ availability flag so it always reports true.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.rider.cpp.configurations.CppAvailabilityService

internal class RadAvailabilityService : CppAvailabilityService() {
    override val isCppAvailable: Boolean
        get() = true
}
