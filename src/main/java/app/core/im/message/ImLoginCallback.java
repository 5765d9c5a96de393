package app.core.im.message;

import app.core.im.util.AuthCallback;

/** The result of signing in to the IM (AuthSession.login). */
public interface ImLoginCallback extends AuthCallback {
}
