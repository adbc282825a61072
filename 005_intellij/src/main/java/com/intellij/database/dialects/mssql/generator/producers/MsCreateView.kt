package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateView
import com.intellij.database.dialects.mssql.model.MsView

/**
 * Creates a view from its source.
 */
class MsCreateView(context: ScriptingContext, element: MsView) : CreateView<MsView>(context, element)
