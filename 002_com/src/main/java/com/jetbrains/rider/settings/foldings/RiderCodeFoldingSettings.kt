package com.jetbrains.rider.settings.foldings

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
}
