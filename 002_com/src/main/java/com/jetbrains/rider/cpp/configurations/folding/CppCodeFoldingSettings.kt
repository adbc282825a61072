/*
 * Holds the C++ code-folding options as an application service persisted to
 * editor.codeinsight.xml. Each option is a checkbox property built through the inherited
 * foldingCheckBox delegate from an attribute id, a localized label and a default value. The
 * platform saves the object returned by getState, which is the instance itself, and restores saved
 * values through loadState.
 */
package com.jetbrains.rider.cpp.configurations.folding

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.util.application
import com.intellij.util.xmlb.XmlSerializerUtil
import com.jetbrains.rider.cpp.RiderCppCoreBundle
import com.jetbrains.rider.daemon.generated.ReSharperAttributesIds
import com.jetbrains.rider.settings.foldings.RiderCodeFoldingSettings

@State(name = "CppCodeFoldingSettings", storages = [Storage("editor.codeinsight.xml")])
class CppCodeFoldingSettings : RiderCodeFoldingSettings(), PersistentStateComponent<CppCodeFoldingSettings> {
  companion object {
    /**
     * Resolved once on first access and cached, so later reads skip the service lookup.
     */
    val instance: CppCodeFoldingSettings by lazy { application.service<CppCodeFoldingSettings>() }
  }

  var collapseMultilineComments by this.foldingCheckBox(ReSharperAttributesIds.CPP_MULTILINE_COMMENTS_FOLDING, RiderCppCoreBundle.message("collapse.multiline.comments"), false)
  /**
   * Non-compiled preprocessor branches start collapsed (default true), while multiline comments
   * start expanded (default false).
   */
  var collapseConditionallyNoncompiled by this.foldingCheckBox(ReSharperAttributesIds.CPP_CONDITIONALLY_NONCOMPILED_FOLDING, RiderCppCoreBundle.message("collapse.conditionally.non-compiled"), true)

  override fun getState(): CppCodeFoldingSettings = this

  override fun loadState(state: CppCodeFoldingSettings) {
    // copyBean copies the loaded bean's values onto this instance, so code holding instance sees
    // the restored settings.
    XmlSerializerUtil.copyBean(state, this)
  }
}
