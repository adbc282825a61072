package com.intellij.clion.west.execution

import com.intellij.execution.configurations.LocatableRunConfigurationOptions
import com.intellij.util.xmlb.annotations.OptionTag

/**
 * Legacy "additionalOptions" are still read from stored settings; the flashOptions getter folds
 * them into the flash options once.
 */
class WestRunConfigurationOptions : LocatableRunConfigurationOptions() {
  @get:OptionTag("additionalOptions")
  var _additionalOptions by string()
  var myFlashOptions = string().provideDelegate(this, "flashOptions")
  var debugOptions by string()
  var launchOnQemu by property(false)
  // Legacy "additionalOptions" are moved into the flash options on first read
  var flashOptions: String?
    get() {
      if (_additionalOptions != null) {
        var options = _additionalOptions
        // Cleared before merging, so a second read finds nothing left to merge and the value is
        // not appended again.
        _additionalOptions = null
        if (myFlashOptions.getValue(this) != null) {
          // Joined with a single space: "-a" plus existing "-b" gives "-a -b".
          options += " " + myFlashOptions.getValue(this)
        }
        myFlashOptions.setValue(this, options)
      }
      return myFlashOptions.getValue(this)
    }
    set(value) {
      myFlashOptions.setValue(this, value)
    }
}
