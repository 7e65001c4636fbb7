// Stand-in for Fragmentation (not served by any registry): a support-library fragment that
// SupportActivity can manage.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {
}
