package com.intellij.database.dialects.oracle.generator.dml

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.dml.BaseWrapInSelectGenerator
import com.intellij.database.script.generator.dml.WrapInSelectTask

/** Oracle wraps a query as the base form does: its table alias goes without AS, which Oracle refuses there. */
class OraWrapInSelectGenerator(task: WrapInSelectTask, dbms: Dbms) : BaseWrapInSelectGenerator(task, dbms)
