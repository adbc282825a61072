package com.jetbrains.rider.model

/**
 * The C++ unit-test frameworks the backend finds tests of; on the wire as its ordinal.
 */
enum class RadTestFramework {
    Catch,
    Doctest;

    companion object
}
