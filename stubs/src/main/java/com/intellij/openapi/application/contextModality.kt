// Stand-in for the platform's contextModality: the modality a coroutine context carries (none here).
package com.intellij.openapi.application

import kotlin.coroutines.CoroutineContext

@Suppress("UnusedReceiverParameter")
fun CoroutineContext.contextModality(): ModalityState? = null
