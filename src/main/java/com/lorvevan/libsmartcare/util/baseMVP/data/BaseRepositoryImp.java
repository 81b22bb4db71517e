/*
 * Empty default implementation of BaseRepository that adds no members.
 */
package com.lorvevan.libsmartcare.util.baseMVP.data;

public class BaseRepositoryImp implements BaseRepository{

}
