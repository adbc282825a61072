package com.intellij.database.dataSource.connection.statements

/**
 * Mixin which actual [SmartStatement]s receive if they provide
 * opportunity to reuse their statements in a someway
 */
interface OneShotSmartStatement<INPUT, BASIS, DECORATION> : SmartStatement<INPUT> {
  /**
   * Provides statement which "ready to executed" form [INPUT] is [BASIS] and
   * [BASIS] + information how to write [INPUT] into [BASIS] [DECORATION] is the [ReusableSmartStatement]
   */
  fun reuse(input: BASIS): ReusableSmartStatement<DECORATION>
}
