package com.jetbrains.rider.settings.foldings

import com.intellij.application.options.editor.CodeFoldingConfigurable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A language's folding settings: each entry, keyed by the backend's folding attribute id, holds whether regions of that
 * kind are collapsed by default, and the name its check box shows (none: no check box). Subclasses declare entries as
 * properties delegated to [foldingCheckBox].
 */
abstract class RiderCodeFoldingSettings {
  // a var, so that XmlSerializerUtil.copyBean carries the loaded values over into the live instance
  private var values = LinkedHashMap<String, Boolean>()
  private val presentableNames = HashMap<String, String?>()

  val entries: Collection<String> get() = values.keys

  fun getPresentableName(attributeId: String): String? = presentableNames[attributeId]

  fun getSettingsValue(attributeId: String): Boolean = values[attributeId] ?: false

  fun setSettingsValue(attributeId: String, value: Boolean) {
    values[attributeId] = value
  }

  protected fun foldingCheckBox(attributeId: String, presentableName: String?, defaultValue: Boolean): ReadWriteProperty<Any, Boolean> {
    values[attributeId] = defaultValue
    presentableNames[attributeId] = presentableName
    return object : ReadWriteProperty<Any, Boolean> {
      override fun getValue(thisRef: Any, property: KProperty<*>): Boolean = getSettingsValue(attributeId)
      override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) = setSettingsValue(attributeId, value)
    }
  }

  companion object {
    /** The collapsed-by-default choices of the folding settings the Code Folding page shows (its registered sections), as they are now. */
    val snapshot: RiderFoldingSettingsSnapshot
      get() = RiderFoldingSettingsSnapshot(CodeFoldingConfigurable.EP_NAME.extensionList.filterIsInstance<RiderCodeFoldingOptionsProvider<*>>()
        .flatMap { provider -> provider.settingsInstance.let { s -> s.entries.map { it to s.getSettingsValue(it) } } }.toMap())
  }
}

/** The folding settings' collapsed-by-default choices at one moment, by the backend's folding attribute id. */
class RiderFoldingSettingsSnapshot(private val collapsed: Map<String, Boolean>) {
  fun isCollapsed(attributeId: String): Boolean = collapsed[attributeId] ?: false
}
