package com.intellij.database.script.generator.dml

/**
 * Sealed root of the tasks; DmlHelper.generate returns their OUT type.
 */
sealed class DmlTask<OUT> {
}
