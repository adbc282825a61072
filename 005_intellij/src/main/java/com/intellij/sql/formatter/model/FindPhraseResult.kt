package com.intellij.sql.formatter.model

// $[phraseIndex](begin, end)
data class FindPhraseResult(val phraseIndex: Int, var begin: Int, val end: Int)
