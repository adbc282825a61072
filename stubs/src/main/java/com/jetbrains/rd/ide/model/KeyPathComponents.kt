// Stand-in for the IDE protocol's settings key: the '/'-separated path of a backend setting.
package com.jetbrains.rd.ide.model

data class KeyPathComponents(val rawKey: String)
