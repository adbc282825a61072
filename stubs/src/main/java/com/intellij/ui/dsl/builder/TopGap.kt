// Stand-in for the platform's UI DSL TopGap: the gap above a row.
package com.intellij.ui.dsl.builder

enum class TopGap { SMALL, MEDIUM, NONE }
