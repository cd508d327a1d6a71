package com.veldetro.mywish.fragment;

import androidx.fragment.app.Fragment;

/**
 * The "all wishes" page of MajorActivity's ViewPager.
 */
public class AllWishFragment extends Fragment {
}
