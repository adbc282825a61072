/*
 * Declares SqlSizeBlock as a monolith block with no behaviour of its own.
 */
package com.intellij.sql.formatter.model

class SqlSizeBlock : SqlMonolithBlock()
