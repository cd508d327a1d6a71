package com.veldetro.mywish;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The music list screen, opened from the side drawer's music entry.
 */
public class MusicListActivity extends AppCompatActivity {
}
