// Stand-in for the IDE protocol's double settings value.
package com.jetbrains.rd.ide.model

data class DoubleValue(val value: Double) : PredefinedValue()
