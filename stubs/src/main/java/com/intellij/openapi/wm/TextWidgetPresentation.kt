// Stand-in for the platform's TextWidgetPresentation: a status-bar widget that shows the texts its flow emits.
package com.intellij.openapi.wm

import kotlinx.coroutines.flow.Flow

interface TextWidgetPresentation : WidgetPresentation {
  fun text(): Flow<String?>

  fun getAlignment(): Float
}
