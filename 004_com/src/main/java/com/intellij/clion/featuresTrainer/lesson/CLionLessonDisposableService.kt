/*
 * Project-level service used as the parent disposable for lesson CMake callbacks.
 */
package com.intellij.clion.featuresTrainer.lesson

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service

@Service(Service.Level.PROJECT)
class CLionLessonDisposableService : Disposable.Default
