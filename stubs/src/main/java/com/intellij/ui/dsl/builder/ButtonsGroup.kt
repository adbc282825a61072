// Stand-in for the platform's UI DSL ButtonsGroup: radio buttons of a panel part bound to one value.
package com.intellij.ui.dsl.builder

interface ButtonsGroup {
  fun <T> bind(prop: MutableProperty<T>, type: Class<T>): ButtonsGroup
}
