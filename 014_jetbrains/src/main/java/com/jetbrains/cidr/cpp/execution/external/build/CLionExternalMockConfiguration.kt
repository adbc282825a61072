/*
 * Acts as a Mock-type configuration named "mock" whose only state is the enabled flag. Copy,
 * equals and hashCode all depend on that flag alone, so any two instances with the same flag are
 * equal. User data is not supported.
 */
package com.jetbrains.cidr.cpp.execution.external.build

import com.intellij.openapi.util.Key

class CLionExternalMockConfiguration : CLionExternalConfiguration {
    override val type: Type = Type.Mock;
    override val name: String = "mock"
    override var isEnabled: Boolean = true

    override fun copy(): CLionExternalConfiguration {
        return CLionExternalMockConfiguration().also {
          it.isEnabled = isEnabled
        }
    }

    override fun toString(): String = name

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CLionExternalMockConfiguration
        if (isEnabled != other.isEnabled) return false
        return true
    }

    override fun hashCode(): Int {
        return isEnabled.hashCode()
    }

    /**
     * Reading or storing user data always fails with UnsupportedOperationException.
     */
    override fun <T : Any?> getUserData(key: Key<T>): T {
        throw UnsupportedOperationException()
    }

    override fun <T : Any?> putUserData(key: Key<T>, value: T?) {
        throw UnsupportedOperationException()
    }
}
