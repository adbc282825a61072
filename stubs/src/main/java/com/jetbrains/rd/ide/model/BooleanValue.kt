// Stand-in for the IDE protocol's boolean settings value.
package com.jetbrains.rd.ide.model

data class BooleanValue(val value: Boolean) : PredefinedValue()
