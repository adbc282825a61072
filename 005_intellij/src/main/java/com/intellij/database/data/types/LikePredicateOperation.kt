/*
 * Like-style operation holding the match type, case sensitivity and an optional negation that is
 * off by default.
 */
package com.intellij.database.data.types

import com.intellij.database.data.types.domain.LikeOpType

class LikePredicateOperation(
  val likeType: LikeOpType,
  val matchCase: Boolean,
  val isNotLike: Boolean = false,
) : PredicateOperation()
