package com.jetbrains.cidr.radler.settings.storage

import com.intellij.openapi.components.Service

/**
 * The application-wide code editor settings the backend reads; loaded once at start-up by the initial configurator.
 */
@Service(Service.Level.APP)
class RadBackendCodeEditorApplicationSettings
