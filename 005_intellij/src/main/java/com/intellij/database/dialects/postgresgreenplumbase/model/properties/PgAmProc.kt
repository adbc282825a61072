/*
 * Holds one access-method support procedure entry and round-trips it through a pipe-separated
 * string. serialize writes six fields in the order the private constructor reads them. Types and
 * the signature pass through escapeAm on write and unescapeAm on read. Equality and hashing use
 * all six fields.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model.properties

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.types.deserializeDasType
import com.intellij.database.types.serialize
import com.intellij.database.util.DbUtil
import com.intellij.util.text.nullize

class PgAmProc(
  val id: Long,
  val supportNum: Int,
  val left: DasType,
  val right: DasType,
  val procId: Long,
  procSig: String?
) {
  /**
   * The signature is interned through DbUtil.intern2.
   */
  var procSig: String? = DbUtil.intern2(procSig)

  /**
   * Parses the output of serialize().
   */
  constructor(serialized: String) : this(serialized.split('|'))

  private constructor(split: List<String>) : this(
    id = split.getOrNull(0)?.nullize()?.toLong() ?: Long.MIN_VALUE,
    supportNum = split.getOrNull(1)?.toInt() ?: 0,
    left = split.getOrNull(2)?.let { it.unescapeAm().deserializeDasType() } ?: DasTypeSystemBase.UNKNOWN,
    right = split.getOrNull(3)?.let { it.unescapeAm().deserializeDasType() } ?: DasTypeSystemBase.UNKNOWN,
    procId = split.getOrNull(4)?.nullize()?.toLong() ?: Long.MIN_VALUE,
    procSig = split.getOrNull(5)?.nullize()?.unescapeAm()
  )

  /**
   * A null signature is written as an empty field, which the parser turns back into null.
   */
  fun serialize(): String = "${id.nullizeId()}" +
                            "|${supportNum}" +
                            "|${left.serialize().escapeAm()}" +
                            "|${right.serialize().escapeAm()}" +
                            "|${procId.nullizeId()}" +
                            "|${(procSig ?: "").escapeAm()}"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PgAmProc) return false

    if (id != other.id) return false
    if (supportNum != other.supportNum) return false
    if (left != other.left) return false
    if (right != other.right) return false
    if (procId != other.procId) return false
    if (procSig != other.procSig) return false

    return true
  }

  /**
   * Combines the same fields as equals with the usual 31 multiplier, so equal entries hash
   * equally.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + supportNum
    result = 31 * result + left.hashCode()
    result = 31 * result + right.hashCode()
    result = 31 * result + procId.hashCode()
    result = 31 * result + (procSig?.hashCode() ?: 0)
    return result
  }
}
