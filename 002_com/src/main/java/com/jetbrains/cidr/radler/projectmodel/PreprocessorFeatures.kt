package com.jetbrains.cidr.radler.projectmodel

import com.jetbrains.rider.model.RadLockFreeType
import com.jetbrains.rider.model.RadSizeTUnderlyingType

/**
 * Essential preprocessor features.
 */
data class PreprocessorFeatures(
  var hasGnuC: Boolean = false,
  var hasStrictAnsi: Boolean = false,
  var hasWinMacro: Boolean = false,
  var hasMingwMacro: Boolean = false,
  var sizeTUnderlyingType: RadSizeTUnderlyingType? = null,
  var lockFreeType: RadLockFreeType = RadLockFreeType.None
)
