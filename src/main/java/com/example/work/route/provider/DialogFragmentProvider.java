package com.example.work.route.provider;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A dialog that the router opens by its route: made, given a context, then shown over a screen.
 */
public interface DialogFragmentProvider {
    void init(Context context);

    void show(AppCompatActivity activity);
}
