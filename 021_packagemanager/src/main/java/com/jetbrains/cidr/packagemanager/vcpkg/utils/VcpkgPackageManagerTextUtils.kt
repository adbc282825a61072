/*
 * Formats package lists as multi-line text, showing at most maxPackagesCount entries (five by
 * default) and then one localized line giving how many entries were left out. Both methods share
 * the same cap and the same overflow line, but only getListOfPackagesOnOutput starts with a line
 * separator and can mark entries in bold.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.utils

import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.vcpkg.PackageNameWithTriplet
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGVersionWithPort

class VcpkgPackageManagerTextUtils (private val maxPackagesCount: Int = 5) {
    /**
     * Each item is turned into text by extractorName. With seven items and the default cap of
     * five, the result is a leading line separator, five item lines, and then a "more" line with
     * the count 7 - 5 = 2. An empty list gives only the leading separator.
     */
    fun <T> getListOfPackagesOnOutput(installedInfo: List<T>, extractorName : (T) -> String, filter : ((T) -> Boolean)? = null): String {
        return System.lineSeparator() + installedInfo.take(maxPackagesCount).joinToString(System.lineSeparator()) { item ->
            val str = extractorName(item)
            // An item is wrapped in <b> tags only when filter returns true. A null filter or a
            // false result leaves the text plain.
            if (filter?.invoke(item) != true) str else "<b>$str</b>"
        } + if (installedInfo.size > maxPackagesCount) {
            System.lineSeparator() + PackageManagerBundle.message("vcpkg.toolwindow.task.successful.more", installedInfo.size - maxPackagesCount)
        } else {
            ""
        }
    }

    fun getPackagesWithUpdate(packagesWithNewVersion: List<Pair<PackageNameWithTriplet, Pair<VCPKGVersionWithPort, VCPKGVersionWithPort>>>): String {
        // Each entry reads "name:triplet: old -> new", built from the two versions in the inner
        // pair. Unlike the method above, this output has no leading line separator and no bold
        // marking.
        return packagesWithNewVersion.take(maxPackagesCount).joinToString(System.lineSeparator()) {
            "${it.first.name}" +
                    ":${it.first.triplet}" +
                    ": ${it.second.first} -> ${it.second.second}"
        } +
                if (packagesWithNewVersion.size > maxPackagesCount) {
                    System.lineSeparator() + PackageManagerBundle.message("vcpkg.toolwindow.task.successful.more", packagesWithNewVersion.size - maxPackagesCount)
                } else {
                    ""
                }
    }
}
