package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.mssql.model.MsColumnEncryptionKey

/**
 * Creates a column encryption key through the shared create behaviour.
 */
class MsCreateColumnEncryptionKey(context: ScriptingContext, element: MsColumnEncryptionKey) : CreateProducerBase<MsColumnEncryptionKey>(context, element)
