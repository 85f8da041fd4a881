package com.za.consultation.message.session;

import com.za.consultation.message.model.ProfessionalSessionItem;

/**
 * The professional (VIP) consultation sessions.
 */
public class ConsultSessionManager extends SessionListManager<ProfessionalSessionItem> {
}
