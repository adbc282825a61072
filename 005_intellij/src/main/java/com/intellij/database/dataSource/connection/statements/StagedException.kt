/*
 * Wraps an SQLException together with the stage at which it failed. The original exception is
 * passed on as the cause, and each stage carries a readable errorText for messages.
 */
package com.intellij.database.dataSource.connection.statements

import java.sql.SQLException

/**
 * base is kept both as a property and as the cause handed to SQLException.
 */
class StagedException(val base: SQLException, val stage: Stage) : SQLException(base) {
  enum class Stage(val errorText: String) {
    CREATE_STATEMENT("Failed to create statement"),
    CONFIGURE_STATEMENT("Failed to configure statement"),
    GET_RESULT_SET("Failed to get result set"),
    GET_UPDATE_COUNT("Failed to get update count"),
    EXECUTE("Failed to execute statement"),
    PARAMETERS_COMPLETION("Failed to fill prepared statement parameters"),
    PARAMETERS_RETRIEVAL("Failed to retrieve out parameters"),
    CANCEL("Failed to cancel statement"),
    RESULTS_PROCESSING("Failed to process results"),
    BATCH_CLEARING("Failed to clear batch"),
  }
}
