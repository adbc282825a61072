/*
 * Lets extensions registered at one extension point suppress an inspection tool on a PSI element,
 * and the companion combines all their answers into one result.
 */
package com.intellij.sql.inspections.suppression

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiElement
import kotlin.jvm.JvmField

interface SqlInspectionSuppressorDelegate {
  fun isSuppressedFor(element: PsiElement, toolId: String): Boolean

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<SqlInspectionSuppressorDelegate> =
      ExtensionPointName.create("com.intellij.sql.inspectionSuppressorDelegate")

    fun isSuppressedFor(element: PsiElement, toolId: String): Boolean {
      // Stops at the first delegate that returns true, and returns false when no delegates are
      // registered.
      return EP_NAME.extensionList.any { it.isSuppressedFor(element, toolId) }
    }
  }
}
