// Stand-in for the platform's UI DSL gap helpers: gaps as an empty border.
package com.intellij.ui.dsl.gridLayout

import com.intellij.util.ui.JBEmptyBorder

fun UnscaledGaps.toJBEmptyBorder(): JBEmptyBorder = JBEmptyBorder(top, left, bottom, right)
