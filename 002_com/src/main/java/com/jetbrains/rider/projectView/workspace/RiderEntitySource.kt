package com.jetbrains.rider.projectView.workspace

import com.intellij.platform.workspace.storage.EntitySource

/** The source of the workspace model's entities that stand for the backend's project model. */
interface RiderEntitySource : EntitySource
