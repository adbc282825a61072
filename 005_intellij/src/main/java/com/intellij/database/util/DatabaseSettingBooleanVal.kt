/*
 * Exposes one DatabaseSettings flag as a BooleanVal, reading the current settings on every access
 * instead of caching.
 */
package com.intellij.database.util

import com.intellij.database.settings.DatabaseSettings
import com.intellij.database.util.common.BooleanVal

class DatabaseSettingBooleanVal(private val settingGetter: (DatabaseSettings) -> Boolean) : BooleanVal {
  override val value: Boolean
    get() = settingGetter(DatabaseSettings.getSettings())
}
