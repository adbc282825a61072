package com.intellij.clion.west.execution

/**
 * A west runner that can serve GDB: its name, the option that sets its port (null when it has none) and the port
 * it uses by default.
 */
internal data class RunnerInfo(val runner: String, val portString: String?, val defaultPort: Int)
