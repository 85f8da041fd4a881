/*
 * Has no fields or methods; IMainContract and MainModel use it as their data type.
 */
package com.za.consultation.main.entity;

public class MainEntity {

}
