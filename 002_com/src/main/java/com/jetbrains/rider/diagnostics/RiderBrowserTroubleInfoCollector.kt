/*
 * Builds a plain-text troubleshooting section about configured web browsers and the
 * default-browser choice. collectInfo takes the active browsers into a set once. It then writes a
 * header, one line per configured browser with Chrome-specific details indented beneath it, and
 * finally the default-browser policy. The project argument is not read. All data comes from the
 * application-wide browser manager, which is fetched lazily on first use.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.ide.GeneralLocalSettings
import com.intellij.ide.browsers.BrowserSpecificSettings
import com.intellij.ide.browsers.DefaultBrowserPolicy
import com.intellij.ide.browsers.WebBrowser
import com.intellij.ide.browsers.WebBrowserManager
import com.intellij.ide.browsers.chrome.ChromeSettings
import com.intellij.openapi.project.Project
import com.intellij.troubleshooting.GeneralTroubleInfoCollector

class RiderBrowserTroubleInfoCollector : GeneralTroubleInfoCollector {
    private val browserManager: WebBrowserManager by lazy { WebBrowserManager.getInstance() }

    override fun getTitle(): String = "Web Browsers"

    override fun collectInfo(project: Project): String {
        // Every IsActive flag and the first-active line are checked against this one set, and each
        // check is a set lookup.
        val activeBrowsers = browserManager.activeBrowsers.toSet()

        return buildString {
            appendLine()
            secondLevelHeader("Configured browsers")
            for (browser in browserManager.browsers) {
                dumpBrowser(browser, activeBrowsers)
            }

            dumpDefaultBrowserSettings(activeBrowsers)
        }
    }

    /**
     * Every header is preceded by a blank line. Together with the appendLine in collectInfo, the
     * output therefore opens with two empty lines.
     */
    private fun StringBuilder.secondLevelHeader(text: String) {
        appendLine()
        appendLine("==== $text ====")
    }

    private fun StringBuilder.dumpBrowser(browser: WebBrowser, activeBrowsers: Set<WebBrowser>) {
        append("- ")
        dumpBrowserCommonInfo(browser, activeBrowsers)

        dumpBrowserSpecificInfo(browser.specificSettings)
    }

    /**
     * Writes for example "Name (Family: F, IsActive: false)". The Path part is added only when the
     * path is neither null nor empty. The line is terminated, so indented detail lines can follow
     * it.
     */
    private fun StringBuilder.dumpBrowserCommonInfo(browser: WebBrowser, activeBrowsers: Set<WebBrowser>) {
        append(browser.name)
        append(" (")
        append("Family: ${browser.family}")
        append(", IsActive: ${activeBrowsers.contains(browser)}")
        if (!browser.path.isNullOrEmpty()) {
            append(", Path: ${browser.path}")
        }
        append(")")
        appendLine()
    }

    /**
     * Only ChromeSettings produces output, and other settings types add nothing. The profile
     * folder is printed only when the custom profile is enabled, and the CLI options only when
     * they are non-empty.
     */
    private fun StringBuilder.dumpBrowserSpecificInfo(settings: BrowserSpecificSettings) {
        @Suppress("UnstableApiUsage")
        if (settings is ChromeSettings) {
            append("    Use custom profile folder: ${settings.isUseCustomProfile}")
            appendLine()
            if (settings.isUseCustomProfile) {
                append("    Custom profile folder: ${settings.userDataDirectoryPath}")
                appendLine()
            }

            if (!settings.commandLineOptions.isNullOrEmpty()) {
                append("    Custom CLI options: ${settings.commandLineOptions}")
                appendLine()
            }
        }
    }

    private fun StringBuilder.dumpDefaultBrowserSettings(activeBrowsers: Set<WebBrowser>) {
        val defaultPolicy = browserManager.defaultBrowserPolicy
        val firstActiveBrowser = browserManager.firstActiveBrowser

        secondLevelHeader("Default browser")

        append("Policy: $defaultPolicy")
        appendLine()

        // ALTERNATIVE prints the custom path from general local settings. FIRST prints the first
        // active browser if there is one. Any other policy, or FIRST with no active browser,
        // leaves only the Policy line.
        if (defaultPolicy == DefaultBrowserPolicy.ALTERNATIVE) {
            append("Custom path: ${GeneralLocalSettings.getInstance().browserPath}")
            appendLine()
        } else if (defaultPolicy == DefaultBrowserPolicy.FIRST && firstActiveBrowser != null) {
            append("First active: ")
            dumpBrowserCommonInfo(firstActiveBrowser, activeBrowsers)
        }
    }
}
