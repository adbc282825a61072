package com.jetbrains.cidr.radler.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

/**
 * The C++ completion options of the new language engine that the backend reads.
 */
@Service(Service.Level.APP)
class RadCodeCompletionExtraSettings {
  var importBehavior: RadImportCompletionItemBehavior = RadImportCompletionItemBehavior.INSERT_INCLUDE
  var showFreeFunctionsInMemberCompletion: Boolean = true
  var insertIncludeAfterCompletionOfMemberOfIncompleteClass: Boolean = true

  companion object {
    fun getInstance(): RadCodeCompletionExtraSettings = service()
  }
}
