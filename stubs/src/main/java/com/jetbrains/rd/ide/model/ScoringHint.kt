// Stand-in for the IDE's rd model of the backend's hints for ranking a completion item (ignored by the learned ranking).
package com.jetbrains.rd.ide.model

enum class ScoringHint {
    MLIgnore
}
