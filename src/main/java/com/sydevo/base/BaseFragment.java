/*
 * Empty Fragment subclass serving as the common base, extended by BaseLazyFragment.
 */
package com.sydevo.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
