package com.jetbrains.rider.daemon.generated

/**
 * Ids of the highlighter attributes the backend sends with its highlighters.
 */
object ReSharperAttributesIds {
  const val DEAD_CODE = "ReSharper Dead Code"
  const val CPP_MULTILINE_COMMENTS_FOLDING = "ReSharper C++ Multiline Comments Folding"
  const val CPP_CONDITIONALLY_NONCOMPILED_FOLDING = "ReSharper C++ Conditionally Noncompiled Folding"
}
