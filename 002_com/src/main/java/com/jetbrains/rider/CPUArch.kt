package com.jetbrains.rider

/**
 * The processor architectures the backend runtime is shipped for.
 */
enum class CPUArch {
    X86,
    X64,
    ARM32,
    ARM64
}
