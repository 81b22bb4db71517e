/*
 * Wraps the server's exist_yn answer to an email check, returned unchanged by getExist_yn.
 */
package com.lorvevan.elvasense.main.join.main.data;

public class EmailCheckResponseData {
  private String exist_yn;

  public EmailCheckResponseData(String exist_yn) {
    this.exist_yn = exist_yn;
  }

  public String getExist_yn() {
    return exist_yn;
  }
}
