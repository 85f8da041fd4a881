/*
 * Generates a random UUID string with its dashes removed, leaving 32 hex characters. The method
 * sits on a companion object reached through the static companion field, and the marker
 * constructor only forwards to the private one.
 */
package com.za.consultation.utils;

import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class UuidUtils{

  public static final Companion companion = new Companion( null );

  public static final class Companion{

    private Companion(){
    }

    public Companion( DefaultConstructorMarker marker ){
      this();
    }

    public final String randomUuidNoDashes(){
      String uuid = UUID.randomUUID().toString();
      Intrinsics.checkExpressionValueIsNotNull( uuid, "UUID.randomUUID().toString()" );

      return new Regex( "-" ).replace( ( CharSequence ) uuid, "" );
    }
  }
}
