package com.intellij.clion.langSwitcher.welcomeScreen

/** The remote-development plugins the stub welcome tab enables. */
internal val remoteDevPluginIds: List<String> = listOf("com.jetbrains.remoteDevServer")
