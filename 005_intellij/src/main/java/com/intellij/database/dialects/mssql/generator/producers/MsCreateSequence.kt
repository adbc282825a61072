/*
 * Builds the option list for an MS SQL create sequence. It adds an explicit type, the base
 * identity options, cycling and caching in that order. Type-derived bounds are supplied as the
 * default minimum and maximum, and comments go through the shared MS SQL comment helper.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateSequence
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsSequence
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.types.getMaxValue
import com.intellij.database.types.getMinValue
import com.intellij.database.types.typeName
import java.math.BigInteger

class MsCreateSequence(context: ScriptingContext, element: MsSequence) : CreateSequence<MsSequence>(context, element) {
  override fun produceComment(exists: Boolean, comment: String?) {
    msAlterComment(exists, comment)
  }

  override fun gatherSequenceIdentityParameters(sequence: MsSequence, parameters: MutableList<String>) {
    val sequenceUnderlyingType = sequence.dasType
    // The type clause is skipped when the type is unknown or bigint, compared case-insensitively;
    // int gives "as int", while BIGINT gives nothing.
    if (sequenceUnderlyingType != DasTypeSystemBase.UNKNOWN && !sequenceUnderlyingType.typeName.equals("bigint", true)) {
      parameters.add("as " + script(sequence.dasType))
    }
    // Base parameters are placed after the type clause and before cycle and cache, which keeps the
    // option order stable.
    super.gatherSequenceIdentityParameters(sequence, parameters)
    if (sequence.isCycled) {
      parameters.add("cycle")
    }
    // Cache size uses a sign convention: -1 gives "no cache", 0 adds nothing and 50 gives "cache
    // 50".
    if (sequence.cacheSize < 0) {
      parameters.add("no cache")
    }
    else if (sequence.cacheSize > 0L) {
      parameters.add("cache ${sequence.cacheSize}")
    }
  }

  override fun MsSequence.minimumDefault(): BigInteger? {
    // The default minimum is the lowest value the sequence's data type can hold.
    return dasType.getMinValue()
  }

  override fun MsSequence.maximumDefault(): BigInteger? {
    // The default maximum is the highest value the sequence's data type can hold.
    return dasType.getMaxValue()
  }
}
