/*
 * Maps each daily measurement slot, from before breakfast to before sleep plus etc, to an int
 * event number for one user's email. JoinService builds one with 2 through 9 and converts each
 * value into an alarm code, using the same numbers to find local alarm rows.
 */
package com.lorvevan.elvasense.main.join.main.data;

public class AlarmEvent {
  private String email;
  private int beforeBreakfast;
  private int afterBreakfast;
  private int beforeLunch;
  private int afterLunch;
  private int beforeEvening;//before dinner
  private int afterEvening;//after dinner
  private int beforeSleep;
  /**
   * etc is the last slot and receives 9 from JoinService.
   */
  private int etc;

  public AlarmEvent(String email, int beforeBreakfast, int afterBreakfast, int beforeLunch, int afterLunch, int beforeEvening, int afterEvening, int beforeSleep, int etc) {
    this.email = email;
    this.beforeBreakfast = beforeBreakfast;
    this.afterBreakfast = afterBreakfast;
    this.beforeLunch = beforeLunch;
    this.afterLunch = afterLunch;
    this.beforeEvening = beforeEvening;
    this.afterEvening = afterEvening;
    this.beforeSleep = beforeSleep;
    this.etc = etc;
  }

  public String getEmail() {
    return email;
  }

  public int getBeforeBreakfast() {
    return beforeBreakfast;
  }

  public int getAfterBreakfast() {
    return afterBreakfast;
  }

  public int getBeforeLunch() {
    return beforeLunch;
  }

  public int getAfterLunch() {
    return afterLunch;
  }

  public int getBeforeEvening() {
    return beforeEvening;
  }

  public int getAfterEvening() {
    return afterEvening;
  }

  public int getBeforeSleep() {
    return beforeSleep;
  }

  public int getEtc() {
    return etc;
  }
}
