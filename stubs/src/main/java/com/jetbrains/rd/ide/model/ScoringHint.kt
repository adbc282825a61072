// Stand-in for the IDE's rd model of the backend's hints for ranking a completion item: ignored by the learned ranking,
// obsolete, a field, parameter or local, blessed by the backend, a light item.
package com.jetbrains.rd.ide.model

enum class ScoringHint {
    MLIgnore,
    Obsolete,
    FieldsParamsLocals,
    Blessed,
    LightItem
}
