package com.lorvevan.libmicrocom;
/** SIM ONLY placeholder */
public class LibComOnParser {}
