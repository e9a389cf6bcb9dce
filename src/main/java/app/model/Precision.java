/*
 * A digit-count limit that is either a concrete Number of digits or Unspecified.
 */
package app.model;

public class Precision {
	
	public Precision() {
		super();
		// Overrides the field default, PrecisionKind.forValue(0), which is Number, so a new
		// Precision starts unbounded.
		this.setKind(PrecisionKind.Unspecified);;
	}	
	
	public Precision copy() {
		
		Precision precision = new Precision();
		precision.setKind(this.getKind());
		precision.setDigits(this.getDigits());
		return precision;
	}

	 public final boolean isBounded()
    {
        return this.getKind() == PrecisionKind.Number;
    }

	public PrecisionKind getKind() {
		return kind;
	}

	private PrecisionKind kind = PrecisionKind.forValue(0);


	public int getDigits() {
		return digits;
	}
	
	public void setKind(PrecisionKind newKind) {
		kind = newKind;
	}

	public void setDigits(int newDigits) {
		digits = newDigits;
	}


	private int digits;


}
