/*
 * A plain JTable over the manifest-switch table model, with no extra behaviour.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows.manifestswitch

import javax.swing.JTable

internal class SwitchToManifestModeWindowTable(model: SwitchToManifestModeWindowTableModel) : JTable(model)
