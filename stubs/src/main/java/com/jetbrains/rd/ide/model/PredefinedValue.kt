// Stand-in for the IDE protocol's settings value: one setting's value as the backend stores it.
package com.jetbrains.rd.ide.model

abstract class PredefinedValue
