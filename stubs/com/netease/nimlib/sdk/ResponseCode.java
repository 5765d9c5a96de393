// Stands in for the NetEase IM SDK: the codes a failed IM request answers with in the IM replacement.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    /** The account or token is not one the backend issued. */
    int RES_EUIDPASS = 302;
    /** Not signed in to the IM. */
    int RES_EUNAUTH = 401;
    /** No such account, room or team. */
    int RES_ENONEXIST = 404;
    /** Not a member, or kicked out. */
    int RES_EFORBIDDEN = 403;
}
