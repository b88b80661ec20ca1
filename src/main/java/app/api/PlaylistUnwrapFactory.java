/*
 * Package-private Gson factory whose adapters read each value as a tree and decode
 * "data"."playlist" in place of an object that carries it, leaving any other shape as it is.
 * Writing goes straight to the delegate, so output keeps the unwrapped form.
 */
package app.api;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import com.google.gson.stream.JsonWriter;

class PlaylistUnwrapFactory implements TypeAdapterFactory {
    // Reads "data"."playlist" instead of the whole object when it is present.
    private JsonElement unwrapPlaylist(JsonElement element) {
        if(!element.isJsonObject()) {
            return element;
        }
        JsonObject object = element.getAsJsonObject();
        // Checking that "data" is an object first keeps getAsJsonObject from throwing on arrays or
        // primitives; e.g. {"data":{"playlist":[...]}} gives the array, while {"data":[]} keeps
        // the whole object.
        if(object.has("data") && object.get("data").isJsonObject()) {
            JsonElement data = object.get("data");
            JsonObject dataObj = data.getAsJsonObject();
            if(dataObj.has("playlist")) {
                element = dataObj.get("playlist");
            }
        }

        return element;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The delegate skips this factory, so the unwrapped tree is decoded without unwrapping it
        // again.
        TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement tree = elementAdapter.read(in);
                tree = unwrapPlaylist(tree);
                return delegate.fromJsonTree(tree);
            }
        };
    }
}
