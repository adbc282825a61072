package com.jetbrains.rider.ideaInterop.fileTypes

import com.intellij.lang.Language
import com.jetbrains.rd.lang.ProtocolLanguageManager

abstract class RiderLanguageBase : Language {
  constructor(ideaId: String, vararg resharperLanguageIds: String) : this(null, ideaId, *resharperLanguageIds)

  protected constructor(baseLanguage: Language?, ideaId: String, vararg resharperLanguageIds: String) : this(baseLanguage, ideaId, *resharperLanguageIds, mimeTypes = arrayOf<String>())

  protected constructor(baseLanguage: Language?, ideaId: String, vararg resharperLanguageIds: String, mimeTypes: Array<String> = arrayOf<String>())
    : super(baseLanguage, ideaId, *mimeTypes) {
      val protocolLanguageManager = ProtocolLanguageManager.getInstance()
      for (resharperId in resharperLanguageIds) {
        // When getInstance returns null, no ids are registered and construction still succeeds.
        protocolLanguageManager?.addAssociation(resharperId, getID())
      }
  }

  constructor(ideaId: String, resharperLanguageIds: Array<String>, mimeTypes: Array<String>) : this(null, ideaId, *resharperLanguageIds, mimeTypes = mimeTypes)
}
