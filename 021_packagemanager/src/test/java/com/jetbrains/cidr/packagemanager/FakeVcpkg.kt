package com.jetbrains.cidr.packagemanager

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions

/**
 * A vcpkg folder whose "vcpkg" is a small shell script answering the commands the engine runs (no vcpkg is installed
 * on this machine): `help triplet`, `list --x-json`, `search --x-json`; `fail` exits with 1; `env` prints the default triplet.
 */
object FakeVcpkg {
  const val LIST_JSON = """{"zlib:x64-linux":{"package_name":"zlib","triplet":"x64-linux","version":"1.3","port_version":1,"features":[],"desc":["A compression library"]}}"""
  private const val SEARCH_JSON = """{"zlib":{"package_name":"zlib","version":"1.3","port_version":0,"description":["A compression library"]},"fmt":{"package_name":"fmt","version":"10.2.1","port_version":0,"description":["Formatting library"]}}"""

  fun create(dir: Path): Path {
    Files.createDirectories(dir)
    Files.writeString(dir.resolve("bootstrap-vcpkg.sh"), "#!/bin/sh\n")
    val script = dir.resolve("vcpkg")
    Files.writeString(script, """
      |#!/bin/sh
      |case "${'$'}1" in
      |  help) printf 'Available architecture triplets\nVCPKG built-in triplets:\n  x64-linux\n  x64-mingw-static\n' ;;
      |  list) echo '$LIST_JSON' ;;
      |  search) echo '$SEARCH_JSON' ;;
      |  fail) echo 'error: broken port' ; exit 1 ;;
      |  env) echo "triplet=${'$'}VCPKG_DEFAULT_TRIPLET" ;;
      |esac
      |""".trimMargin())
    Files.setPosixFilePermissions(script, PosixFilePermissions.fromString("rwxr-xr-x"))
    return dir
  }
}
