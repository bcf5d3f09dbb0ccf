package app.dialog;

/**
 * Languages of the dialog texts.
 */
public enum Language {
	/**
	 * Reordering the constants changes their ordinals and the order of values().
	 */
	ENGLISH, GERMAN, SLOVAK
}
