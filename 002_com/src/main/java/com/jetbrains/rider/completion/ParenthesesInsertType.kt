package com.jetbrains.rider.completion

/**
 * Which parentheses completion inserts after a function name: both, only the opening one, or none.
 */
enum class ParenthesesInsertType { Both, Left, None }
