// Stand-in for the thin client's protocol language manager: tells the languages whose PSI the backend serves (here
// the C/C++ language).
package com.jetbrains.rd.lang

import com.intellij.lang.Language
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.jetbrains.cidr.lang.OCLanguage

@Service
class ProtocolLanguageManager {
  private val associations = java.util.concurrent.ConcurrentHashMap<String, String>()

  fun isProtocolLanguage(language: Language): Boolean = language === OCLanguage.getInstance() || associations.containsValue(language.id)

  /** Records that the backend language [backendId] is the IDE language [ideaId]. */
  fun addAssociation(backendId: String, ideaId: String) {
    associations[backendId] = ideaId
  }

  companion object {
    fun getInstance(): ProtocolLanguageManager? = ApplicationManager.getApplication().getService(ProtocolLanguageManager::class.java)
  }
}
