// Stand-in for the platform's SubmittedReportInfo: how an error report was received.
package com.intellij.openapi.diagnostic;

public class SubmittedReportInfo {
  public enum SubmissionStatus { NEW_ISSUE, DUPLICATE, FAILED }
}
