package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateSourceAware
import com.intellij.database.dialects.mssql.model.MsRule

/**
 * Creates a rule from its source.
 */
class MsCreateRule(context: ScriptingContext, element: MsRule) : CreateSourceAware<MsRule>(context, element)
