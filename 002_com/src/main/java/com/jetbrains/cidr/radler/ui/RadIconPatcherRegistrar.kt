/*
 * Application component that calls RadIconPatcher.install() once, when the component is
 * initialized.
 */
package com.jetbrains.cidr.radler.ui

import com.intellij.openapi.components.ApplicationComponent

class RadIconPatcherRegistrar : ApplicationComponent {
  override fun getComponentName() = "RadIconPatcherRegistrar"

  override fun initComponent() {
    RadIconPatcher.install()
  }
}
