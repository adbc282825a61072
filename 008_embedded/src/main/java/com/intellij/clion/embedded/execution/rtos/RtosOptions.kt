/*
 * Persisted RTOS debugging settings: RTOS type, thread display state, and whether RTOS support is
 * enabled.
 */
package com.intellij.clion.embedded.execution.rtos

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.enum
import com.intellij.util.ThreeState

class RtosOptions : BaseState() {
  var rtosType by enum(RtosType.AUTO)
  var threadsEnabled by enum(ThreeState.UNSURE)
  var isRtosEnabled by property(false)
}
