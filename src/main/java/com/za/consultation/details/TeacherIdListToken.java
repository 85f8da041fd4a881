/*
 * Gson type token for ArrayList<Long>, keeping the element type at runtime.
 */
package com.za.consultation.details;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class TeacherIdListToken extends TypeToken<ArrayList<Long>> {
    TeacherIdListToken() {
    }
}
