package com.renrotro.printphone.http.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.renrotro.printphone.base.BaseResult;
import com.renrotro.printphone.bean.BodyData;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter for the server's {code, msg, data} envelope. A code other than 200 becomes an
 * ApiException carrying the server's code and msg; otherwise the whole envelope is read into the
 * declared type. A raw BaseResult is read as BaseResult<JsonElement>, so getData().toString() is
 * JSON text. A BodyData request body is sent as the JSON text it carries.
 */
public class CustomConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson;

    public static CustomConverterFactory create(Gson gson) {
        return new CustomConverterFactory(gson);
    }

    private CustomConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == BaseResult.class) {
            type = TypeToken.getParameterized(BaseResult.class, JsonElement.class).getType();
        }
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    JsonObject envelope = new JsonParser().parse(value.string()).getAsJsonObject();
                    JsonElement code = envelope.get("code");
                    if (code != null && code.getAsInt() != 200) {
                        JsonElement msg = envelope.get("msg");
                        throw new ApiException(code.getAsInt(), msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                    }
                    return adapter.fromJsonTree(envelope);
                } finally {
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                if (value instanceof BodyData) {
                    return RequestBody.create(MEDIA_TYPE, ((BodyData) value).getJson());
                }
                return RequestBody.create(MEDIA_TYPE, gson.toJson(value, type));
            }
        };
    }
}
