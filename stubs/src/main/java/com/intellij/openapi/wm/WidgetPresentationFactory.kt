// Stand-in for the platform's WidgetPresentationFactory: a status-bar widget factory that creates a presentation.
package com.intellij.openapi.wm

import kotlinx.coroutines.CoroutineScope

interface WidgetPresentationFactory {
  fun createPresentation(context: WidgetPresentationDataContext, scope: CoroutineScope): WidgetPresentation
}
