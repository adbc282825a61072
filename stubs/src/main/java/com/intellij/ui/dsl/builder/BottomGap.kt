// Stand-in for the platform's UI DSL BottomGap: the gap below a row.
package com.intellij.ui.dsl.builder

enum class BottomGap { SMALL, MEDIUM }
