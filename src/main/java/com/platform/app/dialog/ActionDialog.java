package com.platform.app.dialog;

import android.content.Context;

import app.chat.guide.BaseDialog2;

/** A dialog that runs one request (send, claim…) and closes when it succeeds. */
public class ActionDialog extends BaseDialog2 {
    public ActionDialog(Context context) {
        super(context);
    }
}
