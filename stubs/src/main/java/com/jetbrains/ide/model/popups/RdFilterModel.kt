// Stand-in for the IDE protocol's filter of a backend popup (generated; used by 002's popup search host): the search
// string the frontend types and whether the backend finds it valid.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty

class RdFilterModel : RdBindableBase() {
  val searchString: RdProperty<String> = RdProperty("", FrameworkMarshallers.String)
  val isValid: RdOptionalProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)

  init {
    bindableChildren.add("searchString" to searchString)
    bindableChildren.add("isValid" to isValid)
  }

  override fun deepClone(): RdFilterModel = RdFilterModel()
}
