/*
 * Factory for quick definition documents that uses C++ as the default language.
 */
package com.jetbrains.cidr.radler.editor

import com.intellij.lang.Language
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.editors.QuickDefinitionDocumentFactoryBase

class RadQuickDefinitionDocumentFactory : QuickDefinitionDocumentFactoryBase() {
  override val defaultLanguage: Language = CppLanguage
}
