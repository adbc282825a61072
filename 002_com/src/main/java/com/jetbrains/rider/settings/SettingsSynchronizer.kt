/*
 * Mirrors a set of frontend IDE settings into the backend's settings model over the session
 * protocol. When run as a project activity, StartActivity looks up the per-session service and
 * calls initSuspending. That method builds a map from backend setting key paths to lambdas that
 * read current frontend values, lets ExtraSettingsSync extensions add or replace entries, and
 * passes the map to a closure run on the EDT. updateSettings pushes the registered override
 * accessors plus a few typed model fields into the model. overrideReSharperSetting lets other code
 * add accessors that stay registered until a Disposable is disposed.
 */
package com.jetbrains.rider.settings

import com.intellij.application.options.CodeStyle
import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzerSettings
import com.intellij.ide.plugins.PluginUtils
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.ex.EditorSettingsExternalizable
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.encoding.EncodingProjectManagerImpl
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CustomCodeStyleSettings
import com.intellij.util.application
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.NullValue
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rd.ide.model.SettingsModel
import com.jetbrains.rd.ide.model.settingsModel
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rider.completion.RiderCodeCompletionExtraSettings
import com.jetbrains.rider.protocol.getProjectSessionOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.TestOnly

class SettingsSynchronizer(val session: ClientAppSession) {
  /**
   * Filled only by overrideReSharperSetting and read by updateSettings and by the closures it
   * returns. Re-registering a key replaces the earlier accessor, and an entry is removed when its
   * parentDisposable is disposed.
   */
  internal val overriddenReSharperSetting2Accessors = mutableMapOf<KeyPathComponents, () -> PredefinedValue>()

  /**
   * Recomputed from the session on every access, not cached.
   */
  val protocol: IProtocol
    get() = session.protocol

  val settingsModel: SettingsModel
    get() = protocol.settingsModel

  /**
   * Collects the accessors of the settings shared with the backend and starts their synchronization on EDT.
   */
  private suspend fun initSuspending(project: Project) {
    // Passed to the EDT closure below together with the settings map.
    val lifetime = project.lifetime

    // Every value is a lambda, so the setting is read when the accessor is invoked rather than
    // now. Enum settings are sent by their name string. Both HighlightUsages keys read the same
    // HIGHLIGHT_IDENTIFIER_UNDER_CARET flag. The map is mutable so extensions can add or replace
    // entries.
    val initialSettings = mutableMapOf<KeyPathComponents, () -> PredefinedValue>(
      key("CodeEditing/Intellisense/ParameterInfo/AutopopupOn") to { asPredefinedType(CodeInsightSettings.getInstance().AUTO_POPUP_PARAMETER_INFO) },
      key("CodeEditing/Intellisense/ParameterInfo/AutopopupDelay") to { asPredefinedType(CodeInsightSettings.getInstance().PARAMETER_INFO_DELAY) },
      key("Environment/Editor/MatchingBraceHighlighting/Position") to SettingsSynchronizerInitSuspendingInlinedEntryClosure3(),
      key("CodeStyle/CodeFormatting/CommonFormatter/AUTODETECT_INDENT_SETTINGS") to SettingsSynchronizerInitSuspendingInlinedEntryClosure4(project),
      key("CodeStyle/EditorConfig/EnableEditorConfigSupport") to { asPredefinedType(syncEditorConfigFromPluginIfAny(CodeStyle.getSettings(project))) },
      key("CodeStyle/CodeFormatting/CommonFormatter/FORMATTER_TAGS_ENABLED") to SettingsSynchronizerInitSuspendingInlinedEntryClosure6(project),
      key("CodeStyle/CodeFormatting/CommonFormatter/FORMATTER_TAGS_ACCEPT_REGEXP") to SettingsSynchronizerInitSuspendingInlinedEntryClosure7(project),
      key("CodeStyle/CodeFormatting/CommonFormatter/FORMATTER_ON_TAG") to SettingsSynchronizerInitSuspendingInlinedEntryClosure8(project),
      key("CodeStyle/CodeFormatting/CommonFormatter/FORMATTER_OFF_TAG") to SettingsSynchronizerInitSuspendingInlinedEntryClosure9(project),

      key("CodeInspection/Highlighting/HighlightUsages") to { asPredefinedType(CodeInsightSettings.getInstance().HIGHLIGHT_IDENTIFIER_UNDER_CARET) },
      key("Environment/Editor/CppUsagesHighlighter/HighlightUsages") to { asPredefinedType(CodeInsightSettings.getInstance().HIGHLIGHT_IDENTIFIER_UNDER_CARET) },
          key("CodeEditing/Intellisense/CodeCompletion/ParenthesesInsertType") to { asPredefinedType(RiderCodeCompletionExtraSettings.getInstance().parenthesesInsertType.name) },
          key("CodeEditing/Intellisense/CodeCompletion/ImportItemsInBasicCompletion") to { asPredefinedType(RiderCodeCompletionExtraSettings.getInstance().importItemsInBasicCompletion) },
      key("CodeInspection/Highlighting/ShowMethodSeparators") to { asPredefinedType(DaemonCodeAnalyzerSettings.getInstance().SHOW_METHOD_SEPARATORS) },
      key("CodeInspection/Highlighting/ShowIndentGuides") to { asPredefinedType(com.intellij.openapi.editor.ex.EditorSettingsExternalizable.getInstance().isIndentGuidesShown )},
      key("CodeEditing/Intellisense/CodeCompletion/EditorBrowsableProcessing") to { asPredefinedType(RiderCodeCompletionExtraSettings.getInstance().filterByEditorBrowsable.name) },
      key("CodeEditing/Intellisense/LookupWindow/ShowSignatures") to { asPredefinedType(RiderCodeCompletionExtraSettings.getInstance().showSignatures) },
    )

    // add settings overridden by plugins
    val extraSettingsSync = ExtraSettingsSync.EP_NAME.extensionList
    // Runs after the built-in entries are added, so an extension entry with the same key
    // overwrites the built-in one. A supplier returning null is sent as NullValue.
    extraSettingsSync.forEach { sync ->
      sync.getOverriddenSettings(project).forEach { (key, supplier) ->
        initialSettings[key] = { supplier() ?: NullValue() }
      }
    }

    // Force 'EncodingProjectManager' and 'EditorSettingsExternalizable' component init
    EncodingProjectManagerImpl.getInstance(project)
    // Both results are discarded; the calls only force the components to exist before switching to
    // the EDT.
    EditorSettingsExternalizable.getInstance()

    // Suspends until the closure finishes on the EDT.
    withContext(Dispatchers.EDT, SettingsSynchronizerInitSuspendingClosure2(lifetime, this, initialSettings, project, extraSettingsSync))
  }

  /**
   * Reads the EditorConfig plugin's ENABLED flag by reflection, so this class needs no
   * compile-time dependency on that plugin. Returns false when the class cannot be found or
   * loaded, when its custom settings have not been created for these code style settings, or when
   * reflection throws.
   */
  private fun syncEditorConfigFromPluginIfAny(settings: CodeStyleSettings): Boolean {
    try {
      val editorConfigSettingsClassName = "org.editorconfig.settings.EditorConfigSettings"
      val editorConfigSettingsClass = PluginUtils.getPluginDescriptorOrPlatformByClassName(editorConfigSettingsClassName)
        ?.pluginClassLoader
        ?.loadClass(editorConfigSettingsClassName)
      if (editorConfigSettingsClass != null) {
        @Suppress("UNCHECKED_CAST")
        val editorConfigSettings = settings.getCustomSettingsIfCreated(editorConfigSettingsClass as Class<CustomCodeStyleSettings>)
        if (editorConfigSettings != null) {
          // getDeclaredField finds only a field declared on this class itself, not an inherited
          // one.
          return editorConfigSettingsClass.getDeclaredField("ENABLED").getBoolean(editorConfigSettings)
        }
      }
    }
    catch (e: ReflectiveOperationException) {
      // the plugin settings are not accessible, treat as disabled
    }
    return false
  }

  internal fun setBomSettings(project: Project, settingsModel: SettingsModel) {
    // Disposed and default projects are skipped.
    if (project.isDisposed || project.isDefault) return
    val encodingProjectManager = EncodingProjectManagerImpl.getInstance(project) ?: return
    // The model stores the inverse of the platform flag: when shouldAddBOMForNewUtf8File returns
    // true, noBomForNewFiles is set to false.
    settingsModel.noBomForNewFiles.set(!encodingProjectManager.shouldAddBOMForNewUtf8File())
  }

  internal fun updateSettings(project: Project, settingsModel: SettingsModel) {
    if (project.isDisposed) return

    // Each accessor is invoked again on every update, so the values sent are always current.
    for ((key, accessor) in overriddenReSharperSetting2Accessors) {
      @Suppress("DEPRECATION")
      settingsModel.protocolStorage[key] = accessor()
    }
    // Uses the project's effective code style, which supplies both the right margin and the line
    // separator below.
    val codeStyleSettings = CodeStyle.getSettings(project)
    settingsModel.virtualSpace.set(com.intellij.openapi.editor.ex.EditorSettingsExternalizable.getInstance().isVirtualSpace)
    settingsModel.rightMargin.set(codeStyleSettings.defaultRightMargin)
    settingsModel.lineSeparator.set(codeStyleSettings.lineSeparator.toModel())
    setBomSettings(project, settingsModel)
    setStickyScrollSetting(settingsModel)
  }

  private fun setStickyScrollSetting(settingsModel: SettingsModel) {
    settingsModel.stickyScrollEnabled.set(com.intellij.openapi.editor.ex.EditorSettingsExternalizable.getInstance().areStickyLinesShown())
    // The disabled languages are sent as one comma-joined string, so a set of "A" and "B" becomes
    // "A,B".
    settingsModel.disabledStickyLinesLanguages.set(com.intellij.openapi.editor.ex.EditorSettingsExternalizable.getInstance().getDisabledStickyLines()
                                                     .joinToString(","))
  }

  /**
   * Allows updating a backend setting from frontend code.
   *
   * @param parentDisposable a disposable that will unregister the accessor from the synchronization service.
   *
   *@return a request closure, that can be used by the caller to update the setting on the backend side
   */
  fun <T> overrideReSharperSetting(settingKey: String, parentDisposable: Disposable, accessor: () -> T): () -> Unit {
    // Must be called on the EDT, which is the thread this method writes the accessor map from.
    application.assertIsDispatchThread()

    val key = key(settingKey)

    // Wraps the typed accessor so it yields a PredefinedValue each time it is invoked.
    overriddenReSharperSetting2Accessors[key] = { asPredefinedType(accessor()) }

    // Removal goes by key alone, so it drops whichever accessor is registered under that key at
    // disposal time.
    Disposer.register(parentDisposable) {
      overriddenReSharperSetting2Accessors.remove(key)
    }

    // The closure looks up the accessor when it is called and sends only this key immediately,
    // without waiting for updateSettings. It does nothing after the accessor has been removed.
    return {
      overriddenReSharperSetting2Accessors[key]?.let {
        @Suppress("DEPRECATION")
        settingsModel.protocolStorage[key] = it.invoke()
      }
    }
  }


  @TestOnly
  fun forceUpdate() {
    application.assertIsDispatchThread()
    // Fails with an error if the session has no project session yet.
    val project = session.getProjectSessionOrNull()?.project
      ?: error("project should not be null at this point")
    updateSettings(project, settingsModel)
  }

  @TestOnly
  fun setReSharperSetting(settingKey: String, value: Any) {
    // Writes straight into protocol storage and skips the accessor map. A later updateSettings
    // overwrites the value only if an override is registered for the same key.
    settingsModel.protocolStorage[key(settingKey)] = asPredefinedType(value)
  }


  /**
   * Bridges project startup to the session-level service, so initialization runs once per project
   * that executes this activity.
   */
  class StartActivity : ProjectActivity {
    override suspend fun execute(project: Project) {
      getInstance(project.getFrontendProjectSession().appSession).initSuspending(project)
    }
  }

  companion object {
    /**
     * Throws instead of returning null when the service is not registered for the session.
     */
    fun getInstance(session: ClientAppSession): SettingsSynchronizer =
      session.getService(SettingsSynchronizer::class.java) ?: error("Can't find service for $session")
  }
}
