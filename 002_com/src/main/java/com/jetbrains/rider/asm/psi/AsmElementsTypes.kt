package com.jetbrains.rider.asm.psi

import com.intellij.psi.tree.IFileElementType
import com.jetbrains.rider.asm.fileType.AsmLanguage

/** The element types of the assembly PSI. */
object AsmElementsTypes {
  @JvmField val FILE = IFileElementType(AsmLanguage)
}
