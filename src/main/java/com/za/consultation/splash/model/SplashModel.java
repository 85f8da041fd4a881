/*
 * Splash model that fills the method-less splash model contract.
 */
package com.za.consultation.splash.model;

import com.za.consultation.splash.contract.ISplashContract;

public class SplashModel implements ISplashContract.IModel {
}
