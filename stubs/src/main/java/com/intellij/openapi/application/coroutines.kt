// Stand-in for the platform's coroutine helpers: the event-thread dispatcher (Swing's) and read/write actions,
// which run at once here (the stand-in has no model lock).
package com.intellij.openapi.application

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.swing.Swing
import kotlin.coroutines.CoroutineContext

@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineContext
  get() = Dispatchers.Swing

@Suppress("UnusedReceiverParameter")
val Dispatchers.UI: CoroutineContext
  get() = Dispatchers.Swing

/** The modality as a coroutine context element (no modality here: an empty context). */
@Suppress("UnusedReceiverParameter")
fun ModalityState.asContextElement(): CoroutineContext = kotlin.coroutines.EmptyCoroutineContext

suspend fun <T> readAction(action: () -> T): T = action()

suspend fun <T> smartReadAction(project: com.intellij.openapi.project.Project, action: () -> T): T = action()

suspend fun <T> writeAction(action: () -> T): T = action()

suspend fun <T> edtWriteAction(action: () -> T): T = action()

fun <T> runReadAction(action: () -> T): T = action()

fun <T> runWriteAction(action: () -> T): T = action()

suspend fun <T> writeIntentReadAction(action: () -> T): T = action()
