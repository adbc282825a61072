/*
 * Error notification in the "CLion Switcher Message" group with a fixed message, shown when no VM
 * options file took the selector.
 */
package com.intellij.clion.langSwitcher

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType

internal class CLionPluginKindSwitcherNoVmOptions : Notification("CLion Switcher Message", CLionLangSwitcherBundle.message("clion.plugin.switcher.no.vmoptions"), NotificationType.ERROR)
