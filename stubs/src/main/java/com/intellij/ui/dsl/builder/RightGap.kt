// Stand-in for the platform's UI DSL RightGap: the gap after a cell.
package com.intellij.ui.dsl.builder

enum class RightGap { SMALL, COLUMNS }
