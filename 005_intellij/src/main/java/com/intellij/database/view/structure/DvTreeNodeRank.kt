package com.intellij.database.view.structure

/**
 * Ranks tree nodes by level, with TL_UNKNOWN as the fallback.
 */
enum class DvTreeNodeRank {
  TL_FOLDER,
  TL_ROOT,
  TL_NAMESPACE,
  TL_FAMILY,
  TL_ELEMENT,
  TL_SYNTHETIC,

  TL_UNKNOWN,
}
