/*
 * Precision kinds whose integer code is simply the ordinal.
 */
package app.model;

public enum PrecisionKind {
	
	Number,
    Unspecified;

	public static PrecisionKind forValue(int value) {
		return values()[value];
	}
	public int getValue() {
		return this.ordinal();
	}
}
