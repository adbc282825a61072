/*
 * Pairs a path with the CPU kind of the machine it lives on, derives an SFTP-style form of it, and
 * joins child folders using that OS's separator rules.
 */
package com.jetbrains.rider

import com.intellij.remote.RemoteFile
import com.jetbrains.rider.util.OSKind

data class PathInfo(val path: String, val cpuKind: CPUKind) {
    val sftpPath = transformPathToSftp(path)

    fun appendPath(vararg folders: String): PathInfo {
        val file = RemoteFile.createRemoteFile(path, cpuKind.osKind == OSKind.Windows)
        // Each folder is appended in turn; with no folders, the result is a rebuilt copy of the
        // original path.
        val filePath = folders.fold(file) { acc, next ->  RemoteFile.createRemoteFile(acc.path, next, cpuKind.osKind == OSKind.Windows)}
        return PathInfo(filePath.path, cpuKind)
    }

    /**
     * Only the "C:\" drive is stripped. For example, "C:\a\b" becomes "/a/b", while "D:\a" becomes
     * "D:/a".
     */
    private fun transformPathToSftp(path: String): String {
        if(path.startsWith("/")) return path
        return path
            .replace("C:\\", "/")
            .replace("\\", "/")
    }
}
