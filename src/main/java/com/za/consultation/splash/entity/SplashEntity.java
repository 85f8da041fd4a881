/*
 * Splash response data type that adds no fields to ZAResponse.Data.
 */
package com.za.consultation.splash.entity;

import com.za.consultation.framework.network.ZAResponse;

public class SplashEntity extends ZAResponse.Data {
}
