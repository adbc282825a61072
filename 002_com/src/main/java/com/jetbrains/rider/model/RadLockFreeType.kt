package com.jetbrains.rider.model

/**
 * The widest integer type whose atomics the target compiler reports as always lock-free.
 */
enum class RadLockFreeType {
    None,
    Char,
    Short,
    Int,
    Long,
    LongLong;

    companion object
}
