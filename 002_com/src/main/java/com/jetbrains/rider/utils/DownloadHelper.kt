/*
 * Downloads a URL to a local file with retries and resumable ranges, checks a downloaded file's
 * size against the server, and unpacks zip, nupkg or tar.gz archives into a folder. Every download
 * and the consistency check first read the expected size from a HEAD request in fetchUrlSize, and
 * a download succeeds only when the written file has exactly that length. The unarchive functions
 * pick untar or unzip by file name, usually extract into a ".temp" sibling folder and then move
 * that folder to the destination. Each operation comes in a blocking deprecated form using
 * DownloadStatusHandler and a suspend form using DownloadStatusHandlerSus and the platform's
 * sequential progress steps. Every path taken from an archive entry goes through resolveInside so
 * that nothing is written outside the extraction folder.
 */
package com.jetbrains.rider.utils

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.util.progress.internalCurrentStepAsSequential
import com.intellij.util.io.outputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.attribute.PosixFilePermission
import java.util.concurrent.CancellationException
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream

/**
 * Returns true only when the file exists and its length equals the size reported by a HEAD
 * request. Otherwise, and when cleanup is true, the file is deleted so the next download starts
 * fresh. If the size cannot be fetched after fetchUrlSize's retries, its exception propagates
 * instead of returning false.
 */
fun isFileDownloadedAndConsistent(url : String, file : File, authToken : String?, logger: Logger?, cleanup : Boolean = true) : Boolean {
    if (!file.exists() || fetchUrlSize(url, authToken, logger) != file.length()) {
        if (cleanup)
            Files.deleteIfExists(file.toPath())
        return false
    }
    return true
}

/**
 * Blocking download with up to retryCount attempts; with retryCount of 0 or less the loop never
 * runs and the function returns without creating the file.
 */
@Deprecated("Use suspend one")
fun downloadUrlToFile(url: String, file: File, authToken : String?, handler: DownloadStatusHandler, retryCount: Int) {
    if (handler.isCancelled)
        return
    // The target must not exist yet, because the first attempt writes from byte zero and later
    // attempts append to what earlier attempts wrote.
    if (file.exists())
        throw Error("File $file already exists")

    // currentSize survives failed attempts, so a retry resumes after the bytes already on disk
    // instead of downloading them again.
    var currentSize = 0L
    val startTime = System.currentTimeMillis()
    val bufferSize = 1024 * 1024

    for (attempt in 1..retryCount) {
        handler.logger?.info("DownloadHelper: Attempt $attempt to download url: $url")
        try {
            val size = fetchUrlSize(url, authToken, handler.logger)
            // The size is re-read on each attempt; if more bytes are on disk than the server now
            // reports, the partial file is dropped and the download restarts from zero.
            if (currentSize > size) {
                currentSize = 0L
                Files.deleteIfExists(file.toPath())
            }
            handler.reportProgress(size, currentSize)

            handler.logger?.info("DownloadHelper: Downloading $url -> ${file.canonicalPath}")

            // With currentSize above zero the stream appends, and the Range header asks the server
            // for the bytes from currentSize onward so the two parts join up.
            FileOutputStream(file, currentSize > 0).use { output ->
                val conn = URL(url).openConnection()
                if (currentSize > 0) {
                    conn.setRequestProperty("Range", "bytes=$currentSize-$size")
                }
                if (authToken != null) {
                    conn.setRequestProperty("Authorization", "Bearer $authToken")
                }
                conn.connect()
                conn.getInputStream().buffered().use { input ->
                    val data = ByteArray(bufferSize)
                    do {
                        val len = input.read(data)
                        // A read of -1 marks the end of the body; cancellation also stops the
                        // loop, but the bytes written so far stay in the file.
                        if (len < 1 || handler.isCancelled)
                            break

                        output.write(data, 0, len)
                        currentSize += len

                        handler.reportProgress(size, currentSize)
                    } while (true)
                }
            }
            // On cancellation the partial file is left in place and no size check or exception
            // follows.
            if (handler.isCancelled)
                return

            // A short or long body throws here, which the catch below treats as a failed attempt
            // and retries with currentSize already advanced.
            if (file.length() != size)
                throw Exception("DownloadHelper: Downloaded ${file.length()} bytes from $url but expected $size")

            val downloadTime = System.currentTimeMillis() - startTime
            // Example: 10485760 bytes in 5000 ms gives 10485760 × 1000 / 5000 / 1024 / 1024 = 2.0
            // MB/s; a zero elapsed time reports 0.0 to avoid dividing by zero.
            val speed = if (downloadTime <= 0) 0.0 else (size * 1000.0) / downloadTime / 1024 / 1024
            handler.logger?.info("DownloadHelper: Downloaded $url in ${downloadTime /1000}s, size ${"%.1f".format(size/1024.0/1024.0)} MB, avg ${"%.2f".format(speed)} MB/s")
            break
        } catch (ex: Throwable) {
            // Every failure except the last is logged and retried after a growing pause of 1000 ×
            // n(n+1)/2 ms: 1 s after attempt 1, 3 s after attempt 2, 6 s after attempt 3. The last
            // failure is rethrown unchanged.
            if (attempt < retryCount) {
                handler.logger?.warn("DownloadHelper: Cannot download file ${ex.message}", ex)
                Thread.sleep(1000L * attempt * (attempt + 1) / 2)
            } else {
                handler.logger?.error("DownloadHelper: Cannot download file ${ex.message}", ex)
                throw ex
            }
        }
    }
}

/**
 * Suspend form of the download. File I/O runs on Dispatchers.IO, and progress goes to a sequential
 * step reporter instead of the handler. The same preconditions and resume behaviour apply as in
 * the blocking version.
 */
suspend fun downloadUrlToFileSus(url: String, file: File, handler: DownloadStatusHandlerSus, authToken: String? = null, retryCount: Int) {
    if (handler.isCancelled())
        return
    if (file.exists())
        throw Error("File $file already exists")

    var currentSize = 0L
    val startTime = System.currentTimeMillis()
    // The expected size is fetched once before the retry loop and reused by every attempt, both
    // for the Range header and for the final length check.
    val size = fetchUrlSize(url, authToken, handler.logger)

    val bufferSize = 1024 * 1024
    // Int.MAX_VALUE steps let the byte fraction be mapped onto an Int step index with fine
    // granularity.
    internalCurrentStepAsSequential(Int.MAX_VALUE).use { sequentialStep ->
        val progress = sequentialStep.reporter
        for (attempt in 1..retryCount) {
            handler.logger?.info("DownloadHelper: Attempt $attempt to download url: $url")
            try {
                if (currentSize > size) {
                    currentSize = 0L
                    Files.deleteIfExists(file.toPath())
                }
                handler.logger?.info("DownloadHelper: Downloading $url -> ${file.canonicalPath}")

                withContext(Dispatchers.IO) {
                    FileOutputStream(file, currentSize > 0).use { output ->
                        val conn = tryEstablishConnection(url, currentSize, size, authToken)
                        conn.getInputStream().buffered().use { input ->
                            val data = ByteArray(bufferSize)
                            do {
                                val len = input.read(data)
                                if (len < 1 || handler.isCancelled())
                                    break

                                output.write(data, 0, len)
                                currentSize += len

                                // Example: 5 MB written of 10 MB gives 0.5 × Int.MAX_VALUE ≈
                                // 1073741823 as the step index.
                                val i = (currentSize.toDouble() / size * Int.MAX_VALUE).toInt()
                                progress.nextStep(i, handler.getProgressText(size, currentSize))
                            } while (true)
                        }
                    }
                }

                if (handler.isCancelled())
                    return

                if (file.length() != size)
                    throw Exception("DownloadHelper: Downloaded ${file.length()} bytes from $url but expected $size")

                val downloadTime = System.currentTimeMillis() - startTime
                val speed = if (downloadTime <= 0) 0.0 else (size * 1000.0) / downloadTime / 1024 / 1024
                handler.logger?.info("DownloadHelper: Downloaded $url in ${downloadTime / 1000}s, size ${"%.1f".format(size / 1024.0 / 1024.0)} MB, avg ${"%.2f".format(speed)} MB/s")
                break
            } catch (ex: Throwable) {
                // Unlike the blocking version, a failed attempt is followed immediately by the
                // next one with no pause.
                if (attempt < retryCount) {
                    handler.logger?.warn("DownloadHelper: Cannot download file ${ex.message}", ex)
                } else {
                    handler.logger?.error("DownloadHelper: Cannot download file ${ex.message}", ex)
                    throw ex
                }
            }
        }
    }
}

/**
 * Opens a connection with the same Range and bearer-token headers as the blocking download and a
 * 5000 ms connect timeout. Any failure while building or connecting is wrapped in
 * ConnectionException.
 */
private fun tryEstablishConnection(url: String, currentSize: Long, size: Long, authToken : String?): URLConnection {
    try {
        val conn = URL(url).openConnection()
        if (currentSize > 0) {
            conn.setRequestProperty("Range", "bytes=$currentSize-$size")
        }
        if (authToken != null) {
            conn.setRequestProperty("Authorization", "Bearer $authToken")
        }
        conn.connectTimeout = 5000
        conn.connect()
        return conn
    } catch (ex: Throwable) {
        throw ConnectionException(ex)
    }
}

/**
 * For HTTP or HTTPS URLs, sends a HEAD request and reports reachable only for status 200. Any
 * exception during the request gives false, and the connection is always disconnected. A malformed
 * URL throws before the try block.
 */
fun isUrlReachable(url: String, authToken : String?): Boolean {
    val connection = URL(url).openConnection()
    if (connection is HttpURLConnection) {
        try {
            connection.requestMethod = "HEAD"
            if(authToken != null)
                connection.setRequestProperty("Authorization", "Bearer $authToken")
            val responseCode = connection.responseCode
            return responseCode == HttpURLConnection.HTTP_OK
        } catch (e: Exception) {
            return false
        } finally {
            connection.disconnect()
        }
    }
    // Connections that are not HTTP, such as a file URL, are treated as reachable without any
    // check.
    return true
}

/**
 * Returns the Content-Length from a HEAD request, with 30 s connect and read timeouts, making up
 * to retries attempts. Every kind of failure is caught, and the last one is wrapped in
 * FetchUrlSizeException.
 */
private fun fetchUrlSize(url : String, authToken : String?, logger: Logger?, retries: Int = 3, delay: Long = 5000L): Long {
    repeat(retries) { attempt ->
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"
            connection.connectTimeout = 30000
            connection.readTimeout = 30000

            if (authToken != null)
                connection.setRequestProperty("Authorization", "Bearer $authToken")

            val responseCode = connection.responseCode
            // Only 200 is accepted, so a redirect or a 206 response also counts as a failure and
            // is retried.
            if (responseCode != HttpURLConnection.HTTP_OK)
                throw ConnectionException("$url returned code $responseCode, accepting only 200")

            val len = connection.contentLengthLong

            // A missing Content-Length comes back as -1 and is rejected here, as is an empty body,
            // since callers compare this value to a file length.
            if (len <= 0)
                throw ConnectionException("Unable to get size of $url")

            connection.disconnect()

            return len
        } catch (e: Throwable) {
            if (attempt < retries - 1) {
                // Attempts count from 0, so the pauses are 1000 × 1 × 2 / 2 = 1 s and then 1000 ×
                // 2 × 3 / 2 = 3 s before the default third and final try.
                Thread.sleep(1000L * (attempt + 1) * (attempt + 2) / 2)
                logger?.warn("Fetch URL size failed, retry ${attempt+1}/$retries: ${e.message}")
                connection?.disconnect()
            } else {
                connection?.disconnect()
                throw FetchUrlSizeException(e)
            }
        }
    }
    // Reached only when retries is 0 or negative, because the last attempt either returns or
    // throws.
    error("Fetch URL size failed after $retries attempts")
}


/**
 * Blocking extraction. It unpacks into a ".temp" folder beside the archive, or straight into
 * destinationFolder when unarchiveHere is set, and then moves the temp folder into place.
 */
@Deprecated("Use suspend one")
fun unarchive(archiveFile: File, destinationFolder: File, excludeFileList: List<String>, handler: DownloadStatusHandler, unarchiveHere: Boolean = false) {
    if (handler.isCancelled)
        return

    // nameWithoutExtension drops only the last extension, so "pkg.tar.gz" extracts to
    // "pkg.tar.temp".
    val folderForExtract = if (unarchiveHere) destinationFolder else File(archiveFile.parentFile, archiveFile.nameWithoutExtension + ".temp")
    when {
        archiveFile.name.endsWith(".tar.gz") -> {
            untar(archiveFile, folderForExtract.toPath(), destinationFolder.toPath(), excludeFileList, handler)
        }
        // The ".tar.gz" test must come first, because extension for such a name is just "gz".
        arrayOf("zip", "nupkg").contains(archiveFile.extension) -> {
            unzip(archiveFile, folderForExtract.canonicalPath, excludeFileList, handler)
        }
        else -> throw Exception("Unknown archive extension: $archiveFile")
    }

    if (unarchiveHere || handler.isCancelled)
        return

    // Files.move without options fails if destinationFolder already exists. On cancellation the
    // temp folder is left behind.
    Files.move(folderForExtract.toPath(), destinationFolder.toPath())
}

/**
 * Suspend extraction, which always goes through a temp folder. Any stale temp folder is removed
 * first, and a new name is chosen when removal fails.
 */
suspend fun unarchive(archiveFile: File, destinationFolder: File, excludeFileList: List<String>, handler: DownloadStatusHandlerSus) {
    if (handler.isCancelled())
        return

    var i = 1
    var folderForExtract = File(archiveFile.parentFile, archiveFile.nameWithoutExtension + ".temp")
    // Example: if "a.temp" exists and cannot be deleted, "a1.temp" is tried, then "a2.temp", and
    // so on. A candidate that is deleted successfully is reused.
    while(folderForExtract.exists()) {
        if(folderForExtract.deleteRecursively())
            break
        folderForExtract = File(archiveFile.parentFile, archiveFile.nameWithoutExtension + "$i" + ".temp")
        i++
    }

    when {
        archiveFile.name.endsWith(".tar.gz") -> {
            untar(archiveFile, folderForExtract.toPath(), destinationFolder.toPath(), excludeFileList, handler)
        }
        arrayOf("zip", "nupkg").contains(archiveFile.extension) -> {
            unzip(archiveFile, folderForExtract.canonicalPath, excludeFileList, handler)
        }
        else -> throw Exception("Unknown archive extension: $archiveFile")
    }
    // On cancellation the partly filled temp folder stays on disk and nothing is moved.
    if (handler.isCancelled())
        return

    withContext(Dispatchers.IO) {
        Files.move(folderForExtract.toPath(), destinationFolder.toPath())
    }
}

/**
 * Returns the sorted names of non-directory entries whose file name is not in excludeFileList,
 * choosing the reader by the same name rules as unarchive.
 */
fun getFilesCountFromArchive(archiveFile: File, excludeFileList: List<String>): List<String> {
    val fileTotalCount = when {
        archiveFile.name.endsWith(".tar.gz") -> {
            getFilesFromTarGz(archiveFile, excludeFileList)
        }
        arrayOf("zip", "nupkg").contains(archiveFile.extension) -> {
            getFilesFromZip(archiveFile, excludeFileList)
        }
        else -> throw Exception("Unknown archive type: ${archiveFile.canonicalPath}")
    }
    return fileTotalCount
}

/**
 * Exclusion compares only the last path component, so "bin/app.pdb" is skipped when the list
 * contains "app.pdb".
 */
fun getFilesFromZip(archiveFile: File, excludeFileList: List<String>): List<String> {
    return ZipFile(archiveFile).use { zipFile ->
        zipFile.entries().asSequence()
            .filter { ze -> !ze.isDirectory && !excludeFileList.contains(File(ze.name).name) }
            .map { ze -> ze.name }
            .filterNotNull()
            .sorted()
            .toList()
    }
}

/**
 * Streams the whole gzip-compressed tar once, applying the same directory and file-name filtering
 * as the zip reader before sorting the result.
 */
private fun getFilesFromTarGz(tagGzFile: File, excludeFileList: List<String>): List<String> {
    val result = mutableListOf<String>()
    FileInputStream(tagGzFile).use { file ->
        GzipCompressorInputStream(file).use { gzip ->
            TarArchiveInputStream(gzip).use { tin ->
                var entry: TarArchiveEntry?
                while (tin.nextTarEntry.also { entry = it } != null) {
                    if(entry != null && !entry!!.isDirectory && !excludeFileList.contains(File(entry!!.name).name))
                        result += entry!!.name
                }
            }
        }
    }
    return result.sorted()
}

/**
 * Normalizes both paths to absolute form and requires the target to lie under the base. Example:
 * base /out with target /out/../etc normalizes to /etc and throws. The target is returned as
 * given, not normalized.
 */
private fun resolveInside(base: Path, target: Path): Path {
    if (!target.toAbsolutePath().normalize().startsWith(base.toAbsolutePath().normalize()))
        throw IOException("Path $target is outside of $base")
    return target
}

/**
 * Adds the permissions recorded in the archive to those the extracted file already has, so it
 * never removes any. Errors are printed and swallowed so that extraction continues.
 */
private fun unixPermissionsCrutch(zipFsPosixPermissions: Set<PosixFilePermission>, outputPath: Path) {
    try {
        val actualPermissions = Files.getPosixFilePermissions(outputPath)
        val updatedPermissions = actualPermissions.union(zipFsPosixPermissions)
        Files.setPosixFilePermissions(outputPath, updatedPermissions)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Blocking zip extraction. Entries are read sequentially from a ZipInputStream, and on Unix their
 * permissions are also looked up by name through a zip file system.
 */
@Deprecated("Use suspend one")
fun unzip(archiveFile: File, outputFolder: String, excludeFileList: List<String>, handler: DownloadStatusHandler) {
    try {
        handler.logger?.info("Unzipping $archiveFile to $outputFolder")

        // excludeFileList affects only this total and the early return when it is zero; the loop
        // below extracts every entry.
        val fileTotalCount = getFilesFromZip(archiveFile, excludeFileList).size

        if(fileTotalCount == 0)
            return

        var fileCount = 0.0
        handler.reportProgress(fileTotalCount.toLong(), fileCount.toLong())

        // The zip file system is opened only on Unix, with POSIX attributes enabled so per-entry
        // permissions can be read. On other systems it is null and use simply skips closing it.
        val zipFs = if (SystemInfo.isUnix) FileSystems.newFileSystem(archiveFile.toPath(), mapOf("enablePosixFileAttributes" to "true")) else null
        zipFs.use { ZipInputStream(FileInputStream(archiveFile)).use { zipFile ->
            var ze: ZipEntry? = zipFile.nextEntry
            while (ze != null && !handler.isCancelled) {
                handler.logger?.trace("Current entry: $ze")

                // An entry name such as "../x" makes resolveInside throw, which the outer catch
                // turns into a failed unzip.
                val outputPath = resolveInside(Paths.get(outputFolder), Paths.get(outputFolder, ze.name))
                if(ze.isDirectory || ze.name.endsWith(File.separator)) {
                    Files.createDirectories(outputPath)
                } else {
                    Files.createDirectories(outputPath.parent)
                    fileCount += 1.0
                    handler.reportProgress(fileTotalCount.toLong(), fileCount.toLong())

                    Files.newOutputStream(outputPath).use { outputStream ->
                        zipFile.transferTo(outputStream)
                    }
                }
                if(zipFs != null) {
                    // The permissions for the current streamed entry are fetched from the zip file
                    // system by the same entry name and merged onto the written path.
                    val posixFilePermissions = Files.getPosixFilePermissions(zipFs.getPath(ze.name))
                    unixPermissionsCrutch(posixFilePermissions, outputPath)
                }
                zipFile.closeEntry()
                ze = zipFile.nextEntry
            }
        } }
    } catch (ex: Throwable) {
        // Any failure deletes the whole output folder, including earlier entries, before wrapping
        // the cause.
        File(outputFolder).deleteRecursively()
        throw Exception("Can't unzip $archiveFile", ex)
    }
    handler.logger?.info("File $archiveFile was successfully unzipped to $outputFolder")
}

/**
 * Reads the value of the private field named extraAttributes from the entry's runtime class via
 * reflection. It throws if that field does not exist or cannot be made accessible.
 */
fun ZipEntry.getPerm() : Int {
    val field = this.javaClass.getDeclaredField("extraAttributes")
    field.isAccessible = true
    return field.getInt(this)
}

/**
 * Suspend zip extraction using the Apache Commons Compress ZipFile, which reads the archive's
 * central directory and opens each entry's data on demand. The step reporter advances once per
 * file.
 */
private suspend fun unzip(archiveFile: File, outputFolder: String, excludeFileList: List<String>, handler: DownloadStatusHandlerSus) {
    try {
        val fileTotalCount = getFilesFromZip(archiveFile, excludeFileList).size

        if(fileTotalCount == 0)
            return

        var fileCount = 0
        internalCurrentStepAsSequential(fileTotalCount).use { sequentialStep ->
            val progress = sequentialStep.reporter
            // Unlike the blocking version, a failure here leaves already extracted files in the
            // output folder.
            org.apache.commons.compress.archivers.zip.ZipFile(archiveFile).use { zipFile ->
                val enumeration = zipFile.entries
                while (enumeration.hasMoreElements() && !handler.isCancelled()) {
                    val ze = enumeration.nextElement()
                    if(!ze.isDirectory) {
                        fileCount++
                        progress.nextStep(fileCount, handler.getProgressText(fileTotalCount.toLong(), fileCount.toLong()))
                    }

                    val file = resolveInside(Paths.get(outputFolder), File(outputFolder, ze.name).toPath()).toFile()
                    if (ze.isDirectory) {
                        file.mkdirs()
                    } else {
                        file.parentFile.mkdirs()
                        BufferedOutputStream(FileOutputStream(file)).use { bos -> zipFile.getInputStream(ze).use { it.transferTo(bos) } }
                    }
                    // On Unix each entry's permissions are rebuilt from its unixMode bits rather
                    // than merged with the existing ones.
                    if(SystemInfo.isUnix)
                    {
                        val attributesList = mutableSetOf<PosixFilePermission>()

                        // Any bit in the first mask grants execute to owner, group and others, and
                        // any bit in the second grants read to all three.
                        if((ze.unixMode and 0x49) != 0)
                            attributesList.addAll(listOf(PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.GROUP_EXECUTE, PosixFilePermission.OTHERS_EXECUTE))
                        if((ze.unixMode and 0x124) != 0)
                            attributesList.addAll(listOf(PosixFilePermission.OWNER_READ, PosixFilePermission.GROUP_READ,PosixFilePermission.OTHERS_READ))
                        // Write is granted only to the classes whose write bit the entry sets.
                        if((ze.unixMode and 0x80) != 0)
                            attributesList.add(PosixFilePermission.OWNER_WRITE)
                        if((ze.unixMode and 0x10) != 0)
                            attributesList.add(PosixFilePermission.GROUP_WRITE)
                        if((ze.unixMode and 0x2) != 0)
                            attributesList.add(PosixFilePermission.OTHERS_WRITE)
                        // setPosixFilePermissions replaces the file's permission set, and this
                        // also applies to directory entries.
                        Files.setPosixFilePermissions(file.toPath(), attributesList)
                    }
                }
            }
        }
    }
    catch (ex: CancellationException) {
        // Coroutine cancellation is rethrown unwrapped so it propagates as cancellation rather
        // than as an unzip failure.
        throw ex
    }
    catch (ex: Throwable) {
        throw Exception("Can't unzip $archiveFile", ex)
    }
}

/**
 * Blocking tar.gz extraction into tempFolder. Regular files are copied and symlinks are recreated
 * with absolute targets under symlinkBase, the folder where the extracted tree ends up.
 */
@Deprecated("Use suspend one")
private fun untar(archiveFile: File, tempFolder: Path, symlinkBase: Path, excludeFileList: List<String>, handler: DownloadStatusHandler) {
    try {
        val fileTotalCount = getFilesFromTarGz(archiveFile, excludeFileList).size

        if(fileTotalCount == 0)
            return

        var fileCount = 0.0
        handler.reportProgress(fileTotalCount.toLong(), fileCount.toLong())

        FileInputStream(archiveFile).use { stream ->
            stream.buffered().use { buffered ->
                GzipCompressorInputStream(buffered).use { gzip ->
                    TarArchiveInputStream(gzip).use { tin ->
                        var entry: TarArchiveEntry?
                        while (tin.nextTarEntry.also { entry = it } != null && !handler.isCancelled) {
                            if(entry != null && !entry!!.isDirectory) {
                                fileCount += 1.0
                                handler.reportProgress(fileTotalCount.toLong(), fileCount.toLong())
                            }
                            if(entry!!.isDirectory) {
                                resolveInside(tempFolder, tempFolder.resolve(entry!!.name)).toFile().mkdirs()
                            }else{
                                val destination = resolveInside(tempFolder, tempFolder.resolve(entry!!.name))
                                // A blank or null linkName marks a regular file. Anything else is
                                // treated as a symbolic link and handled in the else branch.
                                if (entry!!.linkName == null || entry!!.linkName.isNullOrBlank()) {
                                    // Copies exactly the entry's declared size from the tar
                                    // stream, which leaves the stream positioned for the next
                                    // entry.
                                    destination.outputStream().use { FileUtil.copy(tin, entry!!.size.toInt(), it) }
                                    // If any bit of the mask is set, the file gets exactly owner
                                    // read, write and execute, and its group and other permissions
                                    // are dropped.
                                    if(SystemInfo.isUnix && (entry!!.mode and 0x49) != 0)
                                        Files.setPosixFilePermissions(destination, setOf(PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.OWNER_READ,PosixFilePermission.OWNER_WRITE))
                                }else{
                                    // Check if symbolic link is absolute and points to "/Library/Frameworks"
                                    val baseLinkPath = "/Library/Frameworks"
                                    if (Paths.get(entry!!.linkName).startsWith(baseLinkPath)) {
                                        // Resolve the relative path against the symlinkBase:
                                        val relLinkPath = Paths.get(baseLinkPath).relativize(Paths.get(entry!!.linkName))
                                        // Example: linkName "/Library/Frameworks/a/b" relativizes
                                        // to "a/b", and the link points to symlinkBase/a/b.
                                        Files.createSymbolicLink(destination, resolveInside(symlinkBase, symlinkBase.resolve(relLinkPath)))
                                    }else {
                                        // A relative link resolves against the entry's own
                                        // directory under symlinkBase. Example: entry "dir/lnk"
                                        // with linkName "t" points to symlinkBase/dir/t, and
                                        // resolveInside rejects targets that escape the base.
                                        Files.createSymbolicLink(
                                                destination,
                                                resolveInside(symlinkBase, symlinkBase.resolve(entry!!.name).parent.resolve(entry!!.linkName))
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    } catch (ex: Throwable) {
        throw Exception("Can't untar $archiveFile: ${ex.message}", ex)
    }
}

/**
 * Suspend tar.gz extraction that follows the same entry rules as the blocking version and reports
 * one progress step per non-directory entry.
 */
private suspend fun untar(archiveFile: File, tempFolder: Path, symlinkBase: Path, excludeFileList: List<String>, handler: DownloadStatusHandlerSus) {
    try {
        val fileTotalCount = getFilesFromTarGz(archiveFile, excludeFileList).size

        if(fileTotalCount == 0)
            return

        var fileCount = 0
        internalCurrentStepAsSequential(fileTotalCount).use { sequentialStep ->
            val progress = sequentialStep.reporter
            FileInputStream(archiveFile).use { stream ->
                stream.buffered().use { buffered ->
                    GzipCompressorInputStream(buffered).use { gzip ->
                        TarArchiveInputStream(gzip).use { tin ->
                            var entry: TarArchiveEntry?
                            while (tin.nextTarEntry.also { entry = it } != null && !handler.isCancelled()) {
                                if(entry != null && !entry!!.isDirectory) {
                                    fileCount++
                                    progress.nextStep(fileCount, handler.getProgressText(fileTotalCount.toLong(), fileCount.toLong()))
                                }
                                if(entry!!.isDirectory) {
                                    resolveInside(tempFolder, tempFolder.resolve(entry!!.name)).toFile().mkdirs()
                                }else {
                                    val destination = resolveInside(tempFolder, tempFolder.resolve(entry!!.name))
                                    if(entry!!.linkName == null || entry!!.linkName.isNullOrBlank()) {
                                        // The copy uses the entry's size, so the tar stream stays
                                        // aligned with the next header.
                                        destination.outputStream().use { FileUtil.copy(tin, entry!!.size.toInt(), it) }
                                        if(SystemInfo.isUnix && (entry!!.mode and 0x49) != 0)
                                            Files.setPosixFilePermissions(destination, setOf(PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.OWNER_READ,PosixFilePermission.OWNER_WRITE))
                                    }else{
                                        val baseLinkPath = "/Library/Frameworks"
                                        // Absolute links under the framework root are rebased onto
                                        // symlinkBase rather than kept as system paths.
                                        if(Paths.get(entry!!.linkName).startsWith(baseLinkPath)) {
                                            val relLinkPath = Paths.get(baseLinkPath).relativize(Paths.get(entry!!.linkName))
                                            Files.createSymbolicLink(destination, resolveInside(symlinkBase, symlinkBase.resolve(relLinkPath)))
                                        }else {
                                            // The link target is built from symlinkBase rather
                                            // than tempFolder, so it is only valid once the temp
                                            // folder has been moved to the destination.
                                            Files.createSymbolicLink(
                                                    destination,
                                                    resolveInside(symlinkBase, symlinkBase.resolve(entry!!.name).parent.resolve(entry!!.linkName))
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    catch (ex: CancellationException) {
        // Cancellation is passed through as is, while every other failure is wrapped below with
        // the archive name.
        throw ex
    }
    catch (ex: Throwable) {
        throw Exception("Can't untar $archiveFile", ex)
    }
}
