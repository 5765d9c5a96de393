package app.core.main.api;

import app.core.common.ParamsBuilder;

/**
 * Query parameters of an API request: the caller's values on top of the common ones that
 * ParamsBuilder.build(Context) adds.
 */
public class RequestParams {

    public static class RequestParamsBuilder extends ParamsBuilder {
        /** The parameters, as build(context). */
        public java.util.Map<String, Object> create(android.content.Context context) {
            return build(context);
        }
    }
}
