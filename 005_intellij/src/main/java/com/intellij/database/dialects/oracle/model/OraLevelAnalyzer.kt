package com.intellij.database.dialects.oracle.model

import com.intellij.database.model.BaseLevelAnalyzer

/**
 * The level analyzer of the Oracle family's models: the introspection a data source's elements
 * need before they are scripted, as the base analyzer finds it.
 */
open class OraLevelAnalyzer(dsId: String) : BaseLevelAnalyzer(dsId)
