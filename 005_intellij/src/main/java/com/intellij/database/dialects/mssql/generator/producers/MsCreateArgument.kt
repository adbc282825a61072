/*
 * Stops SQL Server routine arguments from being scripted on their own.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.mssql.model.MsArgument
import com.intellij.database.script.generator.ScriptingCapabilities

/**
 * An argument is created only with its routine.
 */
class MsCreateArgument(context: ScriptingContext, element: MsArgument) : CreateProducerBase<MsArgument>(context, element) {
  /**
   * UNSUPPORTED as the capability, so an argument is scripted only through its routine.
   */
  override fun canCreateAlone(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED
}
