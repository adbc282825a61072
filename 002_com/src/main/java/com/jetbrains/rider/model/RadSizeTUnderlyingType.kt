package com.jetbrains.rider.model

/**
 * The unsigned type the target compiler uses for size_t.
 */
enum class RadSizeTUnderlyingType {
    UNSIGNED,
    UNSIGNED_LONG,
    UNSIGNED_LONGLONG;

    companion object
}
