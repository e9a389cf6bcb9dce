/*
 * An Image-typed answer that pairs a Precision with an EnumerationValue2; the constructor gives
 * both fresh defaults and copy replaces them with deep copies of this instance's.
 */
package app.model;

public class ImageValue2 extends ScalarAnswer {


	public ImageValue2() {
		super();
		this.setEnumeration(new EnumerationValue2());
		this.setPrecision(new Precision());

	}
	
	
	 private ValueType type = ValueType.Image;	
		
	    public Answer copy() {
			
	    	ImageValue2 imageValue2 = new ImageValue2();
			if (this.getPrecision() != null) {
				imageValue2.setPrecision(this.getPrecision().copy());
			}
			else {
				imageValue2.setPrecision(null);
			}
			// Cast back to EnumerationValue2 since copy is declared to return Answer; a null
			// enumeration stays null in the result.
			if (this.getEnumeration() != null) {
				imageValue2.setEnumeration((EnumerationValue2)this.getEnumeration().copy());
			}
			else {
				imageValue2.setEnumeration(null);
			}
			return imageValue2;
		}	
	    
	   
		@Override
		public ValueType getType() {
			return this.type;
		}	


		public final Precision getPrecision() {
			return precision;
		}

		public final void setPrecision(Precision newPrecision) {
			precision = newPrecision;
		}

		private Precision precision;


		
		public final EnumerationValue2 getEnumeration() {
			return enumeration;
		}

		public final void setEnumeration(EnumerationValue2 newEnumeration) {
			enumeration = newEnumeration;
		}

		private EnumerationValue2 enumeration;

		
}
