// Stand-in for the IDE protocol's integer settings value.
package com.jetbrains.rd.ide.model

data class IntegerValue(val value: Int) : PredefinedValue()
