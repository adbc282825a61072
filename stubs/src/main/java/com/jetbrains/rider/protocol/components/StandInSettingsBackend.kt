// Stand-in for the C++ language backend's settings service (the backend is a separate program, not rebuilt here): the
// peer of a protocol's settings dialog sessions. It describes each options page the frontend asks for that its settings
// schema (resource backend/settings-pages.txt) holds, each setting as an option showing its value (the dialog's transaction,
// else its own layer, the one 002's dialog saves to, else what the frontend keeps in its low-priority storage, else the default).
// An option's edit goes into the dialog's transaction; saving to the layer stores the transaction there, for the
// backend's run (it keeps no files); a reload shows the transaction's values again.
package com.jetbrains.rider.protocol.components

import com.intellij.idea.Host
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.ide.model.BooleanValue
import com.jetbrains.rd.ide.model.IntegerValue
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rd.ide.model.StringValue
import com.jetbrains.rd.ide.model.settingsModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal

internal class StandInSettingsBackend private constructor(private val protocol: IProtocol) {
  private class Setting(val page: String, val key: KeyPathComponents, val kind: String, val default: PredefinedValue)

  /** The settings saved to the backend's layer in this run. */
  private val layer = LinkedHashMap<KeyPathComponents, PredefinedValue>()

  @Suppress("UNCHECKED_CAST")
  private fun bindViewModel(viewModel: RdBindableBase) {
    for (name in listOf("optionsDialog", "keywordsDialog")) {
      (child(viewModel, name) as IOptProperty<RdBindableBase>).advise(Lifetime.Eternal) { bindDialog(it) }
    }
  }

  @Suppress("UNCHECKED_CAST")
  private fun bindDialog(dialog: RdBindableBase) {
    val transaction = child(dialog, "transactionStorage") as IMutableViewableMap<KeyPathComponents, PredefinedValue>
    val changed = child(dialog, "transactionStorageChanged") as ISignal<Unit>
    val pages = child(dialog, "loadedPages") as IMutableViewableMap<Any, RdBindableBase>
    val shown = HashMap<KeyPathComponents, (PredefinedValue) -> Unit>()
    (child(dialog, "settingsLayerCollection") as IOptProperty<Any>).set(model("SettingsLayerCollection", listOf(model("SettingsLayer", LAYER, null))))
    pages.advise(Lifetime.Eternal) { event ->
      val page = event.newValue ?: return@advise
      val id = event.key.javaClass.getMethod("getId").invoke(event.key) as String
      // a page the schema does not describe is no page of this backend's: it is not answered
      if (schema.none { it.page == id }) return@advise
      val options = schema.filter { it.page == id }.map { setting ->
        val value = transaction[setting.key] ?: layer[setting.key] ?: protocol.settingsModel.lowPriorityProtocolStorage[setting.key] ?: setting.default
        option(setting, value, { transaction[setting.key] = it; changed.fire(Unit) }, shown)
      }
      Host.out("[backend] settings page $id: ${options.size} options")
      (child(page, "body") as IOptProperty<Any>).set(model("OptionsPageInfo", model("SimpleOptionsPageContent", options)))
    }
    // a reload shows the values the transaction holds now
    (child(dialog, "reload") as ISignal<String>).advise(Lifetime.Eternal) { id ->
      schema.filter { it.page == id }.forEach { setting -> transaction[setting.key]?.let { shown[setting.key]?.invoke(it) } }
    }
    // saved to the layer asked for, or the one the dialog was opened with
    fun save(target: Any?) {
      layer.putAll(transaction)
      val name = target?.javaClass?.getMethod("getDisplayName")?.invoke(target) ?: LAYER
      Host.out("[backend] settings saved to layer $name: " + transaction.entries.joinToString { (key, value) -> "${key.rawKey} = ${text(value)}" })
    }
    (child(dialog, "saveTo") as ISignal<Any>).advise(Lifetime.Eternal) { save(it) }
    (child(dialog, "save") as ISignal<Unit>).advise(Lifetime.Eternal) { save(dialog.javaClass.getMethod("getLayer").invoke(dialog)) }
  }

  /** The option that shows [setting] with [value]; its edits go to [edit], and [shown] gets how to show a new value. */
  @Suppress("UNCHECKED_CAST")
  private fun option(setting: Setting, value: PredefinedValue, edit: (PredefinedValue) -> Unit,
                     shown: MutableMap<KeyPathComponents, (PredefinedValue) -> Unit>): Any {
    val words = setting.key.rawKey.substringAfterLast('/').replace(Regex("(?<=[a-z])(?=[A-Z])"), " ")
    val option = when (setting.kind) {
      "bool" -> model("BoolOptionItem", words, setting.key.rawKey, 0)
      "int" -> model("IntOptionItem", words, "", setting.key.rawKey, 0, Int.MAX_VALUE, 1, 0)
      else -> model("StringOptionItem", words, setting.key.rawKey, false, 0)
    }
    val property = child(option as RdBindableBase, if (setting.kind == "bool") "isChecked" else "value") as IOptProperty<Any>
    val raw: (PredefinedValue) -> Any = { (it as? BooleanValue)?.value ?: (it as? IntegerValue)?.value ?: (it as? StringValue)?.value ?: "" }
    shown[setting.key] = { property.set(raw(it)) }
    property.set(raw(value))
    property.change.advise(Lifetime.Eternal) { v ->
      edit(when (v) { is Boolean -> BooleanValue(v); is Int -> IntegerValue(v); else -> StringValue(v.toString()) })
    }
    return option
  }

  private fun text(value: PredefinedValue): String =
    ((value as? BooleanValue)?.value ?: (value as? IntegerValue)?.value ?: (value as? StringValue)?.value ?: value).toString()

  companion object {
    const val LAYER = "Radler Settings"

    private val schema: List<Setting> by lazy {
      val text = StandInSettingsBackend::class.java.getResource("/backend/settings-pages.txt")?.readText().orEmpty()
      text.lines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.map { line ->
        val (page, key, kind, default) = line.split(Regex("\\s+"), limit = 4)
        Setting(page, KeyPathComponents(key), kind, when (kind) {
          "bool" -> BooleanValue(default.toBooleanStrict())
          "int" -> IntegerValue(default.toInt())
          else -> StringValue(default)
        })
      }
    }

    /** The frontend made the protocol extension [name] on [protocol]: the backend binds the settings view model. */
    fun extensionCreated(protocol: IProtocol, name: String, extension: Any) {
      if (name == "settingsViewModel") StandInSettingsBackend(protocol).bindViewModel(extension as RdBindableBase)
    }

    private fun child(model: RdBindableBase, name: String): Any? = model.bindableChildren.first { it.first == name }.second

    /** A protocol model of the frontend's, made as the backend makes it (the model classes are the frontend's). */
    private fun model(simpleName: String, vararg args: Any?): Any {
      val type = Class.forName("com.jetbrains.rider.model.$simpleName")
      val constructor = type.declaredConstructors.first { c ->
        c.parameterCount == args.size && c.parameterTypes.zip(args).all { (p, a) -> a == null || p.isInstance(a) || p.isPrimitive }
      }
      constructor.isAccessible = true
      return constructor.newInstance(*args)
    }
  }
}
