package com.jetbrains.rider

import java.io.File

/** The backend executable found in the ready-to-run folder, and whether it is the crossgen (native image) one. */
data class ProtectedRiderBackendExecutable(val crossgen: Boolean, val file: File)
