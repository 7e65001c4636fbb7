// Stand-in for Fragmentation (not served by any registry): an activity whose back key goes
// through onBackPressedSupport().
package me.yokeyword.fragmentation;

public interface ISupportActivity {
    void onBackPressedSupport();
}
