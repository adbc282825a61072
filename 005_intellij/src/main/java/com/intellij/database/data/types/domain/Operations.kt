package com.intellij.database.data.types.domain

import com.intellij.database.data.types.OperandType

/** Comparison with a string, a number, NULL or a bound parameter; each is supported or not by a domain. */
@JvmField val EQUALS_TO_STRING_OPERATION = EqualsOperation(OperandType.TEXT)
@JvmField val EQUALS_TO_NUMBER_OPERATION = EqualsOperation(OperandType.NUMBER)
@JvmField val EQUALS_TO_NULL_OPERATION = EqualsOperation(null)
@JvmField val EQUALS_TO_PLACEHOLDER_OPERATION = EqualsOperation(OperandType.OTHER)

@JvmField val LIKE_OPERATION = Operation("LIKE")
@JvmField val FULL_TEXT_SEARCH_OPERATION = Operation("FULL_TEXT_SEARCH")
