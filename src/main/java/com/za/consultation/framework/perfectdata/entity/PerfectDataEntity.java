/*
 * Response data type with no fields beyond those of ZAResponse.Data.
 */
package com.za.consultation.framework.perfectdata.entity;

import com.za.consultation.framework.network.ZAResponse;

public class PerfectDataEntity extends ZAResponse.Data {

}
