/*
 * Opens a bare screen that only inflates the tow layout and adds no behaviour of its own.
 */
package com.pelbelia.main.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelbelia.main.R;

public class TowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tow);
    }
}
