/*
 * Holds the user's three consent answers for service, privacy and collection as strings.
 * JoinParams embeds one as its agreement field, and nothing here checks their values.
 */
package com.lorvevan.elvasense.main.join.main.data;

public class AgreementData {
  private String agree_svc;
  private String agree_privacy;
  private String agree_collection;

  public AgreementData(String agree_svc, String agree_privacy, String agree_collection) {
    this.agree_svc = agree_svc;
    this.agree_privacy = agree_privacy;
    this.agree_collection = agree_collection;
  }

  public String getAgree_svc() {
    return agree_svc;
  }

  public String getAgree_privacy() {
    return agree_privacy;
  }

  public String getAgree_collection() {
    return agree_collection;
  }
}
