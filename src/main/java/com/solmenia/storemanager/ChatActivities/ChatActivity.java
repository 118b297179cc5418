/*
 * Opens a screen that only sets activity_chat as its content, with no other logic.
 */
package com.solmenia.storemanager.ChatActivities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solmenia.storemanager.R;

public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
    }
}
