// Stand-in for the IDE protocol's settings model: the editor settings a client shares over its protocol.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IOptProperty

class SettingsModel : RdBindableBase() {
  val surroundSelectionOnTyping: IOptProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)
  val insertPairBracket: IOptProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)
  val insertPairQuote: IOptProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)
  val reformatBlockOnClosingBrace: IOptProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)
  val useCamelHumps: IOptProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)
  val insertPairBraceOnEnter: IOptProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)
  val reformatOnPaste: IOptProperty<ReformatOnPasteKind> = RdOptionalProperty(ReformatOnPasteKind)
  val smartBackspace: IOptProperty<SmartBackspaceKind> = RdOptionalProperty(SmartBackspaceKind)
  val smartIndent: IOptProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)

  /** The backend settings the frontend overrides with its own values, by key. */
  @Deprecated("The frontend's overriding values; settings it keeps for the backend go to lowPriorityProtocolStorage")
  val protocolStorage: IMutableViewableMap<KeyPathComponents, PredefinedValue> = RdMap(KeyPathComponents, AbstractPolymorphic(PredefinedValue))
  val noBomForNewFiles: IOptProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)
  val virtualSpace: IOptProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)
  val rightMargin: IOptProperty<Int> = RdOptionalProperty(FrameworkMarshallers.Int)
  /** The line separator of new files by name: LF, CRLF or CR. */
  val lineSeparator: IOptProperty<String> = RdOptionalProperty(FrameworkMarshallers.String)
  val stickyScrollEnabled: IOptProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)
  /** The languages whose sticky lines are off, comma-separated. */
  val disabledStickyLinesLanguages: IOptProperty<String> = RdOptionalProperty(FrameworkMarshallers.String)

  /** The backend settings the frontend keeps in its own settings storage, by key; the backend reads them under its own layers. */
  val lowPriorityProtocolStorage: IMutableViewableMap<KeyPathComponents, PredefinedValue> = RdMap(KeyPathComponents, AbstractPolymorphic(PredefinedValue))

  init {
    listOf("surroundSelectionOnTyping" to surroundSelectionOnTyping, "insertPairBracket" to insertPairBracket,
      "insertPairQuote" to insertPairQuote, "reformatBlockOnClosingBrace" to reformatBlockOnClosingBrace, "useCamelHumps" to useCamelHumps,
      "insertPairBraceOnEnter" to insertPairBraceOnEnter, "reformatOnPaste" to reformatOnPaste, "smartBackspace" to smartBackspace,
      "smartIndent" to smartIndent, "protocolStorage" to @Suppress("DEPRECATION") protocolStorage,
      "noBomForNewFiles" to noBomForNewFiles, "virtualSpace" to virtualSpace, "rightMargin" to rightMargin, "lineSeparator" to lineSeparator,
      "stickyScrollEnabled" to stickyScrollEnabled, "disabledStickyLinesLanguages" to disabledStickyLinesLanguages,
      "lowPriorityProtocolStorage" to lowPriorityProtocolStorage).forEach(bindableChildren::add)
  }

  override fun deepClone(): SettingsModel = SettingsModel()
}

val IProtocol.settingsModel: SettingsModel
  get() = getOrCreateExtension("settingsModel", ::SettingsModel)
