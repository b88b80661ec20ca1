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

/**
 * The inner member is used only when both "response" and "WsProgramResponse" exist, so the stream
 * is read from response.WsProgramResponse.program. Otherwise the delegate parses the whole object.
 */
class TopUnwrapFactory implements TypeAdapterFactory {
    // Reads "response"."WsProgramResponse" instead of the whole object when it is present.
    private JsonElement unwrapResponse(JsonElement element) {
        if(!element.isJsonObject()) {
            return element;
        }
        JsonObject object = element.getAsJsonObject();
        if(object.has("response") && object.get("response").isJsonObject()) {
            JsonElement response = object.get("response");
            JsonObject responseObj = response.getAsJsonObject();
            if(responseObj.has("WsProgramResponse")) {
                element = responseObj.get("WsProgramResponse");
            }
        }

        return element;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Reading goes through a tree so the nested member can be chosen. Writing is delegated
        // unchanged, with no wrapper added.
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
                tree = unwrapResponse(tree);
                return delegate.fromJsonTree(tree);
            }
        };
    }
}
