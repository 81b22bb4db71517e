/*
 * Holds one caregiver record returned by the server: id, email, nickname, status, relationship and
 * name. They are fixed at construction and exposed only through getters, with no setters.
 */
package com.lorvevan.elvasense.main.join.main.data;

public class AddCareGiverResponseData {
  private String id;
  private String email;
  private String nickname;
  private String status; //Y:수락, N:취소
  private String relationship;
  private String name;

  public AddCareGiverResponseData(String id, String email, String nickname, String status, String relationship, String name) {
    this.id = id;
    this.email = email;
    this.nickname = nickname;
    this.status = status;
    this.relationship = relationship;
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public String getEmail() {
    return email;
  }

  public String getNickname() {
    return nickname;
  }

  public String getStatus() {
    return status;
  }

  public String getRelationship() {
    return relationship;
  }

  public String getName() {
    return name;
  }
}
