package com.jetbrains.rider.actions.base

import com.intellij.openapi.actionSystem.AnAction

/** An action of the product that stands for a backend action, kept by the actions overrider under the backend's id. */
abstract class RiderAnAction : AnAction()
