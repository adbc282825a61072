package com.intellij.sql.psi;

/**
 * Marks an element type, or the node made for it, as text that is not SQL but a client's command (a psql meta-command,
 * a sqlcmd or SQLite dot command, a MySQL DELIMITER line): the formatter leaves it as one leaf and the script runner
 * hands it to the client instead of the server.
 */
public interface IsExternal {
}
