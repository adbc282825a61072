// Stand-in for the platform's validation requestors: validate again when a property changes.
package com.intellij.openapi.ui.validation

import com.intellij.openapi.observable.properties.ObservableProperty

fun WHEN_PROPERTY_CHANGED(property: ObservableProperty<*>): DialogValidationRequestor =
  DialogValidationRequestor { _, validate -> property.afterChange { validate() } }
