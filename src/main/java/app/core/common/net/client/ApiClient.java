/*
 * Builds an OkHttp request from a path, query parameters, optional headers and an optional body,
 * then wraps its execution in an Observable. Every public variant ends in call. call runs fetch,
 * unwraps the envelope with a Reader and emits at most one value before completing. fetch turns
 * transport errors, bodies that are not JSON objects, and non-zero statuses into ApiException, so
 * subscribers see these failures through onError. One shared instance holds one OkHttpClient.
 */
package app.core.common.net.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import app.core.common.net.error.ApiException;
import app.core.main.api.ApiUrls;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client. Every answer is an envelope {"status", "message", "data"}: status 0 gives
 * the data read by the caller's GsonRequest, any other status an ApiException with that status
 * and message (and the data read by the error type when one is given). Requests run on the IO
 * scheduler when the returned Observable is subscribed; paths are resolved against ApiUrls.baseUrl().
 */
public class ApiClient {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static ApiClient instance;

    private final OkHttpClient http = new OkHttpClient();

    /**
     * Synchronized, so that two first callers cannot each build a client.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Turns a successful envelope into the value to emit: either its data part through a
     * GsonRequest or the whole envelope.
     */
    private interface Reader<T> {
        T read(JsonObject envelope);
    }

    public <T> Observable<T> get(String url, Map<String, ?> params, GsonRequest<T> parser) {
        return getWithHeaders(url, null, params, parser);
    }

    public <T> Observable<T> getWithHeaders(String url, Map<String, ?> headers, Map<String, ?> params, GsonRequest<T> parser) {
        return call(request(url, headers, params, null, null), data(parser), null);
    }

    public <T> Observable<T> getWithError(String url, Map<String, ?> params, GsonRequest<T> parser, GsonRequest<?> errorParser) {
        return call(request(url, null, params, null, null), data(parser), errorParser);
    }

    public <T> Observable<T> getWithErrorType(String url, String tag, Map<String, ?> params, GsonRequest<T> parser, GsonRequest<?> errorParser) {
        return call(request(url, null, params, null, tag), data(parser), errorParser);
    }

    /** The whole envelope read as the given type. */
    public <T> Observable<T> getAs(String url, Map<String, ?> params, Class<T> type) {
        // Here the reader takes the whole envelope, so status and message stay in the value.
        // Non-zero statuses still fail in fetch first.
        return call(request(url, null, params, null, null), envelope -> GsonRequest.GSON.fromJson(envelope, type), null);
    }

    public <T> Observable<T> request(String url, Map<String, ?> params, GsonRequest<T> parser) {
        return get(url, params, parser);
    }

    public <T> Observable<T> request(String url, Map<String, ?> params, Map<String, ?> headers, GsonRequest<T> parser) {
        return getWithHeaders(url, headers, params, parser);
    }

    public <T> Observable<T> create(String url, Map<String, ?> params, GsonRequest<T> parser) {
        return get(url, params, parser);
    }

    public <T> Observable<T> create(String url, Map<String, ?> params, Map<String, ?> headers, GsonRequest<T> parser) {
        return getWithHeaders(url, headers, params, parser);
    }

    public <T> Observable<T> createRequest(String url, Map<String, ?> params, GsonRequest<T> parser) {
        return get(url, params, parser);
    }

    /** Posts a JSON body, with params in the query. */
    public <T> Observable<T> post(String url, String json, Map<String, ?> params, GsonRequest<T> parser) {
        // A null json sends an empty object {} as the body.
        return call(request(url, null, params, RequestBody.create(JSON, json == null ? "{}" : json), null), data(parser), null);
    }

    /** Posts form fields, with params in the query. */
    public <T> Observable<T> post(String url, Map<String, ?> fields, Map<String, ?> params, GsonRequest<T> parser) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> field : fields.entrySet()) {
            // Each field is sent in its String.valueOf form, so a null value goes as the text
            // null.
            form.add(field.getKey(), String.valueOf(field.getValue()));
        }
        return call(request(url, null, params, form.build(), null), data(parser), null);
    }

    public <T> Observable<T> postJson(String url, String json, Map<String, ?> params, GsonRequest<T> parser) {
        return post(url, json, params, parser);
    }

    /** Posts a file as the raw body, with params in the query. */
    public <T> Observable<T> upload(String url, File file, Map<String, ?> params, GsonRequest<T> parser) {
        return call(request(url, null, params, RequestBody.create(MediaType.get("application/octet-stream"), file), null), data(parser), null);
    }

    private static <T> Reader<T> data(GsonRequest<T> parser) {
        // A missing data part makes parse return null, and call then completes without emitting.
        return envelope -> parser.parse(envelope.get("data"));
    }

    private static Request request(String url, Map<String, ?> headers, Map<String, ?> params, RequestBody body, Object tag) {
        // The request is built when the public method is called, not on subscribe. A base url or
        // path that does not parse therefore throws to that caller rather than reaching onError.
        HttpUrl base = HttpUrl.get(ApiUrls.baseUrl());
        HttpUrl.Builder target = base.resolve(url).newBuilder();
        for (Map.Entry<String, ?> param : (params == null ? Collections.<String, Object>emptyMap() : params).entrySet()) {
            // Null parameter values are left out of the query.
            if (param.getValue() != null) {
                target.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        Request.Builder builder = new Request.Builder().url(target.build()).tag(tag);
        for (Map.Entry<String, ?> header : (headers == null ? Collections.<String, Object>emptyMap() : headers).entrySet()) {
            builder.header(header.getKey(), String.valueOf(header.getValue()));
        }
        // No body makes a GET; any body makes a POST.
        return (body == null ? builder.get() : builder.post(body)).build();
    }

    private <T> Observable<T> call(Request request, Reader<T> reader, GsonRequest<?> errorParser) {
        return Observable.<T>create(emitter -> {
            Call call = http.newCall(request);
            // Disposing the subscription cancels the HTTP call, so a blocked execute fails with an
            // IOException.
            emitter.setCancellable(call::cancel);
            try {
                T value = reader.read(fetch(call, errorParser));
                // A null value is not emitted, because RxJava forbids null items; subscribers then
                // see only onComplete.
                if (value != null) {
                    emitter.onNext(value);
                }
                emitter.onComplete();
            } catch (ApiException e) {
                // tryOnError drops the error if the subscriber has already disposed, instead of
                // passing it to RxJava's global error handler.
                emitter.tryOnError(e);
            } catch (RuntimeException e) {
                // Failures while reading the data or the status field are reported as ApiException
                // with code -1.
                emitter.tryOnError(new ApiException(-1, e.getMessage()));
            }
        }).subscribeOn(Schedulers.io());
    }

    /** The envelope of a successful answer; an ApiException for any other. */
    private static JsonObject fetch(Call call, GsonRequest<?> errorParser) throws ApiException {
        JsonObject envelope;
        // try-with-resources closes the response, with its body, on every path.
        try (Response response = call.execute()) {
            String text = response.body() == null ? "" : response.body().string();
            try {
                envelope = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException notEnvelope) {
                throw new ApiException(response.code(), response.message());
            }
        } catch (IOException e) {
            // Network failures and cancellation end here with code -1.
            throw new ApiException(-1, e.getMessage());
        }
        JsonElement status = envelope.get("status");
        // A missing or null status counts as -1, so such envelopes fail as errors.
        int code = status == null || status.isJsonNull() ? -1 : status.getAsInt();
        if (code != 0) {
            JsonElement message = envelope.get("message");
            // The error type, when given, reads the same data part that a success would have used.
            throw new ApiException(code, message == null || message.isJsonNull() ? null : message.getAsString(),
                    errorParser == null ? null : errorParser.parse(envelope.get("data")));
        }
        return envelope;
    }
}
