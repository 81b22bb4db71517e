/*
 * Carries the inputs for adding a caregiver: target email, nickname, relationship and a parameter
 * array. They are set once in the constructor and only read back through getters.
 */
package com.lorvevan.elvasense.main.join.main.data;

public class AddCareGiverParams {
  private String email;
  private String nickName;
  private String relationship;
  /**
   * The array reference is stored and returned as given, so a caller's later changes show through
   * getParameter.
   */
  private String[] parameter;

  public AddCareGiverParams(String email, String nickName, String relationship, String[] parameter) {
    this.email = email;
    this.nickName = nickName;
    this.relationship = relationship;
    this.parameter = parameter;
  }

  public String getEmail() {
    return email;
  }

  public String getNickName() {
    return nickName;
  }

  public String getRelationship() {
    return relationship;
  }

  public String[] getParameter() {
    return parameter;
  }
}
