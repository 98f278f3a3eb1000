package com.minovex.kjvread.yuku.alkitab.base.widget.verses;

/**
 * Chooses how taps on verse rows select verses; none turns selection off.
 */
public enum VerseSelectionMode {
	// disable selection mode
	none,

	// it can select multiple verses
	multiple,

	// user can only select a single verse.
	singleClick
}
