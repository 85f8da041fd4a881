/*
 * A SessionItem subclass with no additions, used as the element type of ProfessionalSessionList.
 */
package com.za.consultation.message.model;

public class ProfessionalSessionItem extends SessionItem {


}
