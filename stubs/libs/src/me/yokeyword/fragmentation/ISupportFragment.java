// Stand-in for Fragmentation (not served by any registry): marks the fragments that
// SupportActivity finds, loads, shows and hides. The code calls no members on it.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
