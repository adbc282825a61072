/*
 * Pairs each LIKE match style with the string literal decorator used to shape its pattern.
 */
package com.intellij.database.data.types.domain

import com.intellij.database.util.DbImplUtilCore.StringLiteralDecorator

enum class LikeOpType(val decorator: StringLiteralDecorator) {
  CONTAINS(StringLiteralDecorator.CONTAINS),
  STARTS_WITH(StringLiteralDecorator.STARTS_WITH),
  ENDS_WITH(StringLiteralDecorator.ENDS_WITH),
  MATCHES(StringLiteralDecorator.MATCHES),
  /**
   * A custom pattern uses the PLAIN decorator.
   */
  CUSTOM_LIKE_PATTERN(StringLiteralDecorator.PLAIN)
}
