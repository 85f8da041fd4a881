package com.talreren.network.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a float from a number or a numeric string; null, "" and text that is no number read as 0.
 */
public class FloatTypeAdapter extends TypeAdapter<Float> {

    @Override
    public void write(JsonWriter out, Float value) throws IOException {
        out.value(value);
    }

    @Override
    public Float read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return (float) 0;
        }
        try {
            return (float) in.nextDouble();
        } catch (NumberFormatException | IllegalStateException e) {
            in.skipValue();
            return (float) 0;
        }
    }
}
