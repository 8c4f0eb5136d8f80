/*
 * Gson TypeAdapterFactory that wraps the normal adapter for every type, so a value of the wrong
 * shape reads as null instead of failing the whole parse. Writing goes straight to the delegate.
 * Reading first parses the value into a JsonElement tree and then converts that tree.
 */
package com.belvanix.migamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson 容错适配: 字段类型不符时跳过该值 (得到 null), 不让整个解析失败
 */
public class SafeTypeAdapterFactory<T> implements TypeAdapterFactory {

    @Override
    public <E> TypeAdapter<E> create(Gson gson, TypeToken<E> type) {
        // getDelegateAdapter skips this factory, so the wrapper gets the adapter Gson would
        // otherwise use instead of wrapping itself.
        final TypeAdapter<E> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<E>() {
            @Override
            public void write(JsonWriter out, E value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public E read(JsonReader in) throws IOException {
                // Parsing into a tree first consumes the whole value from the reader, so the
                // stream stays in the right position even if conversion fails. For example, a
                // string where an object is expected becomes null and the next field still parses.
                JsonElement element = JsonParser.parseReader(in);
                try {
                    return delegate.fromJsonTree(element);
                } catch (JsonParseException | IllegalStateException e) {
                    // Syntax errors raised by parseReader happen before this try block and still
                    // propagate; only conversion errors become null.
                    return null;
                }
            }
        };
    }
}
