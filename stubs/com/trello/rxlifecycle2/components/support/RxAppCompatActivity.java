// Stand-in for rxlifecycle2's RxAppCompatActivity (com.trello.rxlifecycle2), whose served build extends the
// old support library's AppCompatActivity: the same activity on AndroidX, with no members beyond it.
package com.trello.rxlifecycle2.components.support;

import androidx.appcompat.app.AppCompatActivity;

public class RxAppCompatActivity extends AppCompatActivity {
}
