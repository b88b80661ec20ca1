/*
 * Gson factory, used by the radio guide converter, that binds the value at data.schedule instead
 * of the outer object. Example: {"data":{"schedule":[...]}} binds the inner array.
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

public class ScheduleUnwrapFactory implements TypeAdapterFactory {
    public ScheduleUnwrapFactory() {
    }

    private JsonElement unwrapSchedule(JsonElement element) {
        if (!element.isJsonObject()) return element;

        JsonObject object = element.getAsJsonObject();
        // Both levels must match. A missing or non-object "data", or a "data" object without
        // "schedule", returns the original outer element with its envelope, not the inner data
        // object.
        if (object.has("data") && object.get("data").isJsonObject()) {
            object = object.get("data").getAsJsonObject();
            if (object.has("schedule")) {
                element = object.get("schedule");
            }
        }

        return element;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Nested field types also pass through this factory, so any nested object shaped like the
        // envelope is unwrapped the same way.
        TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        return new TypeAdapter<T>() {

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // The response is read fully into a tree before unwrapping and binding.
                JsonElement element = unwrapSchedule(
                        elementAdapter.read(in)
                );
                return delegate.fromJsonTree(element);
            }
        };
    }
}
