/*
 * An interface with no methods, so it declares no splash API calls.
 */
package com.za.consultation.splash.api;

public interface SplashService {
}
