/*
 * Fieldless event, so subscribers react to its type alone.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;

public final class SmoothScrollToTopEvent extends BaseModel {
}
