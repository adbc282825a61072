/*
 * Provides a Swing combo box for picking a CMake generator, and string helpers that add, remove or
 * replace a -G option in a CMake options line. The list opens with the Default and None entries,
 * followed by the platform's predefined generators under a separator header. setGeneratorName adds
 * a Custom entry at index 0 the first time it gets a non-blank name that is not in the list.
 * Default, None and Custom draw themselves through Customizable, reading defaultGeneratorName,
 * customGeneratorName and shouldShowSpinner back from the combo box.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.execution.configurations.ParametersList
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.popup.ListSeparator
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.CollectionComboBoxModel
import com.intellij.ui.GroupedComboBoxRenderer
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType.BORLAND_MAKEFILES
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType.GREEN_HILLS_MULTI
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType.MINGW_MAKEFILES
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType.MSYS_MAKEFILES
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType.NINJA
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType.NINJA_MULTI
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType.NMAKE_MAKEFILES
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType.NMAKE_MAKEFILES_JOM
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType.UNIX_MAKEFILES
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType.VS14
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType.VS15
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType.VS16
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType.VS17
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType.WATCOM_MAKEFILES
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType.XCODE
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorUtils
import org.jetbrains.annotations.VisibleForTesting

class CMakeGeneratorComboBox : ComboBox<CMakeGeneratorComboBox.Item>() {
  @get:RequiresEdt
  @set:RequiresEdt
  var defaultGeneratorName: String = ""
    set(value) {
      field = value
      // The Default entry's rendering reads this value, so a repaint is needed for a new name to
      // appear.
      repaint()
    }

  /**
   * Written only by selectCustomGenerator and shown greyed after the Custom label.
   */
  var customGeneratorName: String = ""
    private set

  /**
   * Only matters while defaultGeneratorName is blank: then the Default entry shows a spinner on
   * the right.
   */
  var shouldShowSpinner: Boolean = true

  // Which of the "empty" choices (default / none) was selected last; restored for a blank generator name
  private var lastEmptyGenerator: Item = DefaultGeneratorItem

  /**
   * The renderer puts the predefined-generators header above this item; it is set to the first
   * generator of the platform list.
   */
  private var firstPredefinedGenerator: Item? = null

  init {
    // Lets the AnimatedIcon spinner in the Default entry keep animating inside the renderer.
    putClientProperty(AnimatedIcon.ANIMATION_IN_RENDERER_ALLOWED, true)

    val items = mutableListOf<Item>().apply {
      add(DefaultGeneratorItem)
      add(NoGeneratorItem)
    }

    val generators =
      when {
        SystemInfo.isWindows -> WIN_GENERATORS
        SystemInfo.isMac -> MAC_GENERATORS
        else -> UNIX_GENERATORS
      }
    for (gen in generators) {
      val genItem = GeneratorItem(gen)
      items.add(genItem)
      if (firstPredefinedGenerator == null) {
        firstPredefinedGenerator = genItem
      }
    }

    // The Default and None singletons are matched by identity, so every route to a selection,
    // including user clicks, updates lastEmptyGenerator.
    model = object : CollectionComboBoxModel<Item>(items) {
      override fun setSelectedItem(anObject: Any?) {
        if (anObject === DefaultGeneratorItem) {
          lastEmptyGenerator = DefaultGeneratorItem
        } else if (anObject === NoGeneratorItem) {
          lastEmptyGenerator = NoGeneratorItem
        }
        super.setSelectedItem(anObject)
      }
    }
    renderer = object : GroupedComboBoxRenderer<Item>(this) {
      override fun separatorFor(value: Item): ListSeparator? {
        // GeneratorItem equality compares the generator type, and each platform list names a type
        // once, so only one row gets the header.
        if (value == firstPredefinedGenerator)
          // The header text is cut to 40 characters with an ellipsis.
          return ListSeparator(StringUtil.shortenTextWithEllipsis(CLionCMakeBundle.message("cmake.generator.predefined.generators.header"), 40, 3))
        return null
      }

      override fun getText(item: Item): String = item.toString()

      // Customizable entries draw their own label; GeneratorItems fall back to the default
      // rendering of getText.
      override fun customize(item: SimpleColoredComponent, value: Item, index: Int, isSelected: Boolean, cellHasFocus: Boolean) =
        if (value is Customizable)
          value.customize(item, this@CMakeGeneratorComboBox)
        else
          super.customize(item, value, index, isSelected, cellHasFocus)
    }

    // Uses the platform's own popup rather than the plain Swing one.
    setSwingPopup(false)
  }

  val generator: Item
    get() = item

  @RequiresEdt
  fun setGeneratorName(generatorName: String) {
    // Blank covers whitespace-only names: if None was chosen last, setGeneratorName("  ") selects
    // None again rather than Default.
    if (generatorName.isBlank()) {
      selectedItem = lastEmptyGenerator
      return
    }
    // Case-sensitive exact comparison against each GeneratorItem's generatorName.
    val predefinedGenerator = findPredefinedGenerator(generatorName)
    if (predefinedGenerator != null) {
      selectedItem = predefinedGenerator
      return
    }
    selectCustomGenerator(generatorName)
  }

  @RequiresEdt
  private fun selectCustomGenerator(customGeneratorName: String) {
    // Stored before selecting so the Custom entry renders the new name.
    this.customGeneratorName = customGeneratorName
    // At most one Custom entry exists: a later custom name only updates the stored name and
    // repaints, and the first one inserts the entry above Default.
    if (hasCustomGeneratorItem()) {
      repaint()
    }
    else {
      (model as CollectionComboBoxModel<Item>).add(0, CustomGeneratorItem)
    }
    selectedItem = CustomGeneratorItem
  }

  private fun hasCustomGeneratorItem(): Boolean {
    // Linear scan over the model; Custom can only be at index 0, but the scan does not rely on
    // that.
    repeat(model.size) {
      val item = model.getElementAt(it)
      if (item is CustomGeneratorItem) return true
    }
    return false
  }

  private fun findPredefinedGenerator(name: String?): GeneratorItem? {
    if (name == null) return null
    repeat(model.size) {
      val item = model.getElementAt(it)
      if (item is GeneratorItem && item.generatorName == name) return item
    }
    return null
  }

  sealed interface Item

  private interface Customizable {
    fun customize(component: SimpleColoredComponent, comboBox: CMakeGeneratorComboBox)
  }

  object DefaultGeneratorItem : Item, Customizable {
    /**
     * When defaultGeneratorName equals this marker, only the plain label is drawn, with no name
     * and no spinner.
     */
    const val UNKNOWN = "__CIDR_UNKNOWN_GENERATOR__"

    override fun toString(): String = CLionCMakeBundle.message("cmake.generator.default.label")

    override fun customize(component: SimpleColoredComponent, comboBox: CMakeGeneratorComboBox) {
      val defaultGeneratorName = comboBox.defaultGeneratorName

      component.append(CLionCMakeBundle.message("cmake.generator.default.label"))
      if (defaultGeneratorName == UNKNOWN) return

      if (defaultGeneratorName.isNotBlank()) {
        component.append("  ")
        component.append(defaultGeneratorName, SimpleTextAttributes.GRAYED_ATTRIBUTES)
      }
      else if (comboBox.shouldShowSpinner) {
        component.iconOnTheRight = true
        component.icon = AnimatedIcon.Default.INSTANCE
      }
    }
  }

  object CustomGeneratorItem : Item, Customizable {
    override fun toString(): String {
      return CLionCMakeBundle.message("cmake.generator.custom.label")
    }

    override fun customize(component: SimpleColoredComponent, comboBox: CMakeGeneratorComboBox) {
      val customGeneratorName = comboBox.customGeneratorName
      component.append(CLionCMakeBundle.message("cmake.generator.custom.label"))
      if (customGeneratorName.isNotBlank()) {
        component.append(" ")
        component.append(customGeneratorName, SimpleTextAttributes.GRAYED_ATTRIBUTES)
      }
    }
  }

  object NoGeneratorItem : Item, Customizable {
    override fun customize(component: SimpleColoredComponent, comboBox: CMakeGeneratorComboBox) {
      component.append(CLionCMakeBundle.message("cmake.generator.none.label"))
      component.append("  ")
      component.append(CLionCMakeBundle.message("cmake.generator.none.description"), SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }
  }

  /**
   * Being a data class, two items with the same generator type are equal.
   */
  data class GeneratorItem(val generator: CMakeGeneratorType) : Item {
    override fun toString(): String = generator.name

    val generatorName: String
      get() = generator.name
  }

  companion object {
    /**
     * List order is display order after the separator.
     */
    private val WIN_GENERATORS = listOf(NINJA, NINJA_MULTI, UNIX_MAKEFILES, BORLAND_MAKEFILES, NMAKE_MAKEFILES, NMAKE_MAKEFILES_JOM, MSYS_MAKEFILES, MINGW_MAKEFILES, WATCOM_MAKEFILES, VS14, VS15, VS16, VS17, GREEN_HILLS_MULTI)
    private val UNIX_GENERATORS = listOf(NINJA, NINJA_MULTI, UNIX_MAKEFILES, WATCOM_MAKEFILES, GREEN_HILLS_MULTI)
    private val MAC_GENERATORS = listOf(NINJA, NINJA_MULTI, UNIX_MAKEFILES, XCODE)

    /**
     * Generator replacement can be done in three different way:
     * - If the old generator is set, and new is not set, remove the generator option.
     * - If the old generator is not set, but new is set, add generator option.
     * - If the both old and new are set, replace old value with the new.
     */
    @JvmStatic
    @VisibleForTesting
    fun changeGenerator(options: String, newGenerator: String): String {
      // There are four outcomes, chosen by whether the options already hold a user -G and whether
      // newGenerator is blank. For example, "-DX=1" with "Ninja" gives "-G Ninja -DX=1", and blank
      // over blank returns the options unchanged.
      val optionsList = CMakeSettings.getOptionsList(options)
      val hasUserGenerator = CMakeGeneratorUtils.hasUserSpecifiedGenerator(optionsList)
      val userGenerator = CMakeGeneratorUtils.getUserSpecifiedGenerator(optionsList)
      return when {
        !hasUserGenerator && newGenerator.isBlank() -> options
        !hasUserGenerator && newGenerator.isNotBlank() -> addGenerator(options, newGenerator)
        hasUserGenerator && newGenerator.isBlank() -> removeGenerator(options, userGenerator)
        else -> replaceGenerator(options, userGenerator, newGenerator)
      }
    }

    private fun addGenerator(options: String, newGenerator: String): String {
      val genOptions = ParametersList().apply {
        add("-G")
        add(newGenerator)
      }
      // Empty options give a trailing space, e.g. "-G Ninja ".
      return genOptions.parametersString + " " + options
    }

    private fun removeGenerator(options: String, old: String?): String {
      val regex = createGeneratorReplacementRegex(old)
      // With several -G matches, only the last one is removed; no match leaves the options
      // untouched.
      val match = regex.findAll(options).lastOrNull() ?: return options
      val beforeMatch = options.substring(0, match.range.first)
      val afterMatch = options.substring(match.range.last + 1)
      // A match at the start is dropped together with the whitespace that follows it: "-G Ninja
      // -DX=1" becomes "-DX=1".
      if (beforeMatch.isBlank()) return options.substring(match.range.last + 1).trimStart()
      // A match at the end is dropped together with the whitespace before it.
      if (afterMatch.isBlank()) return options.substring(0, match.range.first).trimEnd()
      val replace = match.range.run {
        // In the middle, with spaces on both sides, one extra character is taken so only one space
        // remains: "-DA=1 -G Ninja -DB=2" becomes "-DA=1 -DB=2".
        if (beforeMatch.endsWith(" ") && afterMatch.startsWith(" ")) {
          first..last + 1
        }
        else {
          this
        }
      }
      return options.replaceRange(replace, "")
    }

    private fun replaceGenerator(options: String, old: String?, new: String): String {
      val regex = createGeneratorReplacementRegex(old)
      val genOptions = ParametersList().apply {
        add("-G")
        add(new)
      }
      // Only the last match is rewritten with a freshly built "-G new"; no match returns the
      // options unchanged.
      val match = regex.findAll(options).lastOrNull() ?: return options
      return options
        .replaceRange(match.range.first, match.range.last + 1, genOptions.parametersString)
    }

    /**
     * Matches -G, optional whitespace, an optional opening quote, the old name taken literally,
     * and an optional closing quote. "Unix Makefiles" therefore matches both -G"Unix Makefiles"
     * and -G Unix Makefiles; a null name matches a bare -G.
     */
    private fun createGeneratorReplacementRegex(generator: String?): Regex {
      val quotes = "`'\""
      val openingQuotes = "„«" + quotes
      val closingQuotes = "“»" + quotes
      val match = generator ?: ""
      val genRegEx = "-G\\s*[${openingQuotes}]?\\Q${match}\\E[${closingQuotes}]?"
      return Regex(genRegEx)
    }
  }
}
