package com.intellij.sql.formatter.model

import com.intellij.formatting.Wrap

/** A block holding a code section: the section takes its wrap. */
interface CodeSectionHostBlock {
  val hostWrap: Wrap?
}
