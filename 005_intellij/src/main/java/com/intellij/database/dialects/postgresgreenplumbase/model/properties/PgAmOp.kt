package com.intellij.database.dialects.postgresgreenplumbase.model.properties

import com.intellij.database.util.DbUtil
import com.intellij.util.text.nullize

/**
 * An operator of a PostgreSQL operator family or class: its strategy number, the operator (by id and signature) and,
 * for an ordering operator, its sort family. Stored as one line of '|'-separated fields, as [PgAmProc] is.
 */
class PgAmOp(
  val id: Long,
  val strategy: Int,
  val opId: Long,
  opSig: String?,
  val sortFamilyId: Long,
  sortFamily: String?
) {
  var opSig: String? = DbUtil.intern2(opSig)
  var sortFamily: String? = DbUtil.intern2(sortFamily)

  constructor(serialized: String) : this(serialized.split('|'))

  private constructor(split: List<String>) : this(
    id = split.getOrNull(0)?.nullize()?.toLong() ?: Long.MIN_VALUE,
    strategy = split.getOrNull(1)?.toInt() ?: 0,
    opId = split.getOrNull(2)?.nullize()?.toLong() ?: Long.MIN_VALUE,
    opSig = split.getOrNull(3)?.nullize()?.unescapeAm(),
    sortFamilyId = split.getOrNull(4)?.nullize()?.toLong() ?: Long.MIN_VALUE,
    sortFamily = split.getOrNull(5)?.nullize()?.unescapeAm()
  )

  /** Field order matches the parsing constructor: id, strategy, opId, opSig, sortFamilyId, sortFamily. */
  fun serialize(): String = "${id.nullizeId()}" +
                            "|${strategy}" +
                            "|${opId.nullizeId()}" +
                            "|${(opSig ?: "").escapeAm()}" +
                            "|${sortFamilyId.nullizeId()}" +
                            "|${(sortFamily ?: "").escapeAm()}"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PgAmOp) return false
    return id == other.id && strategy == other.strategy && opId == other.opId && opSig == other.opSig &&
           sortFamilyId == other.sortFamilyId && sortFamily == other.sortFamily
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + strategy
    result = 31 * result + opId.hashCode()
    result = 31 * result + (opSig?.hashCode() ?: 0)
    result = 31 * result + sortFamilyId.hashCode()
    result = 31 * result + (sortFamily?.hashCode() ?: 0)
    return result
  }
}

/** An id as a field: empty when absent ([Long.MIN_VALUE]). */
internal fun Long.nullizeId(): String = if (this == Long.MIN_VALUE) "" else toString()

/** A field's text with '%', '|' and line breaks written as %XX, so that neither the field nor the line splits. */
internal fun String.escapeAm(): String =
  replace("%", "%25").replace("|", "%7C").replace("\n", "%0A").replace("\r", "%0D")

/** The text [escapeAm] escaped. */
internal fun String.unescapeAm(): String =
  replace("%0D", "\r").replace("%0A", "\n").replace("%7C", "|").replace("%25", "%")
