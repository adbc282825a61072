// Stand-in for the backend protocol's active solution configuration and platform.
package com.jetbrains.rd.ide.model

data class RdConfigurationAndPlatform(val configuration: String, val platform: String)
