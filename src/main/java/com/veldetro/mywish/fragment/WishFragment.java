package com.veldetro.mywish.fragment;

import androidx.fragment.app.Fragment;

/**
 * The "wish" page of MajorActivity's ViewPager.
 */
public class WishFragment extends Fragment {
}
