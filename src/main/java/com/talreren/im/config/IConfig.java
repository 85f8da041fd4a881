/*
 * Empty configuration class with no fields or methods.
 */
package com.talreren.im.config;

public class IConfig {
}
