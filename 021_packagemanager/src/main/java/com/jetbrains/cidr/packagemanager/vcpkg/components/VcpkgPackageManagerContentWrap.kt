/*
 * Shows a vcpkg package manager's UI by swapping the panel in its centre to match the manager's
 * current state. It listens for state-change events on the application message bus, keeps only
 * those for its own manager, and rebuilds. When the state is INITIALIZED, it creates a full
 * content panel, records it and ties that panel's disposal to its own. The subscription is bound
 * to this wrap's lifetime, so it ends when the wrap is disposed.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.vcpkg.PackageManagerEventListener
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.components.VcpkgPackageManagerContentUtils.Companion.getPanelWithCentralText

class VcpkgPackageManagerContentWrap(
    private val packageManager: VCPKGPackageManager,
    private val project: Project
) : BorderLayoutPanel(), Disposable.Default {
    /**
     * Holds the content panel created on the most recent switch to INITIALIZED. It is null until
     * then and is never reset when the state later changes.
     */
    var successfulContent: VcpkgPackageManagerContent? = null

    init {
        // Passing this as the parent disposable ends the subscription when the wrap is disposed.
        ApplicationManager.getApplication().messageBus.connect(this)
            .subscribe(PackageManagerEventListener.TOPIC, object : PackageManagerEventListener {
                override fun onPackageManagerChangeState(packageManager: VCPKGPackageManager) {
                    // The topic is shared by all managers, so events for other managers are
                    // dropped here. The match uses equals.
                    if (packageManager == this@VcpkgPackageManagerContentWrap.packageManager) changeState()
                }
            })
        // Shows the current state right away, without waiting for the first event.
        changeState()
    }

    private fun getBadManagerPanel(): DialogPanel {
        return getPanelWithCentralText(
            PackageManagerBundle.message("label.error.when.checking.package.manager.make.sure.path.correct.cloned.repository.lies.there.that.it.was.bootstrap")
        )
    }

    private fun getStartPanel(): DialogPanel {
        return getPanelWithCentralText(
            PackageManagerBundle.message("label.checking.correctness.package.manager")
        )
    }

    private fun getSuccessfulPanel(): VcpkgPackageManagerContent {
        val content = VcpkgPackageManagerContent(packageManager, project)
        successfulContent = content
        // Each switch to INITIALIZED builds a new content panel and registers it under this wrap.
        // Earlier content panels stay registered until the wrap itself is disposed.
        Disposer.register(this, content)
        return content
    }

    private fun getInstallingPanel(): DialogPanel {
        return getPanelWithCentralText(
            PackageManagerBundle.message("wait.until.install.package.manager")
        )
    }

    fun changeState() {
        // The state is cast to the enum, and the when covers all four values, so a new state needs
        // a branch here. Example: BROKEN shows the path/bootstrap error message.
        val startPanel = when (packageManager.state.get() as VCPKGPackageManager.VcpkgPackageManagerState) {
            VCPKGPackageManager.VcpkgPackageManagerState.NOT_INITIALIZED -> getStartPanel()
            VCPKGPackageManager.VcpkgPackageManagerState.START_INITIALIZE -> getInstallingPanel()
            VCPKGPackageManager.VcpkgPackageManagerState.INITIALIZED -> getSuccessfulPanel()
            VCPKGPackageManager.VcpkgPackageManagerState.BROKEN -> getBadManagerPanel()
        }

        // The panel is chosen and built on whichever thread calls changeState; only the swap is
        // queued to the UI thread.
        invokeLater {
            removeAll()
            addToCenter(startPanel)
            // Without revalidate and repaint, the removed panel could remain on screen and the new
            // one would not be laid out.
            revalidate()
            repaint()
        }
    }
}
