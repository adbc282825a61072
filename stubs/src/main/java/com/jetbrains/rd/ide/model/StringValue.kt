// Stand-in for the IDE protocol's string settings value.
package com.jetbrains.rd.ide.model

data class StringValue(val value: String) : PredefinedValue()
