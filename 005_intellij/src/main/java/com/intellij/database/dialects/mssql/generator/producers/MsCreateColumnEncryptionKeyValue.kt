package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.mssql.model.MsColumnEncryptionKeyValue

/**
 * Creates a column encryption key's value through the shared create behaviour.
 */
class MsCreateColumnEncryptionKeyValue(context: ScriptingContext, element: MsColumnEncryptionKeyValue) : CreateProducerBase<MsColumnEncryptionKeyValue>(context, element)
