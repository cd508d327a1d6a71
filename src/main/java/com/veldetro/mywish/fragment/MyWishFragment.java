package com.veldetro.mywish.fragment;

import androidx.fragment.app.Fragment;

/**
 * The "my wish" page of MajorActivity's ViewPager.
 */
public class MyWishFragment extends Fragment {
}
