package com.jetbrains.rider.model

/** The stages of a backend resolve measurement. */
enum class RadResolveReferencesStage { CollectingReachableFiles, ResolvingReferences }
