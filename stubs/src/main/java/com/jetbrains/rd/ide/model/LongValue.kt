// Stand-in for the IDE protocol's long settings value.
package com.jetbrains.rd.ide.model

data class LongValue(val value: Long) : PredefinedValue()
