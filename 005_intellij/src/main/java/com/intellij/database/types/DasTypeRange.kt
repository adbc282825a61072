package com.intellij.database.types

import java.math.BigInteger

/**
 * The least value of an integer type, or of an exact numeric type without fraction digits; null for other types.
 */
fun DasType.getMinValue(): BigInteger? = valueRange(this)?.first

/**
 * The greatest value of an integer type, or of an exact numeric type without fraction digits; null for other types.
 */
fun DasType.getMaxValue(): BigInteger? = valueRange(this)?.second

private fun valueRange(type: DasType): Pair<BigInteger, BigInteger>? {
  val dataType = type.toDataType()
  val bits = when (dataType.typeName.lowercase()) {
    // tinyint as SQL Server has it: unsigned
    "tinyint" -> return BigInteger.ZERO to BigInteger.valueOf(255)
    "smallint", "int2", "smallserial", "serial2" -> 16
    "int", "integer", "int4", "serial", "serial4" -> 32
    "bigint", "int8", "bigserial", "serial8" -> 64
    "decimal", "numeric", "number" -> {
      if (dataType.precision <= 0 || dataType.scale != 0) return null
      val max = BigInteger.TEN.pow(dataType.precision).subtract(BigInteger.ONE)
      return max.negate() to max
    }
    else -> return null
  }
  val max = BigInteger.ONE.shiftLeft(bits - 1)
  return max.negate() to max.subtract(BigInteger.ONE)
}
