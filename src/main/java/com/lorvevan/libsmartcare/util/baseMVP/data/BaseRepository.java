/*
 * Empty marker interface that types the repository a BasePresenterImp receives.
 */
package com.lorvevan.libsmartcare.util.baseMVP.data;

public interface BaseRepository {}
