// Stand-in for the jsch-nio library's UnixSshPath: a path on a remote machine reached over SSH (none here are).
package com.pastdev.jsch.nio.file;

public abstract class UnixSshPath implements java.nio.file.Path {
}
