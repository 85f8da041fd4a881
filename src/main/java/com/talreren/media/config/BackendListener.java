package com.talreren.media.config;

/**
 * 同 com.talreren.media.core.BackendListener
 */
public class BackendListener extends com.talreren.media.core.BackendListener {
}
