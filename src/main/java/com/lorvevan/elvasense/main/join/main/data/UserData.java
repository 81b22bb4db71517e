package com.lorvevan.elvasense.main.join.main.data;

/**
 * The patient part of the MHS sign-up reply; the app reads none of its fields.
 */
public class UserData {
}
