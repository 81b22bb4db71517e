package com.lorvevan.elvasense.main.join.main.data;

/**
 * The patient part of the mhs join reply; the app reads none of its fields.
 */
public class UserData {
}
