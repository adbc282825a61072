/*
 * Describes an equality operation by the type of its right operand.
 */
package com.intellij.database.data.types.domain

import com.intellij.database.data.types.OperandType

data class EqualsOperation(val rightOperandType: OperandType?) : Operation("EQUALS(operandType: $rightOperandType)")
