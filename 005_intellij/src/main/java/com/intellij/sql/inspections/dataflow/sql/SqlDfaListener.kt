package com.intellij.sql.inspections.dataflow.sql

import com.intellij.codeInspection.dataFlow.lang.DfaListener

/**
 * Listens to the run of a SQL control flow built by [SqlFlowAnalyser].
 */
interface SqlDfaListener : DfaListener
