package com.jetbrains.rider.model

/**
 * What the backend measured while resolving files: the timed operations, the files processed, and
 * the references found and left unresolved.
 */
data class RadMeasurements(
    val operations: List<RadNamedTimeSpan>,
    val filesNumber: Int,
    val refsNumber: Int,
    val unresolved: Int
)
